/*
 * Contract for an item with a checked state that can be read and set, plus an enabled query.
 */
package cn.ralvitor.ecalendar.common;

public interface CheckableListener {
    boolean isChecked();
    boolean isEnabled();
    void setChecked(boolean checked);
}
