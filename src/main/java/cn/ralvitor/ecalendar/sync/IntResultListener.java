/*
 * Callback that passes a single int result back to its caller.
 */
package cn.ralvitor.ecalendar.sync;

public interface IntResultListener {
    void onResult(int i);
}
