/*
 * Callback that receives the index of the selected item.
 */
package cn.ralvitor.ecalendar.common;

public interface SelectionListener {

    public abstract void onIndexSelected(int index);

}
