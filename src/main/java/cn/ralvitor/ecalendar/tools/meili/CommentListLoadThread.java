/*
 * Background thread that loads one page of comments for the activity's current item and reports
 * the outcome to the activity's handler. It builds the request from the item's tid, the sort type
 * and an optional timestamp, then sends 1000 with the result bean or 1034 on failure or an empty
 * page; 1009 always follows.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.os.Message;

import cn.ralvitor.ecalendar.bean.CommentListBean;
import cn.ralvitor.ecalendar.net.ServerApi;

import java.util.LinkedHashMap;
import java.util.Map;

class CommentListLoadThread extends Thread {
    final ThreadMediaDetailActivity activity;
    final int orderType;
    final long timestamp;

    CommentListLoadThread(ThreadMediaDetailActivity activity, int type, long timestamp) {
        this.activity = activity;
        this.orderType = type;
        this.timestamp = timestamp;
    }

    @Override
    public void run() {
        ServerApi api = new ServerApi(activity.activity.getApplicationContext());
        Map<String, String> params = new LinkedHashMap<>();
        params.put("thread_id", "" + activity.itemBean.tid);
        params.put("order_type", "" + orderType);
        // A timestamp of zero or less leaves the parameter out, so the request carries only
        // thread_id and order_type.
        if (timestamp > 0) {
            params.put("timestamp", "" + timestamp);
        }

        try {
            CommentListBean bean = api.fetchComments(0, params);
            // A null bean, a code other than "1000", an empty list and any exception, including a
            // null resultCode thrown inside the try, all end as 1034.
            if (bean != null && bean.resultCode.equals("1000")) {
                if (bean.commentListBeans.size() > 0) {
                    Message msg = new Message();
                    msg.what = 1000;
                    msg.obj = bean;
                    activity.handler.sendMessage(msg);
                } else {
                    activity.handler.sendEmptyMessage(1034);
                }
            } else {
                activity.handler.sendEmptyMessage(1034);
            }
        } catch (Exception e) {
            e.printStackTrace();
            activity.handler.sendEmptyMessage(1034);
        } finally {
            // The flag is cleared here on the worker thread, while onRefreshComplete is posted so
            // it runs on the handler's thread; both happen before 1009 is queued.
            if (activity.isRefreshing) {
                activity.isRefreshing = false;
                activity.handler.post(new Runnable() {
                    public void run() {
                        activity.refreshListView.onRefreshComplete();
                    }
                });
            }
            activity.handler.sendEmptyMessage(1009);
        }
    }
}
