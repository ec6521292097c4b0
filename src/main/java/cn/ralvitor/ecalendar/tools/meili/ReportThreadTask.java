/*
 * Sends one server action on the current thread, identified by itemBean.tid, from a background
 * thread. It reports the result to the activity's handler with the action in arg1.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.os.Message;

import cn.ralvitor.ecalendar.bean.ResultBean;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.net.ServerApi;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;

class ReportThreadTask extends Thread{
	ReportThreadTask(ThreadMediaDetailActivity activity, int action) {
		this.activity = activity;
		this.action = action;
	}
	final ThreadMediaDetailActivity activity;
	final int action;
	
	public void run() {
		ServerApi api = new ServerApi(activity.activity.getApplicationContext());
		Map<String, String> data = new LinkedHashMap<String, String>();
		data.put("auth_token", AppUtils.getAuthToken(activity.getApplicationContext()));
		data.put("uid", activity.accountManager.getUid());
		data.put("thread_id", activity.itemBean.tid + "");
		// Only action 5 adds a report_reason field to the request.
		if (action == 5) {
			data.put("report_reason", "6");
		}
		
		try {
			ResultBean result = api.operateThread(action, data);
			Message msg = activity.handler.obtainMessage();
			msg.arg1 = action;
			// Result code "1000" sends 1012, and action 5 answered with "1005" sends 1033. Any
			// other code or a null result sends 1013, and a "1004" reply also sends an empty 1025
			// after that failure message.
			if (result != null && result.resultCode.equals("1000")) {
				msg.what = 1012;
				activity.handler.sendMessage(msg);
			} else {
				if (action == 5 && result != null && result.resultCode.equals("1005")) {
					msg.what = 1033;
				} else {
					msg.what = 1013;
				}
				activity.handler.sendMessage(msg);
				if (result != null && result.resultCode.equals("1004")) {
					activity.handler.sendEmptyMessage(1025);
				}
			}
		} catch (JSONException e) {
			// A JSON failure is sent to the handler as a general failure (1013).
			e.printStackTrace();
			activity.handler.obtainMessage(1013, action, 0).sendToTarget();
		}
	}
	
}
