/*
 * Called with the newly selected integer value.
 */
package cn.ralvitor.ecalendar.view;

public interface ValueSelectListener {

    void onValueSelected(int newValue);
}
