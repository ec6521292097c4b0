/*
 * Keeps the update state in the "Update.db" SharedPreferences file: last check time, pending-check
 * flag, newest server version name and ignored version code. It is one process-wide instance with
 * a single shared editor, and each setter commits synchronously.
 */
package cn.ralvitor.ecalendar.ui;

import android.content.Context;
import android.content.SharedPreferences;

public class UpdatePreferences {
	private Context context;
	private String dbName = "Update.db";
	SharedPreferences prefs;
	SharedPreferences.Editor editor;
	private static UpdatePreferences instance;

	private UpdatePreferences(Context context) {
		this.context = context;
		prefs = this.context.getSharedPreferences(dbName, Context.MODE_PRIVATE);
		editor = prefs.edit();
	}

	public static UpdatePreferences getInstance(Context context) {
		if (instance == null) {
			// Keeps only the application context, so an Activity passed in is not retained by the
			// singleton.
			instance = new UpdatePreferences(context.getApplicationContext());
		}
		return instance;
	}

	public long getUpdateTime() {
		long time = prefs.getLong("updateTime", 0);
		return time;
	}

	public void setDoNotNoticeVersionCode(int versionCode) {
		editor.putInt("DoNotNoticeServerVersionCode", versionCode);
		editor.commit();
	}

	public void setUpdateTime(long updateTime) {
		// On commit the editor applies removals before puts, so the new value is what ends up
		// stored.
		if (prefs.contains("updateTime"))
			editor.remove("updateTime");
		editor.putLong("updateTime", updateTime);
		editor.commit();
	}

	public void setUpdateCode(String updateCode) {
		if (prefs.contains("IsNeedUpdateCode"))
			editor.remove("IsNeedUpdateCode");
		editor.putString("IsNeedUpdateCode", updateCode);
		editor.commit();
	}

	public void setNeedCheckUpdate(boolean flag) {
		if (prefs.contains("IsNeedCheckUpdate"))
			editor.remove("IsNeedCheckUpdate");
		editor.putBoolean("IsNeedCheckUpdate", flag);
		editor.commit();
	}

	public String getUpdateCode() {
		String str = prefs.getString("IsNeedUpdateCode", "");
		return str;
	}

	/**
	 * Defaults to true when unset, so the first check on a fresh install skips the six-hour
	 * throttle.
	 */
	public boolean isNeedCheckUpdate() {
		boolean flag = prefs.getBoolean("IsNeedCheckUpdate", true);
		return flag;
	}

	public int getDoNotNoticeVersionCode() {
		// Defaults to 0, so any positive server version code passes the ignore test.
		int version = prefs.getInt("DoNotNoticeServerVersionCode", 0);
		return version;
	}

}
