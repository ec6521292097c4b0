/*
 * Posts a new comment or reply to the activity's thread on a worker thread and reports back
 * through the activity's handler. On success the server's comment id goes into the passed
 * CommentBean, which is sent with the earned credits as message 1001. Other outcomes send 1025,
 * 1026 or 1002.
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

class PostCommentThread extends Thread {

	final CommentListActivity activity;
	final String content;
	final CommentBean comment;
	final int commentId;
	final String replyToUid;

	PostCommentThread(CommentListActivity activity, int commentId, String replyToUid, String content,
			CommentBean commentbean) {
		super();
		this.activity = activity;
		this.commentId = commentId;
		this.replyToUid = replyToUid;
		this.content = content;
		comment = commentbean;
	}

	public void run() {
		ServerApi serverApi = new ServerApi(activity.activity.getApplicationContext());
		// 发表评论
		Map parameters = new LinkedHashMap();
		parameters.put("auth_token", AppUtils.getAuthToken(activity.getApplicationContext()));
		parameters.put("uid", activity.accountManager.getUid());
		parameters.put("thread_id", "" + activity.threadId);
		// A commentId of zero or less makes a top-level comment, and comment_id is left out of the
		// request.
		if (commentId > 0) {
			parameters.put("comment_id", "" + commentId);
		}
		parameters.put("reply_to_uid", replyToUid);
		parameters.put("content", content);
		// Every comment is posted with is_anonymous set to 0.
		parameters.put("is_anonymous", "0");
		try {
			ResultBean resultBean = serverApi.operateThread(2, parameters);
			if (resultBean != null) {
				if (resultBean.resultCode.equals("1000")) {
					// The bean is updated in place, so the handler receives it carrying its new
					// server id.
					comment.comments_id = resultBean.comment_id;
					Message successMessage = activity.handler.obtainMessage();
					successMessage.what = 1001;
					// arg1 carries the credits the server granted for this comment.
					successMessage.arg1 = resultBean.credits;
					successMessage.obj = comment;
					activity.handler.sendMessage(successMessage);
				} else if (resultBean.resultCode.equals("1004")) {
					// token invalid
					activity.handler.sendEmptyMessage(1025);
				} else {
					Message errorMessage = activity.handler.obtainMessage();
					errorMessage.what = 1026;
					// Any other code passes the whole ResultBean, so the handler can read its
					// contents.
					errorMessage.obj = resultBean;
					activity.handler.sendMessage(errorMessage);
				}
			} else {
				// A null result and a JSON error both end as message 1002.
				activity.handler.sendEmptyMessage(1002);
			}
		} catch (JSONException ex) {
			ex.printStackTrace();
			activity.handler.sendEmptyMessage(1002);
		} finally {
			// isSending is cleared on every path, JSON errors included, and 1009 always follows.
			activity.isSending = false;
			activity.handler.sendEmptyMessage(1009);
		}
	}
}
