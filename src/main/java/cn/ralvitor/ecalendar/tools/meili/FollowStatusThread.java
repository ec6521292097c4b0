/*
 * Sends a follow request for the post's author on a background thread and reports back through the
 * activity's handler. It posts 50 first, which shows the progress bar, and every outcome ends by
 * posting 51, which hides it and redraws the follow label from itemBean.is_follow. On success it
 * also records the new follow state in the chat contact cache and raises static refresh flags on
 * other screens. The activity's UserApi is created here on first use and then kept on the
 * activity.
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

/**
 * 关注 线程
 */
class FollowStatusThread extends Thread {
	final ThreadMediaDetailActivity activity;

	FollowStatusThread(ThreadMediaDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.handler.sendEmptyMessage(50);
		if (activity.cacheHelper == null) {
			activity.cacheHelper = new UserApi(activity.activity);
		}
		// The response is logged before parsing, so an empty or malformed body is still visible in
		// the log.
		String uJson = activity.cacheHelper.setUserFollowed(activity.itemBean.uid, false);
		AppUtils.log(uJson);
		try {
			if (!TextUtils.isEmpty(uJson)) {
				JSONObject jsonObject = new JSONObject(uJson);
				// Only status 1000 counts as success. An empty response, another status or a parse
				// error posts 51, which hides the progress bar and redraws the unchanged follow state.
				if (jsonObject.has("status") && jsonObject.getInt("status") == 1000) {
					JSONObject dataObj = null;
					if (jsonObject.has("data")) {
						dataObj = new JSONObject(jsonObject.getString("data"));
					}
					// -1 stands for a missing data object or missing is_follow field. A value
					// above 1 is kept, and anything else becomes 1. For example, 2 stays 2 and the
					// handler shows the mutual-follow text, while a missing field stores 1.
					int is_follow = -1;
					if (dataObj != null) {
						if (dataObj.has("is_follow")) {
							is_follow = dataObj.getInt("is_follow");
						}
					}
					// These static flags tell the contacts list and item list to reload the next
					// time they are shown.
					FriendContactsActivity.isContactChange = true;
					ItemListFragment.needRefresh = true;
					if (is_follow > 1) {
						activity.itemBean.is_follow = is_follow;
					} else {
						activity.itemBean.is_follow = 1;
					}
					// The label is redrawn before the contact cache is written, so the screen
					// updates even if the cache work below throws. The catch would then post 51 a
					// second time.
					activity.handler.sendEmptyMessage(51);

					FriendContactBean contactBean = new FriendContactBean();
					contactBean.uid = activity.itemBean.uid;
					contactBean.hx_id = activity.itemBean.hx_id;
					contactBean.nick_name = activity.itemBean.nick;
					contactBean.avatar = activity.itemBean.avatar;
					contactBean.is_follow = activity.itemBean.is_follow;

					ChattingUtil.getInstance().updateOneContactToCache(contactBean, false);
					UserCenterFragment.needReloadHome = true;
				} else {
					activity.handler.sendEmptyMessage(51);
				}
			} else {
				activity.handler.sendEmptyMessage(51);
			}
		} catch (Exception e) {
			e.printStackTrace();
			activity.handler.sendEmptyMessage(51);
		}
	}
}
