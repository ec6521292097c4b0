/*
 * Callback told which position was selected.
 */
package cn.ralvitor.ecalendar.common;

public interface IndexChangeListener {
    void onPositionSelected(int position);
}
