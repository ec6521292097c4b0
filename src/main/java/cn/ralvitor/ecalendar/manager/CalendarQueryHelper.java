/*
 * Runs fixed read-only queries on four tables of the shared CalendarDatabase and hands back the
 * raw cursors. getInstance must be called first, because it sets the static database reference
 * that every query method uses. Each query catches any exception, prints it and returns null.
 * Callers must therefore check for null and close any cursor they receive.
 */
package cn.ralvitor.ecalendar.manager;

import android.content.Context;
import android.database.Cursor;

public class CalendarQueryHelper { 
	private static CalendarQueryHelper instance = null;
	private static CalendarDatabase dbHelper = null;

	/**
	 * Not synchronized. The instance is created once, but the database reference is looked up
	 * again from the given context on every call.
	 */
	public static CalendarQueryHelper getInstance(Context context) {
		if (instance == null) {
			instance = new CalendarQueryHelper();
		}
		dbHelper = CalendarDatabase.getInstance(context);
		return instance;
	}

	public Cursor queryFestivals() {
		Cursor c = null;
		try {
			String columns[] = {"id" , "sid" , "flag" , "isSyn" , "festivalTitle" ,
					"festivalName" , "year" , "month" , "date" , "hour" , "minute" , "nyear" , "nmonth" , "ndate" , "nhour" ,
					"nminute" , "normalOrChina", "cycle" , "cycleweek" , "type" , "isRing" , "time"};
			// Keeps rows whose type is at least 2. No ordering is given, so rows come back in
			// table order.
			c = dbHelper.getDatabase().query("ecalendarFestival", columns, "type>=?",  new String[] {"2"},null, null, null);
		} catch (Exception e) {
			 e.printStackTrace();
		}
		return c;
	}
	
	public Cursor queryTasks(){
		Cursor c = null;
		try {
			String columns[] = {"id" , "sid" , "flag" , "isSync" , "taskName" ,
					"syear", "smonth", "sdate", "shour" ,  "sminute", "eyear", "emonth", "edate", "ehour", "eminute" , "nyear" , "nmonth" , "ndate" , "nhour" ,
					"nminute" , "cycle" , "cycleweek" , "isRing" , "color" , "isOpen", "place", "people", "time"};
			// The eight-argument overload is used here; its trailing null is the row limit, so all
			// matching rows are returned. Rows whose flag is 7 are left out, as in the note and
			// record queries.
			c = dbHelper.getDatabase().query("ecalendarTask", columns, "flag!=?",  new String[] {"7"},null, null, null,null);
		} catch (Exception e) {
			 e.printStackTrace();
		}
		return c;
	}
	
	public Cursor queryNotes(){
		Cursor c = null;
		try {
			String columns[] = {"id" , "sid" , "flag" , "isSyn" , "content" ,
					"image", "year", "month", "date" , "hour", "minute" , "mood", "label" , "weather", "city" , "temp", "color" , "time"};
			c = dbHelper.getDatabase().query("ecalendarNoteBook", columns, "flag!=?",  new String[] {"7"},null, null, null);
		} catch (Exception e) {
			 e.printStackTrace();
		}
		return c;
	}
	
	public Cursor queryMcRecords(){
		Cursor c = null;
		try {
			String columns[] = {"id" , "sid" , "flag" , "isSyn" , "year",
					"month", "date", "type" , "time"};
			c = dbHelper.getDatabase().query("ecalendarMC", columns, "flag!=?",  new String[] {"7"},null, null, null);
		} catch (Exception e) {
			 e.printStackTrace();
		}
		return c;
	}

}
