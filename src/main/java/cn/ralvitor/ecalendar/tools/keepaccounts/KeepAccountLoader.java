/*
 * Background thread that reads one record by id into the activity's shared keepAccountBean. It
 * then snapshots the bean with beanToString into originalState, which save compares against.
 * Finally it sends message 1 so the activity handler fills the views on the UI thread.
 */
package cn.ralvitor.ecalendar.tools.keepaccounts;

import android.content.Context;
import android.database.Cursor;

import cn.ralvitor.ecalendar.manager.CalendarDatabase;

class KeepAccountLoader extends Thread {
	
	final KeepAccountActivity activity;
	final int keepAccountId;
	
	KeepAccountLoader(KeepAccountActivity activity, int keepAccountId) {
		this.activity = activity;
		this.keepAccountId = keepAccountId;
	}
	
    @Override
    public void run() {
        Context c = activity.getApplicationContext();
        CalendarDatabase db = CalendarDatabase.getInstance(c);

        // Columns are read by fixed position, so this mapping depends on the table's column order.
        // Positions 9, 10 and 17-24 are not read here.
        Cursor cursor = db.getTableDataById(keepAccountId);
        // When the cursor is null or has no row, the bean is left unchanged and message 1 is still
        // sent, so fillViews runs on whatever the bean already holds.
        if (cursor != null && cursor.moveToFirst()) {
        	activity.keepAccountBean.id = cursor.getInt(0);
        	activity.keepAccountBean.sid = cursor.getString(1);
        	activity.keepAccountBean.flag = cursor.getInt(2);
        	activity.keepAccountBean.isSyn = cursor.getInt(3);
        	activity.keepAccountBean.tx = cursor.getLong(4);
        	activity.keepAccountBean.lineType = cursor.getInt(5);
        	activity.keepAccountBean.title = cursor.getString(6);
        	activity.keepAccountBean.note = cursor.getString(7);
        	activity.keepAccountBean.catId = cursor.getInt(8);
        	activity.keepAccountBean.isNormal = cursor.getInt(11);
        	activity.keepAccountBean.syear = cursor.getInt(12);
        	activity.keepAccountBean.smonth = cursor.getInt(13);
        	activity.keepAccountBean.sdate = cursor.getInt(14);
        	activity.keepAccountBean.shour = cursor.getInt(15);
        	activity.keepAccountBean.sminute = cursor.getInt(16);
        	activity.keepAccountBean.data = cursor.getString(25);
        	activity.keepAccountBean.otherData = cursor.getString(26);
        	activity.keepAccountBean.time = cursor.getLong(27);
        	activity.keepAccountBean.sub_catId = cursor.getInt(28);
        	activity.keepAccountBean.formatVersionCode = cursor.getInt(29);
            // Expands the stored data string into the bean's fields after the raw columns are
            // copied in.
            activity.keepAccountBean.stringDataToBean(activity.keepAccountBean.data);
            // The snapshot is taken after parsing, so saving without edits produces the same
            // string and skips the database write.
            activity.originalState = activity.keepAccountBean.beanToString();
        }
        if (cursor != null) {
            cursor.close();
        }

        // Views are changed only through the handler, never from this thread.
        activity.handler.sendEmptyMessage(1);
    }
}
