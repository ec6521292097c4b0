/*
 * Receives the final scroll offset once scrolling has stopped.
 */
package cn.ralvitor.ecalendar.tools.notebook;

public interface OnScrollStopListener {
	public void onScrollStopped(int scrollY);
}
