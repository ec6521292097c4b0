/*
 * Background worker that calls the user API's setUserFollowed for the thread item's author, with
 * false as the second argument. On status 1000 it updates the item's follow state, marks other
 * screens for refresh and writes the author into the chat contact cache. Progress and outcome
 * reach the UI only through threadView.handler messages 50 and 51. The API client is created
 * lazily and kept on the view for later calls.
 */
package cn.ralvitor.ecalendar.view;

import android.text.TextUtils;

import cn.ralvitor.ecalendar.UserCenterFragment;
import cn.ralvitor.ecalendar.bean.FriendContactBean;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.net.UserApi;
import cn.ralvitor.ecalendar.tools.chat.FriendContactsActivity;
import cn.ralvitor.ecalendar.tools.chat.util.ChattingUtil;
import cn.ralvitor.ecalendar.tools.meili.ItemListFragment;

import org.json.JSONObject;

class CheckFollowThread extends Thread {
    final ThreadCommentView threadView;

    CheckFollowThread(ThreadCommentView threadView) {
        this.threadView = threadView;
    }

    public void run() {
        // 50 is sent before the request. 51 is sent after the reply, whatever its outcome.
        this.threadView.handler.sendEmptyMessage(50);
        if (this.threadView.dataLoader == null) {
            this.threadView.dataLoader = new UserApi(this.threadView.activity);
        }
        // This blocking call runs on this worker thread, and the raw reply is logged before it is
        // parsed.
        String result = this.threadView.dataLoader.setUserFollowed(this.threadView.item.uid, false);
        AppUtils.log(result);
        try {
            // An empty or non-1000 reply changes nothing and sends 51, which hides the loading bar
            // and redraws the reply bar from the unchanged state.
            if (!TextUtils.isEmpty(result)) {
                JSONObject jobj = new JSONObject(result);
                if (jobj.has("status") && jobj.getInt("status") == 1000) {
                    JSONObject jobj2 = null;
                    if (jobj.has("data")) {
                        // data is read with getString and parsed a second time, so it may arrive
                        // as JSON text; a parse failure ends in the catch below, which sends 51.
                        jobj2 = new JSONObject(jobj.getString("data"));
                    }
                    // -1 stays when data or is_follow is missing. Any value of 1 or less,
                    // including -1, is stored as 1, and values above 1, such as 2, are kept.
                    int isFollow = -1;
                    if (jobj2 != null && jobj2.has("is_follow")) {
                        isFollow = jobj2.getInt("is_follow");
                    }
                    FriendContactsActivity.isContactChange = true;
                    ItemListFragment.needRefresh = true;
                    if (isFollow > 1) {
                        this.threadView.item.is_follow = isFollow;
                    } else {
                        this.threadView.item.is_follow = 1;
                    }
                    // 51 is sent before the cache update, so the UI redraws from the new is_follow
                    // while this thread is still writing the cache.
                    this.threadView.handler.sendEmptyMessage(51);
                    // The cached contact copies uid, hx_id, nick, avatar and the is_follow just
                    // set on the item.
                    FriendContactBean mContact = new FriendContactBean();
                    mContact.uid = this.threadView.item.uid;
                    mContact.hx_id = this.threadView.item.hx_id;
                    mContact.nick_name = this.threadView.item.nick;
                    mContact.avatar = this.threadView.item.avatar;
                    mContact.is_follow = this.threadView.item.is_follow;
                    ChattingUtil.getInstance().updateOneContactToCache(mContact, false);
                    UserCenterFragment.needReloadHome = true;
                } else {
                    this.threadView.handler.sendEmptyMessage(51);
                }
            } else {
                this.threadView.handler.sendEmptyMessage(51);
            }
        } catch (Exception e) {
            // Any exception is logged and sends 51, even one raised after 51 was sent.
            e.printStackTrace();
            this.threadView.handler.sendEmptyMessage(51);
        }
    }
}
