/*
 * Reports an hour and minute as two ints.
 */
package cn.ralvitor.ecalendar.tools.picker;

public abstract interface TimeCallback
{
  public abstract void onTimeChanged(int hour, int minute);
}
