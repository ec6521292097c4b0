/*
 * Callback invoked with the int index of a selected item.
 */
package cn.ralvitor.ecalendar.view;

public interface OnIndexSelectedListener {
   public  abstract void onIndexSelected(int index);
}
