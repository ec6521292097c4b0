/*
 * Contract for a single no-argument notification that some work has finished.
 */
package cn.ralvitor.ecalendar.tools.lock;

public interface Callback {
	void onComplete();
}
