/*
 * Groups one month's bookkeeping entries with pay and income totals and a day range that defaults
 * to 1 to 30.
 */
package cn.ralvitor.ecalendar.bean;

import java.util.ArrayList;

public class KeepAccountMonthBean {
    public ArrayList<EcalendarTableKeepAccountBean> keepAccountList = new ArrayList<EcalendarTableKeepAccountBean>();
    public int year,month;
    public double pay = 0;
    public double income = 0;
    public int dateStart = 1;
    public int dateEnd = 30;
}
