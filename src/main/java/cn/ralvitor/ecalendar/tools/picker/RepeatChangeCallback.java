/*
 * Reports the repeat type index and its value index together as two ints.
 */
package cn.ralvitor.ecalendar.tools.picker;

public abstract interface RepeatChangeCallback
{
  public abstract void onValueChanged(int type, int value);
}
