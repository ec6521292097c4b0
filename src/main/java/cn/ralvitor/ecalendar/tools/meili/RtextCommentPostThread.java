/*
 * Posts a comment or reply for the activity's thread on a worker thread and reports the outcome by
 * handler message. Code 1000 stores the server's comment id on the given bean and sends it as 1001
 * with credits in arg1. Code 1004 sends 1025, other codes send 1026 with the result bean, and a
 * null result sends 1002. The finally block clears isReplying and sends 1009 on every path,
 * including a JSON failure.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.os.Message;

import cn.ralvitor.ecalendar.bean.CommentBean;
import cn.ralvitor.ecalendar.bean.ResultBean;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.net.ServerApi;

import java.util.LinkedHashMap;

import org.json.JSONException;

class RtextCommentPostThread extends Thread
{
  final RtextThreadDetailActivity detailActivity;
  final int commentId;
  final String replyToUid;
  final String content;
  final int isAnonymous;
  final CommentBean comment;

  RtextCommentPostThread(RtextThreadDetailActivity activity, int commentId, String replyToUid, String content, int isAnonymous, CommentBean comment)
  {
    this.detailActivity = activity;
    this.commentId = commentId;
    this.replyToUid = replyToUid;
    this.content = content;
    this.isAnonymous = isAnonymous;
    this.comment = comment;
  }

  public void run()
  {
    ServerApi serverApi = new ServerApi(this.detailActivity.activity.getApplicationContext());
    LinkedHashMap params = new LinkedHashMap();
    params.put("auth_token", AppUtils.getAuthToken(this.detailActivity));
    params.put("uid", this.detailActivity.accountManager.getUid());
    params.put("thread_id", "" + this.detailActivity.thread.tid);
    // comment_id is sent only when positive, so a value of 0 or less leaves the key out of the
    // request.
    if (this.commentId > 0)
      params.put("comment_id", this.commentId + "");
    params.put("reply_to_uid", this.replyToUid);
    params.put("content", this.content);
    params.put("is_anonymous", this.isAnonymous + "");
    try
    {
      ResultBean resultBean = serverApi.operateThread(2, params);
      if (resultBean != null)
      {
        if (resultBean.resultCode.equals("1000"))
        {
          // The bean passed in is updated in place, so the handler receives the same object with
          // its server id filled in.
          this.comment.comments_id = resultBean.comment_id;
          Message successMessage = this.detailActivity.handler.obtainMessage();
          successMessage.what = 1001;
          successMessage.arg1 = resultBean.credits;
          successMessage.obj = this.comment;
          this.detailActivity.handler.sendMessage(successMessage);
        }
        else
        {
          if (resultBean.resultCode.equals("1004"))
          {
            this.detailActivity.handler.sendEmptyMessage(1025);
            // Returning here still runs the finally block, so isReplying is reset and 1009 follows
            // 1025.
            return;
          }
          Message failureMessage = this.detailActivity.handler.obtainMessage();
          failureMessage.what = 1026;
          failureMessage.obj = resultBean;
          this.detailActivity.handler.sendMessage(failureMessage);
        }
      }
      else
      {
        this.detailActivity.handler.sendEmptyMessage(1002);
      }
    }
    catch (JSONException jsonException)
    {
      // A parse failure sends no result message; only the finally block's 1009 reaches the
      // handler.
      jsonException.printStackTrace();
      return;
    }
    finally
    {
      this.detailActivity.isReplying = false;
      this.detailActivity.handler.sendEmptyMessage(1009);
    }
  }
}
