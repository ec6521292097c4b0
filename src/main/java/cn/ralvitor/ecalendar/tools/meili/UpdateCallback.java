/*
 * Callback that HotThreadListHandler fires when a list bean's version exceeds the app's version
 * code.
 */
package cn.ralvitor.ecalendar.tools.meili;

public interface UpdateCallback {
    void onAction();
}
