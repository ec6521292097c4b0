/*
 * Callback that receives an integer keyboard state; ResizeRelativeLayout sends -1, -2 or -3.
 */
package cn.ralvitor.ecalendar.tools.task;

public interface KeyboardStateListener {
	public void onKeyboardStateChanged(int state);
}
