/*
 * Callback that receives a chosen day's date, week, status, display strings and an int JQ value.
 */
package cn.ralvitor.ecalendar.view;

public interface OnDaySelectedListener {
   public abstract void onDaySelected(int year, int month, int day, int week, int status, String gongliStr,
                                      String nongliStr, String yiStr,int JQ);
}
