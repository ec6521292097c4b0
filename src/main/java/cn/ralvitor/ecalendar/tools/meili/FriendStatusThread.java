/*
 * Runs the follow toggle for the shown user on a worker thread. It decides the direction from
 * info.is_follow before the request and rewrites is_follow only after a 1000 reply. The state
 * changes as follows: not following becomes the server's is_follow when that is above 1 and
 * becomes 1 otherwise; 1 becomes -1; and 2 becomes 0. The chat contact cache and several static
 * refresh flags are updated to match before the handler receives message 4.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.os.Message;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.UserCenterFragment;
import cn.ralvitor.ecalendar.bean.FriendContactBean;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.net.UserApi;
import cn.ralvitor.ecalendar.tools.chat.FriendContactsActivity;
import cn.ralvitor.ecalendar.tools.chat.util.ChattingUtil;

import org.json.JSONObject;

/**
 * Toggles following targetUid, updates info.is_follow and the chat contact cache, then posts
 * message 4; an empty reply, a refusal or a reply that does not parse posts 51 instead. Message 3,
 * posted first, disables the follow button and shows progress.
 */
class FriendStatusThread extends Thread {
    final PersonalInformationActivity activity;

    FriendStatusThread(PersonalInformationActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        // Sent before any network work so that the button stays locked for the whole request.
        activity.handler.sendEmptyMessage(3);
        String result;
        JSONObject data;
        JSONObject root;
        int isFollow;
        boolean unfollow;
        // dataHelper is shared with LoadInfoThread and is created by whichever thread needs it
        // first.
        if (activity.dataHelper == null)
            activity.dataHelper = new UserApi(activity.activity);
        // already following (one-way or mutual) means this request unfollows
        if (activity.info.is_follow == 1 || activity.info.is_follow == 2)
            unfollow = true;
        else
            unfollow = false;
        // Blocking network call on this worker thread; unfollow selects the direction.
        result = activity.dataHelper.setUserFollowed(activity.targetUid, unfollow);
        AppUtils.log(result);
        data = null;
        // -1 marks a reply that had no is_follow, which the branch below treats like 1.
        isFollow = -1;
        try {
            boolean hasReply = !TextUtils.isEmpty(result);
            // On an empty reply or a status other than 1000, message 51 hides the progress bar
            // and redraws the button from the unchanged is_follow; the catch posts it for bad JSON.
            if (!hasReply) {
                activity.handler.sendEmptyMessage(51);
                return;
            }

            root = new JSONObject(result);

            if (!root.has("status") || root.getInt("status") != 1000) {
                activity.handler.sendEmptyMessage(51);
                return;
            }

            // data is read as a string and parsed again; if that parse fails, the catch posts 51.
            if (root.has("data"))
                data = new JSONObject(root.getString("data"));

            if (data != null && data.has("is_follow"))
                isFollow = data.getInt("is_follow");

            // These flags are set only on success, because the early returns above leave them
            // untouched.
            FriendContactsActivity.isContactChange = true;
            ItemListFragment.needRefresh = true;
            if(activity.info.is_follow != 1 && activity.info.is_follow != 2) {
                FriendContactBean contact;
                // For example, a returned 2 makes info 2, while a returned 1 or 0, or no value at
                // all, gives 1.
                if(isFollow > 1)
                    activity.info.is_follow = isFollow;
                else
                    activity.info.is_follow = 1;
                contact = new FriendContactBean();
                contact.uid = activity.targetUid;
                contact.hx_id = activity.info.hx_id;
                contact.nick_name = activity.info.nick_name;
                contact.avatar = activity.info.avatar;
                contact.is_follow = activity.info.is_follow;
                ChattingUtil.getInstance().updateOneContactToCache(contact, false);
                UserCenterFragment.needReloadHome = true;
            }else {
                FriendContactBean contact;
                contact = new FriendContactBean();
                contact.uid = activity.targetUid;
                contact.hx_id = activity.info.hx_id;
                contact.nick_name = activity.info.nick_name;
                contact.avatar = activity.info.avatar;
                // Leaving a one-way follow sets -1 and passes true to the cache; leaving a mutual
                // follow sets 0 and passes false.
                if(activity.info.is_follow == 1) {
                    UserCenterFragment.needReloadHome = true;
                    contact.is_follow = -1;
                    activity.info.is_follow = -1;
                    ChattingUtil.getInstance().updateOneContactToCache(contact, true);
                }else {
                    contact.is_follow = 0;
                    activity.info.is_follow = 0;
                    ChattingUtil.getInstance().updateOneContactToCache(contact, false);
                }
            }
            Message message = activity.handler.obtainMessage();
            message.what = 4;
            // Carries the direction chosen before the request rather than the new is_follow, so
            // the handler's toast matches the action taken.
            message.obj = unfollow ? Boolean.TRUE : Boolean.FALSE;
            activity.handler.sendMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, including one thrown by the cache update, ends in 51.
            activity.handler.sendEmptyMessage(51);
        }
    }
}
