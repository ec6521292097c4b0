/*
 * Callback that receives the new and the previous scroll offsets, x and y each.
 */
package cn.ralvitor.ecalendar.common;

public interface ScrollListener {
    void onScrollChanged(int x, int y, int oldX, int oldY);
}
