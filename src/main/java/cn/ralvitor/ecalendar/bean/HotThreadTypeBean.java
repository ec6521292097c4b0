/*
 * Describes one item in a hot-thread feed. hotThreadType is one of the ten constants and picks the
 * kind of item, while the remaining fields hold the data each kind may need. jsonToBean fills only
 * the four header strings.
 */
package cn.ralvitor.ecalendar.bean;

import java.util.ArrayList;

import org.json.JSONObject;

public class HotThreadTypeBean {

	/**
	 * These constants are the allowed values of hotThreadType, from 0 to 9; the field's default of
	 * 0 means THREAD.
	 */
	public static final int THREAD = 0;
	public static final int TAG = 1;
	public static final int USER = 2;
	public static final int ADVERT = 3;
	public static final int BOX = 4;
	public static final int RECOMMEND_TOPIC = 5;
	public static final int RECOMMEND_IMAGE = 6;
	public static final int RECOMMEND_FRIEND = 7;
	public static final int SINGLE_TOPIC = 8;
	public static final int THREAD_HEADER = 9;
	
	public int hotThreadType = 0;
	public String icon = "";
	public String title = "";
	public String src = "";
	public String tips = "";
	public ItemBean item = new ItemBean();
	public ArrayList<TagBean> tags = new ArrayList<>();
	public ArrayList<FriendContactBean> friends = new ArrayList<>();
	public ArrayList<CampaignBean> campaignBeans = new ArrayList<>();
	public ChestBoxBean chestBoxBean = new ChestBoxBean();
	public ArrayList<RecommendDataBean> recommendDataBeans = new ArrayList<>();
	public SingleTopicBean singleTopicBean = new SingleTopicBean();

	/**
	 * mJson must not be null. A missing key gives an empty string, and the item, tag, friend,
	 * campaign, box, recommend and topic fields keep their current values.
	 */
	public void jsonToBean(JSONObject mJson) {
		icon = mJson.optString("icon", "");
		title = mJson.optString("title", "");
		src = mJson.optString("src", "");
		tips = mJson.optString("tips", "");
	}
}
