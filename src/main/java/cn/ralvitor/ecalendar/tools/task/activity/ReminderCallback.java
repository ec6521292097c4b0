/*
 * TaskPreviewActivity calls this on pause, passing whether the reminder changed.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

public interface ReminderCallback {
	void onReminderChanged(boolean changed);
}
