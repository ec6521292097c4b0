/*
 * Loads one stored task by id on a background thread and copies it into TaskAddActivity's bean.
 * Messages 2 and 3 surround the query, so the handler shows the loading dialog and then closes it
 * and redraws the views. When the row exists, columns 0 to 28 are read by position into the bean,
 * its data string is expanded into bean fields and the result is saved as bakString. When no row
 * exists, the bean keeps its earlier values.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.content.Context;
import android.database.Cursor;

import cn.ralvitor.ecalendar.manager.CalendarDatabase;

class TaskAddLoadThread extends Thread {
    final TaskAddActivity activity;
    final Context context;
    final int id;

    TaskAddLoadThread(TaskAddActivity activity, Context context, int id) {
        this.activity = activity;
        this.context = context;
        this.id = id;
    }

    @Override
    public void run() {
        // Shows the progress dialog before the query. Message 3, which cancels it, is sent
        // whether or not a row is found.
        this.activity.handler.sendEmptyMessage(2);
        Cursor cursor = CalendarDatabase.getInstance(this.context.getApplicationContext()).getTableDataById(this.id);
        // moveToFirst returns false for an empty result, which takes the same path as a null
        // cursor.
        if (cursor != null && cursor.moveToFirst()) {
            // Columns are read by position, so this list must follow the column order that
            // getTableDataById returns; adding or reordering a column shifts every later index.
            this.activity.bean.id = cursor.getInt(0);
            this.activity.bean.sid = cursor.getString(1);
            this.activity.bean.flag = cursor.getInt(2);
            this.activity.bean.isSyn = cursor.getInt(3);
            this.activity.bean.tx = cursor.getLong(4);
            this.activity.bean.lineType = cursor.getInt(5);
            this.activity.bean.title = cursor.getString(6);
            this.activity.bean.note = cursor.getString(7);
            this.activity.bean.catId = cursor.getInt(8);
            this.activity.bean.isRing = cursor.getInt(9);
            this.activity.bean.ring = cursor.getString(10);
            this.activity.bean.isNormal = cursor.getInt(11);
            this.activity.bean.syear = cursor.getInt(12);
            this.activity.bean.smonth = cursor.getInt(13);
            this.activity.bean.sdate = cursor.getInt(14);
            this.activity.bean.shour = cursor.getInt(15);
            this.activity.bean.sminute = cursor.getInt(16);
            this.activity.bean.nyear = cursor.getInt(17);
            this.activity.bean.nmonth = cursor.getInt(18);
            this.activity.bean.ndate = cursor.getInt(19);
            this.activity.bean.nhour = cursor.getInt(20);
            this.activity.bean.nminute = cursor.getInt(21);
            this.activity.bean.advance = cursor.getLong(22);
            this.activity.bean.cycle = cursor.getInt(23);
            this.activity.bean.cycleWeek = cursor.getInt(24);
            this.activity.bean.data = cursor.getString(25);
            this.activity.bean.otherData = cursor.getString(26);
            this.activity.bean.time = cursor.getLong(27);
            this.activity.bean.sub_catId = cursor.getInt(28);
            // data is parsed into the bean before the snapshot, so bakString includes the
            // parsed fields.
            this.activity.bean.stirngToBeanData(this.activity.bean.data);
            this.activity.bakString = this.activity.bean.beanToString();
            this.activity.handler.sendEmptyMessage(3);
        } else {
            this.activity.handler.sendEmptyMessage(3);
        }
        // The cursor is closed on both paths, after message 3 has been sent.
        if (cursor != null) {
            cursor.close();
        }
    }
}
