/*
 * Plain holder of a year, month, date and type, each starting at 0.
 */
package cn.ralvitor.ecalendar.bean;

public class PeriodTypeBean {
    public int date = 0;
    public int month = 0;
    public int type = 0;
    public int year = 0;
}
