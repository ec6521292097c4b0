/*
 * Callback with no arguments or result, run when an event fires.
 */
package cn.ralvitor.ecalendar.common;

public interface VoidCallback {
    void onTriggered();
}
