/*
 * Fetches a friend list through a signed request and flattens the response into one
 * FriendContactsListBean. parser and parserTa differ only in the endpoint they call; both pass the
 * raw text to handleData. handleData deserializes it as a ChatContactItem, picks which timestamp
 * to keep, copies desc and status, and appends the four contact lists into a single list. An empty
 * or unparseable response yields a freshly built bean rather than null.
 */
package cn.ralvitor.ecalendar.tools.chat.parser;

import android.content.Context;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.bean.FriendContactsListBean;
import cn.ralvitor.ecalendar.common.JsonUtils;
import cn.ralvitor.ecalendar.common.UrlConstants;
import cn.ralvitor.ecalendar.manager.ApiClient;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.tools.chat.item.ChatContactItem;

import java.util.Map;

public class ChatContactListParser {
	private static final String TAG = "ChatContactListParser";
	private Context mCtx;

	public ChatContactListParser(Context ctx) {
		this.mCtx = ctx;
	}

	private FriendContactsListBean handleData(String result) {
		FriendContactsListBean friendContactsListBean = new FriendContactsListBean();
		AppUtils.log("e", TAG, "handleData->result:" + result);
		AppUtils.log("devlog--->result:" + result);

		ChatContactItem item = JsonUtils.fromJson(result, ChatContactItem.class);
		// Empty text or a failed parse returns the bean with its defaults, so callers never
		// receive null.
		if (TextUtils.isEmpty(result) || item == null) {
			return friendContactsListBean;
		}

		// A missing data object becomes an empty Data, whose lastTimeStamp of 1 sends the choice
		// below to the outer timestamp and whose null lists add nothing.
		if (item.data == null) {
			item.data = item.new Data();
		}

		//data里面的lastTimeStamp大于1时使用它，否则取外面的lastTimeStamp
		if (item.data.lastTimeStamp > 1) {
			//优先使用
			friendContactsListBean.lastTimeStamp = item.data.lastTimeStamp;
		} else {
			friendContactsListBean.lastTimeStamp = item.lastTimeStamp;
		}
		friendContactsListBean.desc = item.desc;
		friendContactsListBean.status = item.status;

		// Each non-null list is appended in the order fans, follows, friends, users; nothing here
		// removes a contact that appears in more than one list.
		if (item.data.fans != null) {
			friendContactsListBean.friendContactBeans.addAll(item.data.fans);
		}
		if (item.data.follows != null) {
			friendContactsListBean.friendContactBeans.addAll(item.data.follows);
		}
		if (item.data.friends != null) {
			friendContactsListBean.friendContactBeans.addAll(item.data.friends);
		}
		if (item.data.users != null) {
			friendContactsListBean.friendContactBeans.addAll(item.data.users);
		}
		return friendContactsListBean;
	}

	public FriendContactsListBean parser(Map<String, String> params) {
		String result = ApiClient.getInstance(mCtx).requestSignedUrl(UrlConstants.friendsUrl, params);
		return handleData(result);
	}

	public FriendContactsListBean parserTa(Map<String, String> params) {
		String result = ApiClient.getInstance(mCtx).requestSignedUrl(UrlConstants.taFriendsUrl, params);
		return handleData(result);
	}

}
