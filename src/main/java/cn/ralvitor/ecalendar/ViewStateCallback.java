/*
 * Single-method callback that is given a new int state; ViewStateListener implements it.
 */
package cn.ralvitor.ecalendar;

public interface ViewStateCallback {
    void onStateChanged(int state);
}
