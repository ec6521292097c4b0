/*
 * Callback that receives a single boolean outcome from an operation.
 */
package cn.ralvitor.ecalendar.common;

public interface BooleanResultListener {
    void onResult(boolean value);
}
