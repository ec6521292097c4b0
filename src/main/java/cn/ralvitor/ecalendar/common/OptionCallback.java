/*
 * Callback that receives a confirm or cancel choice from a prompt.
 */
package cn.ralvitor.ecalendar.common;

public interface OptionCallback {
	void onConfirm();
	void onCancel();
}
