/*
 * Callback interface with one no-argument, no-result method for implementers to run.
 */
package cn.ralvitor.ecalendar.tools.forum;

public interface ActionCallback {
	public void onAction();
}
