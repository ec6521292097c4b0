/*
 * Background worker that posts a comment or reply on the view's thread through operateThread with
 * action 2 and reports back through threadView.handler. On success it fills the new id into the
 * given CommentBean and sends it as 1001, with the credits in arg1. Code 1004 sends 1025, other
 * codes send 1026 with the result, and a null result or an exception sends 1002. isReplying is
 * then cleared and 1009 is sent on every path.
 */
package cn.ralvitor.ecalendar.view;

import android.os.Message;

import cn.ralvitor.ecalendar.bean.CommentBean;
import cn.ralvitor.ecalendar.bean.ResultBean;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.net.ServerApi;

import java.util.LinkedHashMap;
import java.util.Map;


class PostCommentThread extends Thread {
    final ThreadCommentView threadView;
    final CommentBean comment;
    final String content;
    final int isAnonymous;
    final int replyId;
    final String replyUid;

    PostCommentThread(ThreadCommentView threadView, int replyId, String replyUid, String content, int isAnonymous, CommentBean commentBean) {
        this.threadView = threadView;
        this.replyId = replyId;
        this.replyUid = replyUid;
        this.content = content;
        this.isAnonymous = isAnonymous;
        this.comment = commentBean;
    }

    public void run() {
        ServerApi api = new ServerApi(this.threadView.activity.getApplicationContext());
        Map<String, String> params = new LinkedHashMap();
        params.put("auth_token", AppUtils.getAuthToken(this.threadView.activity.getApplicationContext()));
        params.put("uid", this.threadView.userSettings.getUid());
        params.put("thread_id", this.threadView.item.tid + "");
        // A replyId of 0 or less leaves out comment_id, so the post is not tied to an existing
        // comment.
        if (this.replyId > 0) {
            params.put("comment_id", this.replyId + "");
        }
        // reply_to_uid is sent on every post and holds whatever replyUid was passed.
        params.put("reply_to_uid", this.replyUid);
        params.put("content", this.content);
        params.put("is_anonymous", this.isAnonymous + "");
        try {
            ResultBean result = api.operateThread(2, params);
            if (result != null) {
                if (result.resultCode.equals("1000")) {
                    // The id is written on this worker thread into the same bean the UI later
                    // receives as msg.obj.
                    this.comment.comments_id = result.comment_id;
                    Message msg = this.threadView.handler.obtainMessage();
                    msg.what = 1001;
                    msg.arg1 = result.credits;
                    msg.obj = this.comment;
                    this.threadView.handler.sendMessage(msg);
                } else if (result.resultCode.equals("1004")) {
                    this.threadView.handler.sendEmptyMessage(1025);
                } else {
                    Message message = this.threadView.handler.obtainMessage();
                    message.what = 1026;
                    message.obj = result;
                    this.threadView.handler.sendMessage(message);
                }
            } else {
                this.threadView.handler.sendEmptyMessage(1002);
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.threadView.handler.sendEmptyMessage(1002);
        } finally {
            // This runs in finally, so the flag resets after every outcome and another post can
            // start.
            this.threadView.isReplying = false;
            this.threadView.handler.sendEmptyMessage(1009);
        }
    }
}
