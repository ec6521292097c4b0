/*
 * Singleton that decides whether a session's start and end times go to the server now or into the
 * local database. The uploading flag lets at most one LoginTimeUploadThread start at a time, and
 * that thread resets the flag when it finishes. Sessions that arrive meanwhile are stored. The
 * next upload reads the stored rows, sends them with its own period and clears them on success.
 */
package cn.ralvitor.ecalendar.manager;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.bean.LoginTimeBean;
import cn.ralvitor.ecalendar.sync.UserSettings;

import java.util.ArrayList;

public class LoginTimeManager {

	Context context;
	/**
	 * Built with the default Handler constructor, so it is bound to the Looper of the thread that
	 * first creates the manager, and level updates run there.
	 */
	Handler handler = new LoginTimeHandler(this);
	public static LoginTimeManager instance;
	boolean uploading = false;

	private LoginTimeManager(Context context) {
		this.context = context;
	}

	public static LoginTimeManager getInstance(Context c) {
		if (instance == null) {
			instance = new LoginTimeManager(c);
		}
		return instance;
	}

	final ArrayList<LoginTimeBean> queryLoginTimes() {
		Cursor cur = CalendarDatabase.getInstance(context)
				.getLoginTimeStatistics();
		ArrayList<LoginTimeBean> times = new ArrayList<LoginTimeBean>();
		if (cur != null) {
			while (cur.moveToNext()) {
				LoginTimeBean loginTimeBean = new LoginTimeBean();
				loginTimeBean.id = cur.getInt(0);
				loginTimeBean.start = cur.getLong(1);
				loginTimeBean.end = cur.getLong(2);
				times.add(loginTimeBean);
			}
			cur.close();
		}
		return times;
	}

	final void clearLoginTimes() {
		CalendarDatabase.getInstance(context).clearLoginTimeStatistics();
	}

	/**
	 * 上传登录时长
	 * @param start 活动开始时间
	 * @param end 活动结束时间
	 */
	public void uploadLoginTime(long start, long end) {
		// Without a logged-in uid the session is dropped, not stored.
		if (TextUtils.isEmpty(UserSettings.getInstance(context).getUid())) {
			return;
		}

		if (uploading) {
			saveLoginTime(start, end);
			return;
		}
		uploading = true;
		new LoginTimeUploadThread(this, start, end).start();
	}

	/**
	 * 保存登录时长
	 * @param start 活动开始时间
	 * @param end 活动结束时间
	 */
	public void saveLoginTime(long start, long end) {
		CalendarDatabase.getInstance(context).insertLoginTime(start,
				end);
	}

}
