/*
 * Background thread that calls setUserFollowed for the item's author and, on status 1000, records
 * the new relation everywhere it is cached. It posts 1001 before the request and 1002 after
 * itemBean.is_follow is set, then stores a contact built from the author's fields in the chat
 * cache. Static refresh flags on other screens are also raised. An empty reply, another status or
 * any exception only logs, and nothing more is posted.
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

class ThreadFollowCheckThread extends Thread {
   final ThreadMediaImageDetailActivity activity;

   ThreadFollowCheckThread(ThreadMediaImageDetailActivity activity) {
       this.activity = activity;
   }

    @Override
    public void run() {
        activity.mediaHandler.sendEmptyMessage(1001);
        // threadCache is created on first use and kept on the activity, so later calls reuse the
        // same UserApi.
        if (activity.threadCache == null) {
            activity.threadCache = new UserApi(activity.getApplicationContext());
        }
        String result = activity.threadCache.setUserFollowed(activity.itemBean.uid, false);
        AppUtils.log(result);
        try {
            if (!TextUtils.isEmpty(result)) {
                JSONObject json = new JSONObject(result);
                if (json.has("status") && json.getInt("status") == 1000) {
                    JSONObject data = null;
                    if (json.has("data")) {
                        data = new JSONObject(json.getString("data"));
                    }
                    // -1 stands for an absent is_follow. Any value of 1 or less is stored as 1 and
                    // larger values are kept; for example, -1 becomes 1 and 2 stays 2.
                    int is_follow = -1;
                    if (data != null && data.has("is_follow")) {
                        is_follow = data.getInt("is_follow");
                    }
                    // Static flags on the contacts, item list and user center classes record that
                    // the relation changed.
                    FriendContactsActivity.isContactChange = true;
                    ItemListFragment.needRefresh = true;
                    if (is_follow > 1) {
                        activity.itemBean.is_follow = is_follow;
                    } else {
                        activity.itemBean.is_follow = 1;
                    }
                    activity.mediaHandler.sendEmptyMessage(1002);
                    FriendContactBean friendContact = new FriendContactBean();
                    friendContact.uid = activity.itemBean.uid;
                    friendContact.hx_id = activity.itemBean.hx_id;
                    friendContact.nick_name = activity.itemBean.nick;
                    friendContact.avatar = activity.itemBean.avatar;
                    friendContact.is_follow = activity.itemBean.is_follow;
                    ChattingUtil.getInstance().updateOneContactToCache(friendContact, false);
                    UserCenterFragment.needReloadHome = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
