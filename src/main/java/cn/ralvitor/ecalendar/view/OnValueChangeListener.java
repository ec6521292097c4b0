/*
 * Callback reporting a changed int or float, passing the previous value.
 */
package cn.ralvitor.ecalendar.view;

public interface OnValueChangeListener {
	public void onIntChanged(int oldValue);

	public void onFloatChanged(float oldValue);
}
