/*
 * Fetches the replies to the activity's current comment on a worker thread, builds their display
 * text and posts the result to the activity's handler. A positive timestamp is sent as a paging
 * parameter; zero or less leaves it out. Whatever the outcome, the finally block ends a
 * pull-to-refresh and sends 1009.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.os.Message;

import cn.ralvitor.ecalendar.bean.CommentBean;
import cn.ralvitor.ecalendar.bean.CommentListBean;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.net.ServerApi;

import java.util.LinkedHashMap;
import java.util.Map;

class CommentListThread extends Thread {

	final CommentListActivity activity;
	final long timestamp;

	CommentListThread(CommentListActivity activity, long timestamp) {
		super();
		this.activity = activity;
		this.timestamp = timestamp;
	}

	public void run() {
		ServerApi serverApi = new ServerApi(activity.activity.getApplicationContext());
		Map params = new LinkedHashMap();
		params.put("comment_id", "" + activity.comment.comments_id);
		params.put("auth_token", AppUtils.getAuthToken(activity.getApplicationContext()));
		params.put("uid", activity.accountManager.getUid());
		if (timestamp > 0L) {
			params.put("timestamp", "" + timestamp);
		}
		try {
			CommentListBean commentListBean = serverApi.fetchComments(2, params);
			if (commentListBean == null || !commentListBean.resultCode.equals("1000")) {
				// A null result or any code other than "1000" posts no list, though the finally
				// block still runs.
				return;
			}
			if (commentListBean.commentListBeans.size() > 0) {
				for (int i = 0; i < commentListBean.commentListBeans.size(); i++) {
					CommentBean comment = (CommentBean) commentListBean.commentListBeans.get(i);
					// A reply aimed directly at the viewed comment gets an empty reply-to nick, so
					// only replies to other replies name whom they answer.
					comment.content_str = AppUtils.buildReplyContent(ApplicationManager.appContext, comment.content_cs,
							comment.nick, comment.uid, activity.comment.comments_id == comment.reply2comments_id ? ""
									: comment.reply2comments_nick);
				}

				Message message = new Message();
				message.what = 1000;
				message.obj = commentListBean;
				// Message 1000 hands the whole CommentListBean to the handler.
				activity.handler.sendMessage(message);
			} else {
				// no more comments
				activity.handler.sendEmptyMessage(1034);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			return;
		} finally {
			// The flag is cleared here and onRefreshComplete is posted to the handler, because
			// this code runs off the UI thread.
			if (activity.isRefreshing) {
				activity.isRefreshing = false;
				activity.handler.post(new Runnable() {
					public void run() {
						activity.pullToRefreshList.onRefreshComplete();
					}
				});
			}
			// request finished
			activity.handler.sendEmptyMessage(1009);
		}
	}
}
