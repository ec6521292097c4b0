/*
 * Callbacks for a position becoming selected and for a current position becoming unselected.
 */
package cn.ralvitor.ecalendar.common;

public interface SelectionListener2 {
    void onSelected(int position);
    void onUnselected(int cur_positon);
}
