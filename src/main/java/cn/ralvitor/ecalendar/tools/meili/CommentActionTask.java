/*
 * Runs one server action on a single comment on a background thread and reports the outcome to the
 * activity's handler. The request carries the auth token, the uid and the comment id, and action 7
 * also adds report_reason. Every handler message carries the action in arg1, and its what code
 * marks success, the action-7 special case, or failure.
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

class CommentActionTask extends Thread{
	CommentActionTask(ThreadMediaDetailActivity activity, CommentBean comment, int action, CommentBean parentComment) {
		this.activity = activity;
		this.comment = comment;
		this.action = action;
		this.parentComment = parentComment;
	}
	final ThreadMediaDetailActivity activity;
	final CommentBean comment, parentComment;
	final int action;
	
	public void run() {
		ServerApi api = new ServerApi(activity.activity.getApplicationContext());
		Map<String, String> data = new LinkedHashMap<String, String>();
		data.put("auth_token", AppUtils.getAuthToken(activity.getApplicationContext()));
		data.put("uid", activity.accountManager.getUid());
		data.put("comments_id", comment.comments_id + "");
		if (action == 7) {
			data.put("report_reason", "6");
		}
		
		try {
			ResultBean result = api.operateThread(action, data);
			Message msg = activity.handler.obtainMessage();
			msg.arg1 = action;
			// Only result code "1000" counts as success, and a null result falls to the failure
			// branch. For action 6 the comment is removed from its parent's sub-list if it has a
			// parent, or otherwise from the top-level list, and this happens before the message is
			// sent.
			if (result != null && result.resultCode.equals("1000")) {
				msg.what = 1031;
				if (action == 6) {
					if (parentComment != null) {
						parentComment.subCommentList.remove(comment);
					} else {
						activity.comments.remove(comment);
					}
				}
				activity.handler.sendMessage(msg);
			} else {
				if (action == 7 && result != null && result.resultCode.equals("1005")) {
					msg.what = 1033;
				} else {
					msg.what = 1032;
				}
				activity.handler.sendMessage(msg);
				if (result != null && result.resultCode.equals("1004")) {
					activity.handler.sendEmptyMessage(1025);
				}
			}
		} catch (JSONException e) {
			// A JSON failure is sent to the handler as a general failure (1032).
			e.printStackTrace();
			Message msg = activity.handler.obtainMessage();
			msg.arg1 = action;
			msg.what = 1032;
			activity.handler.sendMessage(msg);
		}
	}

}
