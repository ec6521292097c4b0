package cn.ralvitor.ecalendar.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckResultBean extends BaseBean {
	public String resultDes = "";
	public String resultCode = "";
	public int isFavorite;
	public int xuanmei = 0;
	public int fans = 0;
	public int meiniu = 0;
	public int message = 0;
	public int feeds = 0;
	public int unread_reply_msg = 0;
	public int unread_favorite_msg = 0;
	public int unread_praise_msg = 0;
	public int unread_system_msg = 0;
	public int open_rule = 0;
	public String meifengou = "";

	public String beanToString() {
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("resultDes", resultDes);
			jsonObj.put("resultCode", resultCode);
			jsonObj.put("isFavorite", isFavorite);
			jsonObj.put("message", message);
			jsonObj.put("fans", fans);
			jsonObj.put("xuanmei", xuanmei);
			jsonObj.put("meiniu", meiniu);

			JSONObject jsonObjSub = new JSONObject();
			jsonObjSub.put("unread_reply_msg", unread_reply_msg);
			jsonObjSub.put("unread_favorite_msg", unread_favorite_msg);
			jsonObjSub.put("unread_praise_msg", unread_praise_msg);
			jsonObjSub.put("unread_system_msg", unread_system_msg);

			jsonObj.put("classified_msg", jsonObjSub.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObj.toString();
	}

	public BaseBean stringToBean(String str) {
		if (str != null && !str.equals("")) {
			try {
				JSONObject jsonObj = new JSONObject(str);
				if (jsonObj.has("desc"))
					resultDes = jsonObj.getString("desc");
				if (jsonObj.has("status"))
					resultCode = jsonObj.getString("status");
				if (jsonObj.has("isFavorite"))
					isFavorite = jsonObj.getInt("isFavorite");
				if (jsonObj.has("message"))
					message = jsonObj.getInt("message");
				if (jsonObj.has("fans"))
					fans = jsonObj.getInt("fans");
				if (jsonObj.has("xuanmei"))
					xuanmei = jsonObj.getInt("xuanmei");
				if (jsonObj.has("meiniu"))
					meiniu = jsonObj.getInt("meiniu");
				if (jsonObj.has("classified_msg")) {
					JSONObject classifiedMsg = jsonObj.getJSONObject("classified_msg");
					if (classifiedMsg.has("unread_reply_msg")) {
						unread_reply_msg = classifiedMsg.getInt("unread_reply_msg");
					}
					if (classifiedMsg.has("unread_favorite_msg")) {
						unread_favorite_msg = classifiedMsg.getInt("unread_favorite_msg");
					}
					if (classifiedMsg.has("unread_praise_msg")) {
						unread_praise_msg = classifiedMsg.getInt("unread_praise_msg");
					}
					if (classifiedMsg.has("unread_system_msg")) {
						unread_system_msg = classifiedMsg.getInt("unread_system_msg");
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return this;
		}
		return null;
	}

}
