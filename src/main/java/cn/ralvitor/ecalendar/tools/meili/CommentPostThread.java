/*
 * Background thread that posts a comment, or a reply when commentId is positive, on the activity's
 * current item and reports the result through the activity's handler. Success sends 1001 with the
 * credits in arg1 and the passed CommentBean, now carrying the server's comment id; code "1004"
 * sends 1025, any other code sends 1026 with the ResultBean, and a null result sends 1002. The
 * finally block always clears isSendingComment and sends 1009.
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

class CommentPostThread extends Thread {
    final ThreadMediaDetailActivity activity;
    final int commentId;
    final String replyToUid;
    final String content;
    final int anonymous;
    final CommentBean comment;

    CommentPostThread(ThreadMediaDetailActivity activity, int comment_id, String reply_to_uid, String content, int is_anonymous, CommentBean comment) {
        this.activity = activity;
        this.commentId = comment_id;
        this.replyToUid = reply_to_uid;
        this.content = content;
        this.anonymous = is_anonymous;
        this.comment = comment;
    }

    @Override
    public void run() {
        ServerApi api = new ServerApi(activity.activity.getApplicationContext());
        Map<String, String> params = new LinkedHashMap<>();
        params.put("auth_token", AppUtils.getAuthToken(activity.getApplicationContext()));
        params.put("uid", activity.accountManager.getUid());
        params.put("thread_id", "" + activity.itemBean.tid);
        // A commentId of zero or less omits comment_id; reply_to_uid is still sent as given.
        if (commentId > 0) {
            params.put("comment_id", "" + commentId);
        }
        params.put("reply_to_uid", replyToUid);
        params.put("content", content);
        params.put("is_anonymous", "" + anonymous);
        try {
            ResultBean resultBean = api.operateThread(2, params);
            if (resultBean != null) {
                if (resultBean.resultCode.equals("1000")) {
                    // The id is written into the caller's bean before the bean is handed to the
                    // handler, so the handler sees the server-assigned id.
                    comment.comments_id = resultBean.comment_id;
                    Message msg = activity.handler.obtainMessage();
                    msg.what = 1001;
                    msg.arg1 = resultBean.credits;
                    msg.obj = comment;
                    activity.handler.sendMessage(msg);
                } else if (resultBean.resultCode.equals("1004")) {
                    activity.handler.sendEmptyMessage(1025);
                } else {
                    Message msg = activity.handler.obtainMessage();
                    msg.what = 1026;
                    msg.obj = resultBean;
                    activity.handler.sendMessage(msg);
                }
            } else {
                activity.handler.sendEmptyMessage(1002);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            activity.isSendingComment = false;
            activity.handler.sendEmptyMessage(1009);
        }
    }
}
