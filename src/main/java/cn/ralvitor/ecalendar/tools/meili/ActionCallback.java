/*
 * Declares one callback method, onAction, which takes no arguments and returns nothing.
 */
package cn.ralvitor.ecalendar.tools.meili;

public interface ActionCallback {
	void onAction();
}
