package cn.ralvitor.ecalendar.view;

import android.os.Message;

import cn.ralvitor.ecalendar.bean.CommentBean;
import cn.ralvitor.ecalendar.bean.ResultBean;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.net.ServerApi;

import java.util.LinkedHashMap;
import java.util.Map;


/**
 * Background worker for one comment action: 6 deletes, 7 reports. The outcome returns to the UI
 * only through threadView.handler.
 */
class CommentActionThread
        extends Thread {

    final CommentBean comment;
    final int action;
    final CommentBean parentComment;
    final ThreadCommentView threadView;

    CommentActionThread(ThreadCommentView threadview, CommentBean comment, int action, CommentBean parentComment) {
        super();
        threadView = threadview;
        this.comment = comment;
        this.action = action;
        this.parentComment = parentComment;
    }

    @Override
    public void run() {
        ServerApi api = new ServerApi(threadView.activity.getApplicationContext());

        // LinkedHashMap keeps the parameters in insertion order.
        Map<String, String> params = new LinkedHashMap<String, String>();

        params.put("auth_token", AppUtils.getAuthToken(threadView.activity.getApplicationContext()));
        params.put("uid", threadView.userSettings.getUid());
        params.put("comments_id", comment.comments_id + "");
        // A report always sends reason "6".
        if (action == 7) {
            params.put("report_reason", "6");
        }

        try {
            ResultBean bean = api.operateThread(action, params);
            Message msg = threadView.handler.obtainMessage();
            msg.arg1 = action;
            // Code "1000" is success and becomes 1031; arg1 carries the action code in every
            // outcome.
            if (bean != null && bean.resultCode.equals("1000")) {
                msg.what = 1031;
                // The removal is posted to the UI thread ahead of the message, so the handler only
                // redraws. With a parent, the comment leaves the parent's sub-list; otherwise it
                // leaves the top-level list.
                if (action == 6) {
                    threadView.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (parentComment != null) {
                                parentComment.subCommentList.remove(comment);
                            } else {
                                threadView.commentItems.remove(comment);
                            }
                        }
                    });
                }
                threadView.handler.sendMessage(msg);
            } else {
                // A report answered with "1005" becomes 1033. Every other failure, including a
                // null result, becomes 1032.
                if (action == 7 && bean != null && bean.resultCode.equals("1005")) {
                    msg.what = 1033;
                } else {
                    msg.what = 1032;
                }
                threadView.handler.sendMessage(msg);

                // Code "1004" also posts 1025 to open the login prompt after the failure message.
                if (bean != null && bean.resultCode.equals("1004")) {
                    threadView.handler.sendEmptyMessage(1025);
                }
            }

        } catch (Exception e) {
            // An error is only logged; no message is posted, so the view gets no result.
            e.printStackTrace();
        }
    }
}
