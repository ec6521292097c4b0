/*
 * Flips the preview task's ring flag off the main thread, 0 becoming 2 and any other value 0,
 * marks the bean flag 6 and isSyn 0, writes these three values to the database, then sends message
 * 1 so PreviewHandler updates the checkbox and reminder.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.content.Context;

import cn.ralvitor.ecalendar.manager.CalendarDatabase;

class ToggleRingThread extends Thread {
	final TaskPreviewActivity owner;
	final Context context;

	ToggleRingThread(TaskPreviewActivity owner, Context context) {
		this.owner = owner;
		this.context = context;
	}

	@Override
	public void run() {
		if (owner.taskBean.isRing == 0) {
			owner.taskBean.isRing = 2;// mark as open
		} else {
			owner.taskBean.isRing = 0;// mark as close
		}
		owner.taskBean.isSyn = 0;
		owner.taskBean.flag = 6;
		CalendarDatabase database = CalendarDatabase
				.getInstance(context);
		database.updateFlagSynRing(
				owner.taskBean.id,
				owner.taskBean.flag,
				owner.taskBean.isSyn,
				owner.taskBean.isRing);
		owner.handler.sendEmptyMessage(1);
	}
}
