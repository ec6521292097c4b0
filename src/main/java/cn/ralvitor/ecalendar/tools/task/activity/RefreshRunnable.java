/*
 * Background refresh after the task was edited: it sets forceSave so that leaving the preview
 * reports a change, reloads the task from the database, then updates its reminder with code 6 and
 * raises the data-changed flag.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.os.Looper;

import cn.ralvitor.ecalendar.common.AppSettings;
import cn.ralvitor.ecalendar.manager.ReminderManager;

class RefreshRunnable implements Runnable{
	final TaskPreviewActivity owner;
	RefreshRunnable(TaskPreviewActivity owner){
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.forceSave = true;
		owner.loadTask(owner.taskId);
		Looper.prepare();
		ReminderManager.getInstance(owner.getApplicationContext()).updateNotice(6,
				owner.taskBean.id);
		// Same data-changed flag that deleteTask sets after a change.
		AppSettings.getInstance(owner.activity).setDataChanged(true);
	}
}
