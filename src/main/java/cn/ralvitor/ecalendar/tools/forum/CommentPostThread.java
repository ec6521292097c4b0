/*
 * Posts a comment or reply to the server on a background thread and reports the outcome to the
 * fragment's handler. The constructor captures the target thread, optional comment id, reply-to
 * user and text. run adds the fragment's auth token and user id, sends everything as parameters,
 * and maps the server's result code to a handler message. On every path, including a null result
 * or a JSON error, run finally clears the fragment's sending flag and sends message 1009.
 */
package cn.ralvitor.ecalendar.tools.forum;

import android.os.Message;

import cn.ralvitor.ecalendar.bean.ResultBean;
import cn.ralvitor.ecalendar.net.ServerApi;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;

class CommentPostThread extends Thread {
	final ForumFragment fragment;
	final int threadId;
	final int commentId;
	final String replyToUid;
	final String content;

	CommentPostThread(ForumFragment fragmentIn, int threadIdIn, int commentIdIn,
			String replyToUidIn, String contentIn) {
		super();
		fragment = fragmentIn;
		threadId = threadIdIn;
		commentId = commentIdIn;
		replyToUid = replyToUidIn;
		content = contentIn;
	}

	@Override
	public void run() {
		ServerApi api = new ServerApi(fragment.getActivity()
				.getApplicationContext());
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("auth_token", fragment.authToken);
		params.put("uid", fragment.userId);
		params.put("thread_id", threadId+"");
		// comment_id is sent only for positive ids; 0 or a negative value posts without it.
		if (commentId > 0) {
			params.put("comment_id", commentId+"");
		}
		params.put("reply_to_uid", replyToUid);
		params.put("content", content);
		params.put("is_anonymous", "0");

		try {
			ResultBean result = api.operateThread(2, params);
			if (result != null) {
				if (result.resultCode.equals("1000")) {
					Message msg = fragment.handler.obtainMessage();
					msg.what = 1001;
					// The credits value from the result travels in arg1.
					msg.arg1 = result.credits;
					fragment.handler.sendMessage(msg);
				} else if (result.resultCode.equals("1004")) {
					fragment.handler.sendEmptyMessage(1025);
				} else {
					Message msg = fragment.handler.obtainMessage();
					msg.what = 1026;
					msg.obj = result;
					fragment.handler.sendMessage(msg);
				}
			} else {
				fragment.handler.sendEmptyMessage(1002);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			fragment.sending = false;
			fragment.handler.sendEmptyMessage(1009);
		}
	}
}
