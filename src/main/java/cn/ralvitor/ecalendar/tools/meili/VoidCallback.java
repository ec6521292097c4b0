/*
 * Declares one callback method, onDone, which takes no arguments and returns nothing.
 */
package cn.ralvitor.ecalendar.tools.meili;

public interface VoidCallback {
	void onDone();
}
