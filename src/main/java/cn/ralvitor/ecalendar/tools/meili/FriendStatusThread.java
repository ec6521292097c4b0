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
 * message 4. Message 3, posted first, disables the follow button and shows progress.
 */
class FriendStatusThread extends Thread {
    final PersonalInformationActivity activity;

    FriendStatusThread(PersonalInformationActivity personalinformationactivity)
    {
        activity = personalinformationactivity;
    }

    @Override
    public void run()
    {
        activity.handler.sendEmptyMessage(3);
        String s;
        JSONObject jsonobject;
        JSONObject jsonobject1;
        int i;
        boolean flag1;
        if (activity.dataHelper == null)
            activity.dataHelper = new UserApi(activity.activity);
        // already following (one-way or mutual) means this request unfollows
        if (activity.info.is_follow == 1 || activity.info.is_follow == 2)
            flag1 = true;
        else
            flag1 = false;
        s = activity.dataHelper.setUserFollowed(activity.targetUid, flag1);
        AppUtils.log(s);
        jsonobject = null;
        // Stays -1 when the reply carries no data.is_follow.
        i = -1;
        try {
            boolean flag2 = !TextUtils.isEmpty(s);
            // On an empty reply, a status other than 1000 or bad JSON, message 4 is never posted.
            // The button and progress bar keep the state message 3 gave them.
            if (!flag2) return;

            jsonobject1 = new JSONObject(s);

            if (!jsonobject1.has("status") || jsonobject1.getInt("status") != 1000) return;

            if (jsonobject1.has("data"))
                jsonobject = new JSONObject(jsonobject1.getString("data"));

            if (jsonobject != null && jsonobject.has("is_follow"))
                i = jsonobject.getInt("is_follow");

            FriendContactsActivity.isContactChange = true;
            ItemListFragment.needRefresh = true;
            if(activity.info.is_follow != 1 && activity.info.is_follow != 2) {
                FriendContactBean friendcontactbean1;
                // Was not following: the new state is the server's is_follow when above 1, else 1.
                // E.g. 2 gives 2; missing (-1) or 0 gives 1.
                if(i > 1)
                    activity.info.is_follow = i;
                else
                    activity.info.is_follow = 1;
                friendcontactbean1 = new FriendContactBean();
                friendcontactbean1.uid = activity.targetUid;
                friendcontactbean1.hx_id = activity.info.hx_id;
                friendcontactbean1.nick_name = activity.info.nick_name;
                friendcontactbean1.avatar = activity.info.avatar;
                friendcontactbean1.is_follow = activity.info.is_follow;
                ChattingUtil.getInstance().updateOneContactToCache(friendcontactbean1, false);
                UserCenterFragment.needReloadHome = true;
            }else {
                FriendContactBean friendcontactbean;
                friendcontactbean = new FriendContactBean();
                friendcontactbean.uid = activity.targetUid;
                friendcontactbean.hx_id = activity.info.hx_id;
                friendcontactbean.nick_name = activity.info.nick_name;
                friendcontactbean.avatar = activity.info.avatar;
                // Unfollowing from 1 sets -1 and passes true to the cache update. Unfollowing from
                // 2 sets 0 and passes false.
                if(activity.info.is_follow == 1) {
                    UserCenterFragment.needReloadHome = true;
                    friendcontactbean.is_follow = -1;
                    activity.info.is_follow = -1;
                    ChattingUtil.getInstance().updateOneContactToCache(friendcontactbean, true);
                }else {
                    friendcontactbean.is_follow = 0;
                    activity.info.is_follow = 0;
                    ChattingUtil.getInstance().updateOneContactToCache(friendcontactbean, false);
                }
            }
            Message message = activity.handler.obtainMessage();
            message.what = 4;
            // True when this call was an unfollow, judged from is_follow before the request.
            message.obj = flag1 ? Boolean.TRUE : Boolean.FALSE;
            activity.handler.sendMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
