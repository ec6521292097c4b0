/*
 * Deletes one comment off the UI thread and reports the result through the fragment's handler. The
 * request carries the token, the user id and the bean's commentId. A failure posts 1032, and a
 * 1004 code also posts 1025 after it.
 */
package cn.ralvitor.ecalendar.tools.forum;

import android.os.Message;

import cn.ralvitor.ecalendar.bean.ForumMessageBean;
import cn.ralvitor.ecalendar.bean.ResultBean;
import cn.ralvitor.ecalendar.net.ServerApi;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * Deletes by commentId through operation 6. On 1000, 1031 carries the bean, which the handler
 * removes from messages before it refreshes the adapter.
 */
class CommentDeleteThread extends Thread {

	private final ForumFragment fragment;

	final ForumMessageBean message;

	CommentDeleteThread(ForumFragment forumFragment, ForumMessageBean forumMessageBean) {
		this.fragment = forumFragment;
		this.message = forumMessageBean;
	}

	@Override
	public void run() {
		ServerApi connManager = new ServerApi(
				fragment.getActivity().getApplicationContext());

		Map<String, String> data = new LinkedHashMap<String, String>();
		data.put("auth_token", fragment.authToken);
		data.put("uid", fragment.userId);
		data.put("comments_id", "" + message.commentId);

		try {
			// on 1004 the user is asked to log in
			ResultBean result = connManager.operateThread(6, data);

			Message msg = fragment.handler.obtainMessage();
			if (result != null && result.resultCode.equals("1000")) {
				msg.what = 1031;
				msg.obj = message;

				fragment.handler.sendMessage(msg);

			} else {
				// A null result also lands here, so the failure toast is queued first and the
				// login prompt comes after it.
				msg.what = 1032;
				fragment.handler.sendMessage(msg);

				if (result != null && result.resultCode.equals("1004")) {
					fragment.handler.sendEmptyMessage(1025);
				}
			}

		} catch (JSONException e) {
			// A JSONException is only logged, so no outcome code is posted.
			e.printStackTrace();
		}
	}
}
