/*
 * Callback that receives the new boolean state after a toggle.
 */
package cn.ralvitor.ecalendar.common;

public interface ToggleListener {
    void onToggled(boolean value);
}
