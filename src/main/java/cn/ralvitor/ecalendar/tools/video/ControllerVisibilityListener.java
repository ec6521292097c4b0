/*
 * Callback that MyController calls with true when it shows and with false when it hides.
 */
package cn.ralvitor.ecalendar.tools.video;

public interface ControllerVisibilityListener {
	public void onControllerVisibilityChanged(boolean b);
}
