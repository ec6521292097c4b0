/*
 * Callback pair in which onUpdate reports a mode with its value and onReset reports a reset.
 */
package cn.ralvitor.ecalendar.tools.meili;

public interface ScaleChangeListener {
	public void onUpdate(int mode,float value);
	public void onReset();
}
