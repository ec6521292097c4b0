/*
 * Loads one task row by id off the main thread and copies it into the owning TaskAddFragment's
 * mBean. It sends handler message 2 before the query and message 3 after it, so the fragment sees
 * a start and an end; message 3 is sent whether or not a row was found, and the cursor is closed
 * in both cases.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.content.Context;
import android.database.Cursor;

import cn.ralvitor.ecalendar.manager.CalendarDatabase;

class TaskLoadThread extends Thread {
	final TaskAddFragment owner;
	final Context context;
	final int taskId;

	TaskLoadThread(TaskAddFragment owner, Context context, int taskId) {
		this.owner = owner;
		this.context = context;
		this.taskId = taskId;
	}

	@Override
	public void run() {
		owner.handler.sendEmptyMessage(2);// loading start
		CalendarDatabase database = CalendarDatabase
				.getInstance(context.getApplicationContext());
		Cursor cursor = database.getTableDataById(taskId);
		// Columns are read by position, so their order must match the query behind
		// getTableDataById, from id at 0 to sub_catId at 28. Unlike TaskPreviewActivity.loadTask,
		// null string columns stay null here.
		if (cursor != null && cursor.moveToFirst()) {
			owner.mBean.id = cursor.getInt(0);
			owner.mBean.sid = cursor.getString(1);
			owner.mBean.flag = cursor.getInt(2);
			owner.mBean.isSyn = cursor.getInt(3);
			owner.mBean.tx = cursor.getLong(4);
			owner.mBean.lineType = cursor.getInt(5);
			owner.mBean.title = cursor.getString(6);
			owner.mBean.note = cursor.getString(7);
			owner.mBean.catId = cursor.getInt(8);
			owner.mBean.isRing = cursor.getInt(9);
			owner.mBean.ring = cursor.getString(10);
			owner.mBean.isNormal = cursor.getInt(11);
			owner.mBean.syear = cursor.getInt(12);
			owner.mBean.smonth = cursor.getInt(13);
			owner.mBean.sdate = cursor.getInt(14);
			owner.mBean.shour = cursor.getInt(15);
			owner.mBean.sminute = cursor.getInt(16);
			owner.mBean.nyear = cursor.getInt(17);
			owner.mBean.nmonth = cursor.getInt(18);
			owner.mBean.ndate = cursor.getInt(19);
			owner.mBean.nhour = cursor.getInt(20);
			owner.mBean.nminute = cursor.getInt(21);
			owner.mBean.advance = cursor.getLong(22);
			owner.mBean.cycle = cursor.getInt(23);
			owner.mBean.cycleWeek = cursor.getInt(24);
			owner.mBean.data = cursor.getString(25);
			owner.mBean.otherData = cursor.getString(26);
			owner.mBean.time = cursor.getLong(27);
			owner.mBean.sub_catId = cursor.getInt(28);
			// The data column is unpacked into the bean before beanToString snapshots it as
			// originalData, so the snapshot includes the parsed fields.
			owner.mBean.stirngToBeanData(owner.mBean.data);
			owner.originalData = owner.mBean.beanToString();
			owner.handler.sendEmptyMessage(3);// loading done
		} else {
			owner.handler.sendEmptyMessage(3);
		}
		if (cursor != null) {
			cursor.close();
		}
	}
}
