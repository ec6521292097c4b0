/*
 * Callback that receives four int bounds values: x, y, w and h.
 */
package cn.ralvitor.ecalendar.common;

public interface LayoutListener
{
  public abstract void onBoundsChanged(int x, int y, int w, int h);
}
