/*
 * Callback receiving a width, offset, selected location and window width as ints.
 */
package cn.ralvitor.ecalendar.common;

public interface RectListener {
    void onRectChanged(int width, int offset, int selectedLocation, int windowWidth);
}
