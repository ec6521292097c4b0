/*
 * Callbacks through which the share result handler reports a post as succeeded or failed.
 */
package cn.ralvitor.ecalendar.tools.share;

public interface ShareListener {
	public void onShareSuccess();
	public void onShareFailure();
}
