/*
 * Sends a follow-state request for the thread author through UserApi on a worker thread, then
 * syncs local state. On status 1000 it updates the thread's is_follow and flags the contacts, item
 * list and user center screens for reload. It also writes the author into the chat contact cache.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.text.TextUtils;

import cn.ralvitor.ecalendar.UserCenterFragment;
import cn.ralvitor.ecalendar.bean.FriendContactBean;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.net.UserApi;
import cn.ralvitor.ecalendar.tools.chat.FriendContactsActivity;
import cn.ralvitor.ecalendar.tools.chat.util.ChattingUtil;

import org.json.JSONObject;

class RtextFollowUserThread extends Thread
{
  final RtextThreadDetailActivity detailActivity;

  RtextFollowUserThread(RtextThreadDetailActivity activity)
  {
    this.detailActivity = activity;
  }

  /**
   * Runs off the UI thread and reports to the activity only through handler messages. Message 50
   * is always sent first. Message 51 follows on status 1000, and also on an empty reply, another
   * status or a parse failure, which leave the follow state unchanged.
   */
  public void run()
  {
    this.detailActivity.handler.sendEmptyMessage(50);
    // The UserApi is created lazily and stored on the activity, so later runs reuse it.
    if (this.detailActivity.userApi == null)
      this.detailActivity.userApi = new UserApi(this.detailActivity.activity);
    String result = this.detailActivity.userApi.setUserFollowed(this.detailActivity.thread.uid, false);
    AppUtils.log(result);
    try
    {
      if (!TextUtils.isEmpty(result))
      {
        JSONObject response = new JSONObject(result);
        if ((response.has("status")) && (response.getInt("status") == 1000))
        {
          JSONObject data;
          // data is read with getString and parsed again, which accepts it either as a nested
          // object or as an encoded JSON string.
          if (response.has("data"))
            data = new JSONObject(response.getString("data"));
          else
            data = null;
          // -1 marks a missing is_follow. Any value of 1 or less, including -1 and 0, is stored as
          // 1, while 2 or more is kept, so 2 stays 2.
          int isFollow = -1;
          if ((data != null) && (data.has("is_follow")))
            isFollow = data.getInt("is_follow");
          FriendContactsActivity.isContactChange = true;
          ItemListFragment.needRefresh = true;
          if (isFollow > 1)
            this.detailActivity.thread.is_follow = isFollow;
          else
            this.detailActivity.thread.is_follow = 1;
          this.detailActivity.handler.sendEmptyMessage(51);
          // A contact built from the thread's author fields carries the updated is_follow into the
          // chat cache.
          FriendContactBean contactBean = new FriendContactBean();
          contactBean.uid = this.detailActivity.thread.uid;
          contactBean.hx_id = this.detailActivity.thread.hx_id;
          contactBean.nick_name = this.detailActivity.thread.nick;
          contactBean.avatar = this.detailActivity.thread.avatar;
          contactBean.is_follow = this.detailActivity.thread.is_follow;
          ChattingUtil.getInstance().updateOneContactToCache(contactBean, false);
          UserCenterFragment.needReloadHome = true;
        }
        else
          this.detailActivity.handler.sendEmptyMessage(51);
      }
      else
        this.detailActivity.handler.sendEmptyMessage(51);
    }
    catch (Exception exception)
    {
      exception.printStackTrace();
      this.detailActivity.handler.sendEmptyMessage(51);
    }
  }
}
