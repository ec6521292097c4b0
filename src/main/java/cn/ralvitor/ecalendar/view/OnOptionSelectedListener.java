/*
 * Callback that receives the number, from 1 to 5, of the option chosen in OptionPopupWindow.
 */
package cn.ralvitor.ecalendar.view;

public interface OnOptionSelectedListener {

	public void onOptionSelected(int position);
}
