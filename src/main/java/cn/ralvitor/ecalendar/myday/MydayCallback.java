/*
 * Callback pair for a refresh request and for choosing an indexed item.
 */
package cn.ralvitor.ecalendar.myday;

public interface MydayCallback {
    void onRefresh();

    void onSelect(int index);
}
