/*
 * Background thread that uploads the file at activity.photoUrl. On success it asks ChattingUtil to
 * set the returned URL as the group icon, with the reply going to the activity's handler, then
 * updates the cached group-list entry.
 */
package cn.ralvitor.ecalendar.tools.chat.activity;

import cn.ralvitor.ecalendar.manager.ApiRequest;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.tools.chat.item.ChatGroupListItemBean;
import cn.ralvitor.ecalendar.tools.chat.util.ChattingUtil;

import java.io.File;

import org.json.JSONObject;

class UploadGroupIconThread extends Thread{
	
	final GroupDetailsActivity activity;
	
	UploadGroupIconThread(GroupDetailsActivity activity){
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			activity.picFile = new File(activity.photoUrl);
			// Nothing is uploaded when the file at photoUrl does not exist.
			if (!activity.picFile.exists())
				return;
			ApiRequest iApi = new ApiRequest(activity);
			JSONObject result = iApi.uploadImage(activity.photoUrl, false);
			// Only status "1000" counts as success and any other status is ignored. Exceptions,
			// including a missing url key, are only printed.
			if (result.has("status") && result.getString("status").equals("1000")) {
				String img_Url = result.getString("url");
				AppUtils.log("GroupDetailsActivity", "i", "修改群头像====img_Url:"+ img_Url);
				ChattingUtil.getInstance().updateChatGroup(activity.groupId, "", "", img_Url, activity.handler);

				ChatGroupListItemBean chatGroupListItemBean = new ChatGroupListItemBean();
				chatGroupListItemBean.group_id = activity.groupId;
				chatGroupListItemBean.img_path = img_Url;
				ChattingUtil.getInstance().updateOneChatGroupListToCache(chatGroupListItemBean, false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
}
