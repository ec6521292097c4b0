/*
 * Plain holder for start, end and pre groups of year, month and date ints. Each group has a long
 * time starting at 0, and the holder also carries id, sid and a type that starts at 1.
 */
package cn.ralvitor.ecalendar.bean;

public class PregnantBean {
    public int endPregnantDate;
    public int endPregnantMonth;
    public long endPregnantTime = 0;
    public int endPregnantYear;
    public int id;
    public int prePregnantDate;
    public int prePregnantMonth;
    public long prePregnantTime = 0;
    public int prePregnantYear;
    public String sid = "";
    public int startPregnantDate;
    public int startPregnantMonth;
    public long startPregnantTime = 0;
    public int startPregnantYear;
    public int type = 1;
}
