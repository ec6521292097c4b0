/*
 * Callback that receives the page number it changed to.
 */
package cn.ralvitor.ecalendar.common;

public interface PageChangeListener {
    void onPageChanged(int page);
}
