/*
 * Requests batch user info through a signed request and turns the response into a result object by
 * one of two routes. parser deserializes the text straight into a FriendConversationListBean.
 * parser_ goes through ChatConversationItem instead and copies its timestamp, desc, status and
 * contact list into a TempBean. Both call the same endpoint, and both return a non-null object,
 * falling back to a new empty one when the response is empty or does not parse.
 */
package cn.ralvitor.ecalendar.tools.chat.parser;

import org.json.JSONException;
import android.content.Context;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.bean.FriendContactBean;
import cn.ralvitor.ecalendar.bean.FriendConversationListBean;
import cn.ralvitor.ecalendar.common.JsonUtils;
import cn.ralvitor.ecalendar.common.UrlConstants;
import cn.ralvitor.ecalendar.manager.ApiClient;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.tools.chat.item.ChatConversationItem;

import java.util.ArrayList;
import java.util.Map;

public class ChatConversationListParser {

	private static final String TAG = "ChatConversationListParser";
	private Context mCtx;

	public ChatConversationListParser(Context ctx) {
		this.mCtx = ctx;
	}

	private FriendConversationListBean handleData(String result) {
		FriendConversationListBean ret = new FriendConversationListBean();
		// Empty text skips parsing, and a null parse result keeps the default object built above.
		if (!TextUtils.isEmpty(result)) {
			FriendConversationListBean conversationListBean = JsonUtils.fromJson(result, FriendConversationListBean.class);
			if (conversationListBean != null) {
				ret = conversationListBean;
			}
		}
		return ret;
	}

	public FriendConversationListBean parser(Map<String, String> params) throws JSONException {
		String result = ApiClient.getInstance(mCtx).requestSignedUrl(UrlConstants.batchUserInfoUrl, params);
		return handleData(result);
	}

	/**
	 * Flat result of parser_; the constructor starts the list empty, so handleData_ can append to
	 * it without a null check.
	 */
	public class TempBean {
		/**
		 * 上次获取的时间戳
		 */
		public long lastTimeStamp;
		public String desc;
		public String status;
		public ArrayList<FriendContactBean> friendContactBean;

		public TempBean() {
			friendContactBean = new ArrayList<FriendContactBean>();
		}
	}

	private TempBean handleData_(String result) {
		TempBean ret = new TempBean();
        AppUtils.log("e", TAG,"handleData->result:" + result);
		if (!TextUtils.isEmpty(result)) {
			ChatConversationItem conversationListBean = JsonUtils.fromJson(result, ChatConversationItem.class);
			if (conversationListBean != null) {
				// Fields are copied only when parsing succeeds; otherwise the TempBean keeps
				// lastTimeStamp 0 and null desc and status.
				ret.lastTimeStamp = conversationListBean.lastTimeStamp;
				ret.desc = conversationListBean.desc;
				ret.status = conversationListBean.status;

				if (conversationListBean.data  != null) {
					ret.friendContactBean.addAll(conversationListBean.data );
				}
			}
		}
		return ret;
	}

	public TempBean parser_(Map<String, String> params) {
		String result = ApiClient.getInstance(mCtx).requestSignedUrl(UrlConstants.batchUserInfoUrl, params);
		return handleData_(result);
	}
}
