/*
 * Reads one note row by id on a background thread, copies its columns into activity.noteBook, and
 * records the loaded values in the activity's original* fields. Message 3 is posted at the end,
 * and the handler turns it into a weather-and-region display for noteBook.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.database.Cursor;

import cn.ralvitor.ecalendar.manager.CalendarDatabase;

class NoteLoadThread extends Thread {
	final AddRichNoteActivity activity;
	final int noteId;

	NoteLoadThread(AddRichNoteActivity activity, int noteId) {
		this.activity = activity;
		this.noteId = noteId;
	}

	public void run() {
		CalendarDatabase database = CalendarDatabase.getInstance(activity
				.getApplicationContext());
		Cursor cursor = database.getTableDataById(this.noteId);
		if ((cursor != null) && (cursor.moveToFirst())) {
			// Columns are read by position, skipping 9, 10 and 17 to 24, so these indices depend
			// on the column order that getTableDataById returns.
			activity.noteBook.id = cursor.getInt(0);
			activity.noteBook.sid = cursor.getString(1);
			activity.noteBook.flag = cursor.getInt(2);
			activity.noteBook.isSyn = cursor.getInt(3);
			activity.noteBook.tx = cursor.getLong(4);
			activity.noteBook.lineType = cursor.getInt(5);
			activity.noteBook.title = cursor.getString(6);
			activity.noteBook.note = cursor.getString(7);
			activity.noteBook.catId = cursor.getInt(8);
			activity.noteBook.isNormal = cursor.getInt(11);
			
			activity.noteBook.syear = cursor.getInt(12);

			activity.noteBook.smonth = cursor.getInt(13);
			activity.noteBook.sdate = cursor.getInt(14);
			activity.noteBook.shour = cursor.getInt(15);
			activity.noteBook.sminute = cursor.getInt(16);
			activity.noteBook.data = cursor.getString(25);
			activity.noteBook.otherData = cursor.getString(26);
			activity.noteBook.time = cursor.getLong(27);
			// This runs after data is assigned, and originalImage and originalMood below are read
			// from noteBook only after this call.
			activity.noteBook.jsonStringToBean(activity.noteBook.data);

			// A null or empty title or note is stored as an empty string, so after a found row
			// originalTitle and originalNote are never null.
			if ((activity.noteBook.title != null)
					&& (!activity.noteBook.title.equals("")))
				activity.originalTitle = activity.noteBook.title;
			else
				activity.originalTitle = "";
			if ((activity.noteBook.note != null)
					&& (!activity.noteBook.note.equals("")))
				activity.originalNote = activity.noteBook.note;
			else
				activity.originalNote = "";
			activity.originalImage = activity.noteBook.image;

			activity.catId = activity.noteBook.catId;
			activity.originalCatId = activity.noteBook.catId;
			activity.originalYear = activity.noteBook.syear;
			activity.originalMonth = activity.noteBook.smonth;
			activity.originalDate = activity.noteBook.sdate;
			activity.originalHour = activity.noteBook.shour;
			activity.originalMinute = activity.noteBook.sminute;
			activity.originalData = activity.noteBook.data;
			activity.originalMood = activity.noteBook.mood;
		}

		if (cursor != null) {
			cursor.close();
		}
		// This is posted even when no row matched, so the handler runs with whatever noteBook
		// already held.
		activity.handler.sendEmptyMessage(3);
	}

}
