/*
 * Reports the index picked on an interval wheel as one int.
 */
package cn.ralvitor.ecalendar.tools.picker;

public abstract interface IntervalCallback
{
  public abstract void onIntervalChanged(int interval);
}
