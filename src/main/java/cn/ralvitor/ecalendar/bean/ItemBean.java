/*
 * Holds one feed post and converts it to and from JSON. beanToString writes the stored fields as a
 * flat JSON object. The two jsonToBean overloads read the same keys back and unpack the nested
 * JSON strings for tagged users, images, the latest reply and vote options. Parsing also fills
 * derived display fields, such as formatted times, styled spans, a distance label and a view-count
 * label. Both overloads write into this instance and return it, and they call voteStringToBean to
 * append vote options to voteList.
 */
package cn.ralvitor.ecalendar.bean;

import android.text.TextUtils;

import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.manager.AppUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ItemBean {

	public String uid = "";
	public int tid;
	public long create_time;
	/**
	 * Filled by both parse methods from create_time through AppUtils.formatTime; beanToString does
	 * not write it.
	 */
	public String create_time_str = "";
	public String type = "";
	public String cover = "";
	public int cover_width;
	public int cover_height;
	public String title = "";
	public String content = "";
	public String nick = "";
	public String avatar = "";
	public String attachment_address = "";
	/**
	 * Starts at 1 and changes only when attachment_address holds an "imgs" array, which sets it to
	 * that array's length, possibly 0.
	 */
	public int pic_num = 1;
	/**
	 * Image URLs from the "imgs" array; parsing appends without clearing, so parsing twice into
	 * one instance repeats entries.
	 */
	public ArrayList<String> picList = new ArrayList<String>();
	public String tags = "";
	public int like;// 喜欢
	/**
	 * Written and read under the JSON key "is_liked", not "is_like".
	 */
	public int is_like = 0;// 喜欢
	public String stamp = "";
	public int comment;// 评论
	public int vote = 0;
	public int is_top = 0;// 置顶
	public int flowers_num = 0;// 鲜花
	public int eggs_num = 0;// 臭蛋
	/**
	 * Display text for the view count built from "showCount" during parsing, for example "2w+" for
	 * 25000.
	 */
	public String hot_num = "";
	public String address = "";
	public double distance;
	/**
	 * Label bucketed from distance in meters during parsing; beanToString does not write it.
	 */
	public String distanceStr = "";

	// vote
	public ArrayList<voteBean> voteList = new ArrayList<voteBean>();
	/**
	 * Taken from "total" in vote_details; stays 0 when vote_details is empty.
	 */
	public int totalVoteNum = 0;
	/**
	 * Raw JSON string whose "vote" array voteStringToBean expands into voteList.
	 */
	public String vote_details = "";
	
	// 是否关注对方
	public int is_follow = 0;
	public String hx_id = "";

	/**
	 * The last_info_ fields are unpacked from the nested last_info JSON string and keep their
	 * values when that string is missing or empty.
	 */
	public String last_info_uid = "";
	public long last_info_time = 0;
	public String last_info_time_str = "";
	public String last_info_nick = "";
	public String last_info_avatar = "";
	public int last_info_level = 0;
	public int last_info_user_group = 0;
	/**
	 * Set to 1 when the nested object has no "type".
	 */
	public int last_info_type = 1;

	public String last_info = "";

	public String go_out = "";
	/**
	 * Uses the JSON key "goto" in both directions.
	 */
	public String go_to = "";
	public int user_group = 0;
	public int require_userid = 0;
	public String city = "";
    public String citykey = "";
	
	public int share_num = 0 ;

	/**
	 * Parsing reads this with optInt, so a missing "user_level" changes the default of 1 to 0.
	 */
	public int user_level = 1 ;
	
    public boolean isClick = false;
    
    public String share_link = "";
    
	public int is_anonymous = 0; // 是否匿名

    /**
     * Raw JSON object string that maps tag keys to integer ids; parsing copies it into tagMap.
     */
    public String tag_map = "";
    /**
     * Built only for RTEXT, SYMPTOMS and url types; otherwise it is not assigned and stays null on
     * a new instance.
     */
    public ArrayList<CharSequence> title_str;
    /**
     * Spans built by AppUtils.buildContentSpans from content, tagMap and tags; null until a parse
     * method runs.
     */
    public ArrayList<CharSequence>  content_str;

	/**
	 * Parsing puts entries into this existing map and never clears it, so keys from an earlier
	 * parse remain.
	 */
	public Map<String, Integer> tagMap = new HashMap<String, Integer>();
    
    /**
     * Writes the stored fields into a JSONObject and returns its text. Derived fields
     * (create_time_str, distanceStr, picList, voteList, the last_info_ fields and the spans) are
     * not written; jsonToBean rebuilds them from create_time, distance, attachment_address,
     * vote_details and last_info. A JSONException stops the remaining puts, and the partly filled
     * object is still returned.
     */
    public String beanToString() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("uid", uid);
			jsonObject.put("tid", tid);
			jsonObject.put("create_time", create_time);
			jsonObject.put("type", type);
			jsonObject.put("cover", cover);
			jsonObject.put("cover_width", cover_width);
			jsonObject.put("cover_height", cover_height);
			jsonObject.put("title", title);
			jsonObject.put("content", content);
			jsonObject.put("nick", nick);
			jsonObject.put("avatar", avatar);
			jsonObject.put("attachment_address", attachment_address);
			jsonObject.put("tags", tags);
			jsonObject.put("like", like);
			jsonObject.put("comment", comment);
			jsonObject.put("is_liked", is_like);
			jsonObject.put("stamp", stamp);
			jsonObject.put("vote", vote);
			jsonObject.put("is_top", is_top);
			jsonObject.put("eggs_num", eggs_num);
			jsonObject.put("flowers_num", flowers_num);
			jsonObject.put("hot_num", hot_num);
			jsonObject.put("address", address);
			jsonObject.put("distance", distance);

			jsonObject.put("vote_details", vote_details);
			jsonObject.put("is_follow", is_follow);
			jsonObject.put("hx_id", hx_id);

			jsonObject.put("last_info", last_info);
			jsonObject.put("go_out", go_out);
			jsonObject.put("goto", go_to);
			jsonObject.put("user_group", user_group);
			jsonObject.put("require_userid", require_userid);
			jsonObject.put("city", city);
			jsonObject.put("citykey", citykey);
			
			jsonObject.put("share_num", share_num);

			jsonObject.put("user_level", user_level);
			
			jsonObject.put("share_link", share_link);
			
			jsonObject.put("is_anonymous", is_anonymous);
			jsonObject.put("tag_map", tag_map);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jsonObject.toString();
	}
    

	/**
	 * Parses a JSON string into this instance and returns this. A null or empty string leaves
	 * every field unchanged. Missing keys fall back to defaults. A JSONException, including one
	 * from a nested string that is not valid JSON, stops parsing at that point: fields read
	 * earlier stay set and later ones keep their old values. Unlike the JSONObject overload, a
	 * missing "type" gives "", and a "hot_num" key overrides the label built from showCount.
	 */
	public ItemBean jsonToBean(String strJson) {
		if (!TextUtils.isEmpty(strJson)) {
			try {
				JSONObject jsonObject = new JSONObject(strJson);
				uid = jsonObject.has("uid") ? jsonObject.getString("uid") : "";
				tid = jsonObject.has("tid") ? jsonObject.getInt("tid") : 0;
				create_time = jsonObject.has("create_time") ? jsonObject.getLong("create_time") : 0;
				// Formatted right after create_time is read, so a missing key passes 0 to the
				// formatter.
				create_time_str = AppUtils.formatTime(create_time);
				type = jsonObject.has("type") ? jsonObject.getString("type") : "";
				cover = jsonObject.has("cover") ? jsonObject.getString("cover") : "";
				cover_width = jsonObject.has("cover_width") ? jsonObject.getInt("cover_width") : 0;
				cover_height = jsonObject.has("cover_height") ? jsonObject.getInt("cover_height") : 0;
				title = jsonObject.has("title") ? jsonObject.getString("title") : "";
				content = jsonObject.has("content") ? jsonObject.getString("content") : "";
               
                // optString gives "" when the key is absent, so the map is parsed only when the
                // key holds text.
                tag_map = jsonObject.optString("tag_map");

                if (!TextUtils.isEmpty(tag_map)) {
                    JSONObject tagJson = new JSONObject(tag_map);
                    Iterator<String> it = tagJson.keys();
                    while (it.hasNext()) {
                        String key = it.next();
                        // getInt throws for a non-numeric value, which ends the whole parse.
                        int userId = tagJson.getInt(key);
                        tagMap.put(key, userId);
                    }
                }

				tags = jsonObject.optString("tags");
                // Has to run after tagMap and tags are filled, because the spans are built from
                // them; tid is passed as a string.
                content_str = AppUtils.buildContentSpans(ApplicationManager.appContext,content, tagMap, tags, tid + "");
                // RTEXT is matched case-sensitively; SYMPTOMS and url match in any case.
                if (type.equals("RTEXT")||type.equalsIgnoreCase("SYMPTOMS")||type.equalsIgnoreCase("url")) {
                    title_str = AppUtils.buildContentSpans(ApplicationManager.appContext,title.trim(),tagMap,tags,tid+ "");

				}
				nick = jsonObject.has("nick") ? jsonObject.getString("nick") : "";
				avatar = jsonObject.has("avatar") ? jsonObject.getString("avatar") : "";
				attachment_address = jsonObject.has("attachment_address") ? jsonObject.getString("attachment_address") : "";

				if (!TextUtils.isEmpty(attachment_address)) {
					JSONObject object = new JSONObject(attachment_address);
					if (object.has("imgs")) {
						JSONArray imgslist = object.getJSONArray("imgs");
						pic_num = imgslist.length();
						for (int i = 0; i < imgslist.length(); i++) {
							// Each element is stored through toString, so an element that is not a
							// string becomes its JSON text.
							String url = imgslist.get(i).toString();
							picList.add(url);
						}
					}
				}
				is_follow = jsonObject.has("is_follow") ? jsonObject.getInt("is_follow") : 0;
				like = jsonObject.has("like") ? jsonObject.getInt("like") : 0;
				comment = jsonObject.has("comment") ? jsonObject.getInt("comment") : 0;
				is_like = jsonObject.has("is_liked") ? jsonObject.getInt("is_liked") : 0;
				stamp = jsonObject.has("stamp") ? jsonObject.getString("stamp") : "";
				vote = jsonObject.has("vote") ? jsonObject.getInt("vote") : 0;
				is_top = jsonObject.has("is_top") ? jsonObject.getInt("is_top") : 0;
				flowers_num = jsonObject.has("flowers_num") ? jsonObject.getInt("flowers_num") : 0;
				eggs_num = jsonObject.has("eggs_num") ? jsonObject.getInt("eggs_num") : 0;
				address = jsonObject.has("address") ? jsonObject.getString("address") : "";
				hx_id = jsonObject.has("hx_id") ? jsonObject.getString("hx_id") : "";

				go_out = jsonObject.has("go_out") ? jsonObject.getString("go_out") : "";
				go_to = jsonObject.has("goto") ? jsonObject.getString("goto") : "";
				user_group = jsonObject.has("user_group") ? jsonObject.getInt("user_group") : 0;

				require_userid = jsonObject.has("require_userid") ? jsonObject.getInt("require_userid") : 0;
				city = jsonObject.has("city") ? jsonObject.getString("city") : "";
				citykey = jsonObject.has("citykey") ? jsonObject.getString("citykey") : "";
				share_num = jsonObject.has("share_num") ? jsonObject.getInt("share_num") : 0;
				user_level = jsonObject.optInt("user_level") ;
				share_link = jsonObject.optString("share_link");
				is_anonymous = jsonObject.optInt("is_anonymous");
				// last_info is kept as raw text; an empty value leaves object null, and the
				// last_info_ fields stay as they were.
				if (jsonObject.has("last_info")) {
					last_info = jsonObject.getString("last_info");
					JSONObject object = null;
					if (!TextUtils.isEmpty(last_info)) {
						object = new JSONObject(last_info);
					}

					if (object != null) {
						last_info_uid = object.has("uid") ? object.getString("uid") : "";
						last_info_time = object.has("time") ? object.getLong("time") : 0;
						last_info_time_str = AppUtils.formatTime(last_info_time);
						last_info_nick = object.has("nick") ? object.getString("nick") : "";
						last_info_avatar = object.has("avatar") ? object.getString("avatar") : "";
						last_info_type = object.has("type") ? object.getInt("type") : 1;
						last_info_level = object.optInt("user_level") ;
						last_info_user_group = object.optInt("user_group") ;
					}
				}

				vote_details = jsonObject.has("vote_details") ? jsonObject.getString("vote_details") : "";
				// voteStringToBean catches its own JSON errors, but a vote_details string that is
				// not valid JSON throws here and ends the parse.
				if (!TextUtils.isEmpty(vote_details)) {
					JSONObject voteJson = new JSONObject(vote_details);
					if (voteJson != null) {
						voteStringToBean(voteJson);
					}
				}
				distance = jsonObject.has("distance") ? jsonObject.getDouble("distance") : 0;
				// Rounds up to the next 100 m: 250 gives "300米以内", 950 gives "1000米以内", and
				// anything under 100, including 0 for a missing key, gives "100米以内".
				if (distance < 1000) {
					if (distance < 100) {
						distanceStr = "100米以内";
					} else if (distance >= 100 && distance < 200) {
						distanceStr = "200米以内";
					} else if (distance >= 200 && distance < 300) {
						distanceStr = "300米以内";
					} else if (distance >= 300 && distance < 400) {
						distanceStr = "400米以内";
					} else if (distance >= 400 && distance < 500) {
						distanceStr = "500米以内";
					} else if (distance >= 500 && distance < 600) {
						distanceStr = "600米以内";
					} else if (distance >= 600 && distance < 700) {
						distanceStr = "700米以内";
					} else if (distance >= 700 && distance < 800) {
						distanceStr = "800米以内";
					} else if (distance >= 800 && distance < 900) {
						distanceStr = "900米以内";
					} else if (distance >= 900) {
						distanceStr = "1000米以内";
					} else {
						distanceStr = distance + "米";
					}
				} else {
					// From 1000 m up, shows kilometers to one decimal, rounding half up: 1234
					// becomes 1.234, then 1.2, giving "1.2千米以内".
					distanceStr = new BigDecimal(distance / 1000.0).setScale(1, BigDecimal.ROUND_HALF_UP)
							.doubleValue() + "千米以内";
				}

				int showCount = jsonObject.has("showCount") ? jsonObject.getInt("showCount") : 0;
				// Integer division drops the remainder: 25000 gives "2w+" and 9999 stays "9999".
				if (showCount >= 10000) {
					hot_num = showCount / 10000 + "w+";
				} else {
					hot_num = showCount + "";
				}
				// beanToString writes the shown count itself under "hot_num".
				hot_num = jsonObject.optString("hot_num", hot_num);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return this;
	}

	/**
	 * Applies the same field mapping as the string overload to an already parsed object, which
	 * must not be null. Differences: a missing "type" becomes "PHOTO", "hot_num" is never read so
	 * the label always comes from showCount, and JSON errors are also logged through AppUtils.log
	 * before this is returned.
	 */
	public ItemBean jsonToBean(JSONObject jsonObject) {
		try {
			uid = jsonObject.has("uid") ? jsonObject.getString("uid") : "";
			tid = jsonObject.has("tid") ? jsonObject.getInt("tid") : 0;
			create_time = jsonObject.has("create_time") ? jsonObject.getLong("create_time") : 0;
			create_time_str = AppUtils.formatTime(create_time);
			type = jsonObject.has("type") ? jsonObject.getString("type") : "PHOTO";
			cover = jsonObject.has("cover") ? jsonObject.getString("cover") : "";
			cover_width = jsonObject.has("cover_width") ? jsonObject.getInt("cover_width") : 0;
			cover_height = jsonObject.has("cover_height") ? jsonObject.getInt("cover_height") : 0;
			title = jsonObject.has("title") ? jsonObject.getString("title") : "";
			content = jsonObject.has("content") ? jsonObject.getString("content") : "";
            tag_map = jsonObject.optString("tag_map");

            if (!TextUtils.isEmpty(tag_map)) {
                JSONObject tagJson = new JSONObject(tag_map);
                Iterator<String> it = tagJson.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    int userId = tagJson.getInt(key);
                    tagMap.put(key, userId);
                }
            }

			tags = jsonObject.optString("tags");
            content_str = AppUtils.buildContentSpans(ApplicationManager.appContext, content,tagMap,tags, tid + "");
            if (type.equals("RTEXT")||type.equalsIgnoreCase("SYMPTOMS")||type.equalsIgnoreCase("url")) {
                title_str = AppUtils.buildContentSpans(ApplicationManager.appContext, title.trim(),tagMap,tags, tid + "");
			}
		
			nick = jsonObject.has("nick") ? jsonObject.getString("nick") : "";
			avatar = jsonObject.has("avatar") ? jsonObject.getString("avatar") : "";
			is_follow = jsonObject.has("is_follow") ? jsonObject.getInt("is_follow") : 0;

			attachment_address = jsonObject.has("attachment_address") ? jsonObject.getString("attachment_address") : "";

			if (!TextUtils.isEmpty(attachment_address)) {
				JSONObject object = new JSONObject(attachment_address);
				if (object.has("imgs")) {
					JSONArray imgslist = object.getJSONArray("imgs");
					pic_num = imgslist.length();
					for (int i = 0; i < imgslist.length(); i++) {
						String url = imgslist.get(i).toString();
						picList.add(url);
					}
				}
			}

			like = jsonObject.has("like") ? jsonObject.getInt("like") : 0;
			comment = jsonObject.has("comment") ? jsonObject.getInt("comment") : 0;
			is_like = jsonObject.has("is_liked") ? jsonObject.getInt("is_liked") : 0;

			stamp = jsonObject.has("stamp") ? jsonObject.getString("stamp") : "";
			vote = jsonObject.has("vote") ? jsonObject.getInt("vote") : 0;
			is_top = jsonObject.has("is_top") ? jsonObject.getInt("is_top") : 0;

			flowers_num = jsonObject.has("flowers_num") ? jsonObject.getInt("flowers_num") : 0;
			eggs_num = jsonObject.has("eggs_num") ? jsonObject.getInt("eggs_num") : 0;
			address = jsonObject.has("address") ? jsonObject.getString("address") : "";
			hx_id = jsonObject.has("hx_id") ? jsonObject.getString("hx_id") : "";

			go_out = jsonObject.has("go_out") ? jsonObject.getString("go_out") : "";
			go_out = jsonObject.has("go_out") ? jsonObject.getString("go_out") : "";
			go_to = jsonObject.has("goto") ? jsonObject.getString("goto") : "";
			user_group = jsonObject.has("user_group") ? jsonObject.getInt("user_group") : 0;
			require_userid = jsonObject.has("require_userid") ? jsonObject.getInt("require_userid") : 0;
			city = jsonObject.has("city") ? jsonObject.getString("city") : "";
			citykey = jsonObject.has("citykey") ? jsonObject.getString("citykey") : "";
			share_num = jsonObject.has("share_num") ? jsonObject.getInt("share_num") : 0;
			user_level = jsonObject.optInt("user_level");
			share_link = jsonObject.optString("share_link");
			is_anonymous = jsonObject.optInt("is_anonymous");
			
			if (jsonObject.has("last_info")) {
				last_info = jsonObject.getString("last_info");
				JSONObject object = null;
				if (!TextUtils.isEmpty(last_info)) {
					object = new JSONObject(last_info);
				}

				if (object != null) {
					last_info_uid = object.has("uid") ? object.getString("uid") : "";
					last_info_time = object.has("time") ? object.getLong("time") : 0;
					last_info_time_str = AppUtils.formatTime(last_info_time);
					last_info_nick = object.has("nick") ? object.getString("nick") : "";
					last_info_avatar = object.has("avatar") ? object.getString("avatar") : "";
					last_info_type = object.has("type") ? object.getInt("type") : 1;
					last_info_level = object.optInt("user_level") ;
					last_info_user_group = object.optInt("user_group");
				}
			}

			vote_details = jsonObject.has("vote_details") ? jsonObject.getString("vote_details") : "";
			if (!TextUtils.isEmpty(vote_details)) {
				JSONObject voteJson = new JSONObject(vote_details);
				if (voteJson != null) {
					voteStringToBean(voteJson);
				}
			}
			distance = jsonObject.has("distance") ? jsonObject.getDouble("distance") : 0;
			// Same 100 m buckets and kilometer rounding as the string overload.
			if (distance < 1000) {
				if (distance < 100) {
					distanceStr = "100米以内";
				} else if (distance >= 100 && distance < 200) {
					distanceStr = "200米以内";
				} else if (distance >= 200 && distance < 300) {
					distanceStr = "300米以内";
				} else if (distance >= 300 && distance < 400) {
					distanceStr = "400米以内";
				} else if (distance >= 400 && distance < 500) {
					distanceStr = "500米以内";
				} else if (distance >= 500 && distance < 600) {
					distanceStr = "600米以内";
				} else if (distance >= 600 && distance < 700) {
					distanceStr = "700米以内";
				} else if (distance >= 700 && distance < 800) {
					distanceStr = "800米以内";
				} else if (distance >= 800 && distance < 900) {
					distanceStr = "900米以内";
				} else if (distance >= 900) {
					distanceStr = "1000米以内";
				} else {
					distanceStr = distance + "米";
				}
			} else {
				distanceStr = new BigDecimal(distance / 1000.0).setScale(1, BigDecimal.ROUND_HALF_UP)
						.doubleValue() + "千米以内";
			}

			// Same count label as the string overload, but nothing overrides it afterwards.
			int showCount = jsonObject.has("showCount") ? jsonObject.getInt("showCount") : 0;
			if (showCount >= 10000) {
				hot_num = showCount / 10000 + "w+";
			} else {
				hot_num = showCount + "";
			}
		} catch (JSONException e) {
			AppUtils.log("exception=" + e.getMessage());

			e.printStackTrace();
		}
		return this;
	}

	/**
	 * Reads "total" into totalVoteNum and appends one voteBean for each element of the "vote"
	 * array to voteList, which is not cleared first. Fields missing from an element keep the
	 * voteBean defaults (empty text, id -1, count 0). An element that is not an object throws, so
	 * options read before it stay in the list and the rest are skipped.
	 */
	public void voteStringToBean(JSONObject voteJson) {
		JSONArray voteArray;
		try {
			totalVoteNum = voteJson.has("total") ? voteJson.getInt("total") : 0;
			voteArray = null;
			if (voteJson.has("vote")) {
				voteArray = voteJson.getJSONArray("vote");
			}

			if (null != voteArray && voteArray.length() > 0) {
				for (int i = 0; i < voteArray.length(); i++) {
					voteBean bean = new voteBean(this);
					JSONObject object = voteArray.getJSONObject(i);
					if (object != null) {
						bean.vote_description = object.has("vote_description") ? object.getString("vote_description")
								: "";
						bean.vote_id = object.has("vote_id") ? object.getInt("vote_id") : -1;
						bean.vote_num = object.has("vote_num") ? object.getInt("vote_num") : 0;
						voteList.add(bean);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * One vote option; it keeps in outer the ItemBean it was parsed for.
	 */
	public static class voteBean {
		public String vote_description;
		public int vote_id;
		public int vote_num;

		public voteBean(ItemBean outer) {
			this.outer = outer;
			vote_description = "";
			vote_id = -1;
			vote_num = 0;
		}

		final ItemBean outer;
	}
}
