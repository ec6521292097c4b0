package cn.ralvitor.ecalendar.tools.task.activity;

import android.content.Context;
import android.database.Cursor;

import cn.ralvitor.ecalendar.manager.CalendarDatabase;

/**
 * Loads one task into the owner's bean off the main thread. Messages 2 and 3 bracket the load, and
 * 3 is sent only when a row is found. Unlike TaskPreviewActivity.loadTask, null strings are kept
 * as null here.
 */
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
		if (cursor != null && cursor.moveToFirst()) {
			owner.taskBean.id = cursor.getInt(0);
			owner.taskBean.sid = cursor.getString(1);
			owner.taskBean.flag = cursor.getInt(2);
			owner.taskBean.isSyn = cursor.getInt(3);
			owner.taskBean.tx = cursor.getLong(4);
			owner.taskBean.lineType = cursor.getInt(5);
			owner.taskBean.title = cursor.getString(6);
			owner.taskBean.note = cursor.getString(7);
			owner.taskBean.catId = cursor.getInt(8);
			owner.taskBean.isRing = cursor.getInt(9);
			owner.taskBean.ring = cursor.getString(10);
			owner.taskBean.isNormal = cursor.getInt(11);
			owner.taskBean.syear = cursor.getInt(12);
			owner.taskBean.smonth = cursor.getInt(13);
			owner.taskBean.sdate = cursor.getInt(14);
			owner.taskBean.shour = cursor.getInt(15);
			owner.taskBean.sminute = cursor.getInt(16);
			owner.taskBean.nyear = cursor.getInt(17);
			owner.taskBean.nmonth = cursor.getInt(18);
			owner.taskBean.ndate = cursor.getInt(19);
			owner.taskBean.nhour = cursor.getInt(20);
			owner.taskBean.nminute = cursor.getInt(21);
			owner.taskBean.advance = cursor.getLong(22);
			owner.taskBean.cycle = cursor.getInt(23);
			owner.taskBean.cycleWeek = cursor.getInt(24);
			owner.taskBean.data = cursor.getString(25);
			owner.taskBean.otherData = cursor.getString(26);
			owner.taskBean.time = cursor.getLong(27);
			owner.taskBean.sub_catId = cursor.getInt(28);
			owner.taskBean.stirngToBeanData(owner.taskBean.data);
			// The snapshot is taken after stirngToBeanData, so it includes the fields parsed from
			// data.
			owner.originalData = owner.taskBean.beanToString();
			owner.handler.sendEmptyMessage(3);// loading done
		}
		if (cursor != null) {
			cursor.close();
		}
	}
}
