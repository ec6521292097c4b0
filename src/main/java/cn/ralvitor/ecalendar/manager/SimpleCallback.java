/*
 * Callback with one no-argument notice that some work has finished.
 */
package cn.ralvitor.ecalendar.manager;

public interface SimpleCallback {
	void onFinished();
}
