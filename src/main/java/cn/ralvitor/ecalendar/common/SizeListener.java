/*
 * Callback that receives a new size as one int.
 */
package cn.ralvitor.ecalendar.common;

public interface SizeListener {
    void onSizeChanged(int size);
}
