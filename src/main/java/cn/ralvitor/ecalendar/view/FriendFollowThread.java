/*
 * Sends a follow or unfollow request for one friend row and, on success, updates the shared
 * contact, sets static refresh flags on other screens and rewrites the cached contact. It works on
 * the row's contact, API instance and handler.
 */
package cn.ralvitor.ecalendar.view;

import android.text.TextUtils;

import cn.ralvitor.ecalendar.bean.FriendContactBean;
import cn.ralvitor.ecalendar.net.UserApi;
import cn.ralvitor.ecalendar.tools.chat.FriendContactsActivity;
import cn.ralvitor.ecalendar.tools.chat.util.ChattingUtil;
import cn.ralvitor.ecalendar.tools.meili.ItemListFragment;
import cn.ralvitor.ecalendar.UserCenterFragment;

import org.json.JSONObject;

/**
 * Toggles following for the contact off the main thread. It posts 1001 before the request and 1002
 * after the reply, whatever its outcome.
 */
class FriendFollowThread extends Thread {

    final FriendItemImageTextView owner;

    FriendFollowThread(FriendItemImageTextView friendItemImageTextView) {
        owner = friendItemImageTextView;
    }

    @Override
    public void run() {
        owner.handler.sendEmptyMessage(1001);
        // The API object is created on first use and kept on the row for later taps.
        if (owner.friendApi == null) {
            owner.friendApi = new UserApi(owner.context);
        }
        // The boolean passed is whether the contact is currently followed, meaning is_follow is 1
        // or 2.
        String json = owner.friendApi.setUserFollowed(owner.friendContact.uid, owner.friendContact.is_follow == 1 || owner.friendContact.is_follow == 2);
        try {
            if (!TextUtils.isEmpty(json)) {
                JSONObject obj = new JSONObject(json);
                // Only status 1000 changes anything. An empty reply, another status or a parse
                // error leaves the state unchanged and posts 1002, which hides the spinner and
                // redraws the button from that state.
                if (obj.has("status") && obj.getInt("status") == 1000) {
                    JSONObject data = null;
                    if (obj.has("data")) {
                        // data is read as a string and parsed again, which works whether the
                        // server sent a nested object or a JSON string.
                        data = new JSONObject(obj.getString("data"));
                    }
                    // -1 marks that the reply carried no is_follow.
                    int is_follow = -1;
                    if (data != null && data.has("is_follow")) {
                        is_follow = data.getInt("is_follow");
                    }
                    FriendContactsActivity.isContactChange = true;
                    ItemListFragment.needRefresh = true;
                    // A followed contact becomes 0. An unfollowed one takes the server's is_follow
                    // when it is above 1, e.g. 2 for mutual, and otherwise becomes 1. So a missing
                    // value (-1) or 0 still counts as followed.
                    if (owner.friendContact.is_follow == 1 || owner.friendContact.is_follow == 2) {
                        owner.friendContact.is_follow = 0;
                    } else {
                        if (is_follow > 1) {
                            owner.friendContact.is_follow = is_follow;
                        } else {
                            owner.friendContact.is_follow = 1;
                        }
                    }
                    // The redraw is posted before the cache write, so the button updates even if
                    // caching throws. If it does throw, the catch posts 1002 a second time.
                    owner.handler.sendEmptyMessage(1002);
                    // Only uid, hx_id, nick_name, avatar and the new follow state are copied into
                    // the bean written to the cache.
                    FriendContactBean saveContact = new FriendContactBean();
                    saveContact.uid = owner.friendContact.uid;
                    saveContact.hx_id = owner.friendContact.hx_id;
                    saveContact.nick_name = owner.friendContact.nick_name;
                    saveContact.avatar = owner.friendContact.avatar;
                    saveContact.is_follow = owner.friendContact.is_follow;
                    //更新缓存的 联系人信息
                    ChattingUtil.getInstance().updateOneContactToCache(saveContact, false);
                    UserCenterFragment.needReloadHome = true;
                } else {
                    owner.handler.sendEmptyMessage(1002);
                }
            } else {
                owner.handler.sendEmptyMessage(1002);
            }
        } catch (Exception e) {
            e.printStackTrace();
            owner.handler.sendEmptyMessage(1002);
        }
    }

}
