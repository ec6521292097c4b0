/*
 * Sends a like for the current thread on a worker thread and reports back through the activity's
 * handler. The request carries the auth token, uid and thread id. Result code 1000 saves the like
 * with the current time in the local database, then sends 10031 with the earned credits in arg1.
 * Any other outcome or a JSONException sends 1004 to clear isFavorite, and result code 1004 also
 * sends 1025 for the login prompt.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.os.Message;

import cn.ralvitor.ecalendar.bean.ResultBean;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.manager.CalendarDatabase;
import cn.ralvitor.ecalendar.net.ServerApi;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;

class RtextThreadLikeThread extends Thread {
	final RtextThreadDetailActivity activity;

	RtextThreadLikeThread(RtextThreadDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		ServerApi serverApi = new ServerApi(activity.activity.getApplicationContext());
		Map params = new LinkedHashMap();
		params.put("auth_token", AppUtils.getAuthToken(activity.getApplicationContext()));
		params.put("uid", activity.accountManager.getUid());
		params.put("thread_id", activity.thread.tid + "");
		try {
			ResultBean resultCollect = serverApi.favoriteOrDelete(0, params);
			if (null != resultCollect
					&& resultCollect.resultCode.equals("1000")) {
				CalendarDatabase.getInstance(activity.activity)
						.saveZanThread(activity.thread.tid, 1,
								System.currentTimeMillis());
				Message msg = activity.handler.obtainMessage();
				msg.what = 10031;
				msg.arg1 = resultCollect.credits;
				activity.handler.sendMessage(msg);

			} else {
				activity.handler.sendEmptyMessage(1004);
				if (resultCollect != null && resultCollect.resultCode.equals("1004"))
					activity.handler.sendEmptyMessage(1025);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			activity.handler.sendEmptyMessage(1004);
		}
	}
}
