/*
 * Callback notified with a new count as a single int.
 */
package cn.ralvitor.ecalendar.common;

public interface CountListener {
    void onCountChanged(int count);
}
