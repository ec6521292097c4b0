/*
 * Declares two notifications: a changed year, month and day, and a changed label string.
 */
package cn.ralvitor.ecalendar.tools.picker;

public abstract interface DateCallback
{
  public abstract void onDateChanged(int year, int month, int day);
  
  public abstract void onDateLabelChanged(String label);
}
