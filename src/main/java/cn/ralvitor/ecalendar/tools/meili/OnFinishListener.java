/*
 * A callback with one no-argument method, used to signal that something has finished.
 */
package cn.ralvitor.ecalendar.tools.meili;

public interface OnFinishListener {
	public void onFinish();
}
