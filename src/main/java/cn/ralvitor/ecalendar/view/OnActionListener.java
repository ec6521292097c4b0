/*
 * Callback with no arguments, signalling that an action occurred.
 */
package cn.ralvitor.ecalendar.view;

public interface OnActionListener {
	public void onAction();
}
