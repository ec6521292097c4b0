/*
 * Calls favoriteOrDelete with type 1 for the current thread on a background thread. Unlike the
 * other tasks here, it reports to the handler with empty messages that carry no action code.
 */
package cn.ralvitor.ecalendar.tools.meili;

import cn.ralvitor.ecalendar.bean.ResultBean;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.net.ServerApi;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;

class ThreadRequestTask extends Thread{
	ThreadRequestTask(ThreadMediaDetailActivity activity) {
		this.activity = activity;
	}
	final ThreadMediaDetailActivity activity;
	
	public void run() {
		ServerApi api = new ServerApi(activity.activity.getApplicationContext());
		Map<String, String> data = new LinkedHashMap<String, String>();
		data.put("auth_token", AppUtils.getAuthToken(activity.getApplicationContext()));
		data.put("uid", activity.accountManager.getUid());
		data.put("thread_id", activity.itemBean.tid + "");
		
		try {
			ResultBean result = api.favoriteOrDelete(1, data);
			// Result "1000" sends 10051, while a null result, any other code or a JSON error sends
			// 1006. A "1004" reply also sends 1025.
			if (result != null && result.resultCode.equals("1000")) {
				activity.handler.sendEmptyMessage(10051);
			} else {
				activity.handler.sendEmptyMessage(1006);
				if (result != null && result.resultCode.equals("1004")) {
					activity.handler.sendEmptyMessage(1025);
				}
			}	
		} catch (JSONException e) {
			e.printStackTrace();
			activity.handler.sendEmptyMessage(1006);
		}
	}
}
