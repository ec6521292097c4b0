/*
 * Receives the value a RulerScrollView derives from its scroll position.
 */
package cn.ralvitor.ecalendar.tools.meili;

public interface ScrollValueListener {
	public void onValueChanged(float value);
}
