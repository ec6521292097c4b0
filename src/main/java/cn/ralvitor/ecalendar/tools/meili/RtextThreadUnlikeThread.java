/*
 * Sends an unlike for the current thread on a worker thread, with the same auth token, uid and
 * thread id as the like request but with first argument 1 instead of 0. Result code 1000 sends
 * 10051. Anything else, or a JSONException, sends 1006 so isFavorite becomes true, and code 1004
 * also sends 1025 for the login prompt. No local database entry is written.
 */
package cn.ralvitor.ecalendar.tools.meili;

import cn.ralvitor.ecalendar.bean.ResultBean;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.net.ServerApi;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;

class RtextThreadUnlikeThread extends Thread {
	final RtextThreadDetailActivity activity;

	RtextThreadUnlikeThread(RtextThreadDetailActivity activity) {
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
			ResultBean resultCollect = serverApi.favoriteOrDelete(1, params);
			if (null != resultCollect
					&& resultCollect.resultCode.equals("1000")) {
				activity.handler.sendEmptyMessage(10051);

			} else {
				activity.handler.sendEmptyMessage(1006);
				if (resultCollect != null && resultCollect.resultCode.equals("1004"))
					activity.handler.sendEmptyMessage(1025);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			activity.handler.sendEmptyMessage(1006);
		}
	}
}
