/*
 * Reports the index chosen on a single wheel.
 */
package cn.ralvitor.ecalendar.tools.picker;

public abstract interface SingleWheelCallback
{
  public abstract void onIndexChanged(int index);
}
