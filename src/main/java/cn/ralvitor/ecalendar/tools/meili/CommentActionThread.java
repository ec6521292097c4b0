/*
 * Runs one comment operation against ServerApi on a worker thread and reports the outcome to the
 * activity's handler. Every request carries the auth token, uid and comment id, and every message
 * carries the action in arg1, so the UI knows which operation finished.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.os.Message;

import cn.ralvitor.ecalendar.bean.CommentBean;
import cn.ralvitor.ecalendar.bean.ResultBean;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.net.ServerApi;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;

class CommentActionThread extends Thread {

	final CommentListActivity activity;
	final int action;
	final CommentBean comment;	//操作的对象
	final boolean removeFromList;

	CommentActionThread(CommentListActivity activity, CommentBean commentbean, int action,
			boolean removeFromList) {
		super();
		this.activity = activity;
		comment = commentbean;
		this.action = action;
		this.removeFromList = removeFromList;
	}

	public void run() {
		ServerApi serverApi = new ServerApi(activity.activity.getApplicationContext());
		// LinkedHashMap keeps the parameters in insertion order.
		Map params = new LinkedHashMap();
		params.put("auth_token", AppUtils.getAuthToken(activity.getApplicationContext()));
		params.put("uid", activity.accountManager.getUid());
		params.put("comments_id", "" + comment.comments_id);
		// action 7 is a report
		if (action == 7) {
			params.put("report_reason", "6");
		}
		try {
			ResultBean resultBean = serverApi.operateThread(action, params);
			Message msg = activity.handler.obtainMessage();
			msg.arg1 = action;
			// Only result code "1000" counts as success; a null result falls to the failure
			// branch.
			if (resultBean != null && resultBean.resultCode.equals("1000")) {
				if (!removeFromList) {
					activity.comments.remove(comment);
				}
				msg.what = 1031;
				// The handler learns through obj whether removeFromList was set.
				msg.obj = Boolean.valueOf(removeFromList);
				activity.handler.sendMessage(msg);
			} else {
				// A report answered with "1005" gets its own message, 1033; every other failure
				// sends 1032.
				if (action == 7 && resultBean != null && resultBean.resultCode.equals("1005")) {
					msg.what = 1033;
				} else {
					msg.what = 1032;
				}
				activity.handler.sendMessage(msg);
				// For "1004", message 1025 follows the failure message, the same message
				// PostCommentThread sends for that code.
				if (resultBean != null && resultBean.resultCode.equals("1004")) {
					activity.handler.sendEmptyMessage(1025);
				}
			}
		} catch (JSONException ex) {
			ex.printStackTrace();
			// A JSON error is reported as 1032 with the action in arg1, like a failed request.
			activity.handler.obtainMessage(1032, action, 0).sendToTarget();
		}
	}
}
