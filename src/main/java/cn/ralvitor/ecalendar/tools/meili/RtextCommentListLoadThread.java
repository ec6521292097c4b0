/*
 * Loads one page of comments for the activity's thread on a worker thread and reports through the
 * activity's handler. A non-empty list returned with code 1000 goes out as message 1000. Every run
 * ends with 1009, and an active pull-to-refresh is cleared and completed.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.os.Message;

import cn.ralvitor.ecalendar.bean.CommentListBean;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.net.ServerApi;

import java.util.LinkedHashMap;

class RtextCommentListLoadThread extends Thread
{
  final RtextThreadDetailActivity detailActivity;
  final int page;
  final int orderType;

  RtextCommentListLoadThread(RtextThreadDetailActivity activity, int page, int orderType)
  {
    this.detailActivity = activity;
    this.page = page;
    this.orderType = orderType;
  }

  public void run()
  {
    // Page 1 outside a refresh gets message 1015 before the request; later pages and refreshes
    // skip it.
    if ((this.page == 1) && (!this.detailActivity.isRefreshing))
      this.detailActivity.handler.sendEmptyMessage(1015);
    ServerApi serverApi = new ServerApi(this.detailActivity.activity.getApplicationContext());
    LinkedHashMap params = new LinkedHashMap();
    params.put("thread_id", "" + this.detailActivity.thread.tid);
    params.put("order_type", "" + this.orderType);
    params.put("page", "" + this.page);
    try
    {
      CommentListBean commentListBean = serverApi.fetchComments(0, params);
      // A null bean, another code or an empty list sends nothing here, leaving only the final
      // 1009.
      if ((commentListBean != null) && (commentListBean.resultCode.equals("1000")) && (commentListBean.commentListBeans.size() > 0))
      {
        AppUtils.log("listbean size=" + commentListBean.commentListBeans.size());
        Message message = new Message();
        message.what = 1000;
        message.obj = commentListBean.commentListBeans;
        // arg1 and arg2 carry the server's page number and total for the handler.
        message.arg1 = commentListBean.page;
        message.arg2 = commentListBean.total;
        this.detailActivity.handler.sendMessage(message);
      }
    }
    catch (Exception exception)
    {
      exception.printStackTrace();
    }
    finally
    {
      if (this.detailActivity.isRefreshing)
      {
        this.detailActivity.isRefreshing = false;
        // onRefreshComplete is posted to run on the handler's thread instead of being called on
        // this worker thread.
        this.detailActivity.handler.post(new Runnable()
        {
          public void run()
          {
            RtextCommentListLoadThread.this.detailActivity.refreshListView.onRefreshComplete();
          }
        });
      }
      this.detailActivity.handler.sendEmptyMessage(1009);
    }
  }
}
