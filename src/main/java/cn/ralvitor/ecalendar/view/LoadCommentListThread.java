/*
 * Background fetch of one page of comments for the view's thread, ordered by orderType and
 * optionally anchored at a timestamp. A successful, non-empty result goes to threadView.handler as
 * message 1000 carrying the list bean. A failure, an exception or an empty page sends 1034.
 * Message 1009 always follows, after isLoading is cleared.
 */
package cn.ralvitor.ecalendar.view;

import android.os.Message;

import cn.ralvitor.ecalendar.bean.CommentListBean;
import cn.ralvitor.ecalendar.net.ServerApi;

import java.util.LinkedHashMap;
import java.util.Map;

class LoadCommentListThread extends Thread {
    final ThreadCommentView threadView;
    final int orderType;
    final long time;

    LoadCommentListThread(ThreadCommentView threadView, int orderType, long time) {
        this.threadView = threadView;
        this.orderType = orderType;
        this.time = time;
    }

    public void run() {
        ServerApi api = new ServerApi(this.threadView.activity.getApplicationContext());
        Map<String, String> params = new LinkedHashMap();
        params.put("thread_id", this.threadView.item.tid + "");
        params.put("order_type", this.orderType + "");
        // A time of 0 or less leaves out timestamp, so the request has no time anchor.
        if (this.time > 0) {
            params.put("timestamp", this.time + "");
        }
        try {
            CommentListBean listBean = api.fetchComments(0, params);
            if (listBean == null || !listBean.resultCode.equals("1000")) {
                this.threadView.handler.sendEmptyMessage(1034);
            } else if (listBean.commentListBeans.size() > 0) {
                Message msg = new Message();
                msg.what = 1000;
                msg.obj = listBean;
                this.threadView.handler.sendMessage(msg);
            } else {
                this.threadView.handler.sendEmptyMessage(1034);
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.threadView.handler.sendEmptyMessage(1034);
        } finally {
            // This runs in finally, so the flag is cleared and 1009 is sent on every path,
            // including exceptions.
            if (this.threadView.isLoading) {
                this.threadView.isLoading = false;
            }
            this.threadView.handler.sendEmptyMessage(1009);
        }
    }
}
