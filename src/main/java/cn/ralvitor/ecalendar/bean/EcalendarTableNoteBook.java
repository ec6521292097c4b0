package cn.ralvitor.ecalendar.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcalendarTableNoteBook extends EcalendarTableDataBean {
	public String city = "";
	public String weather = "";
	public String temph = "";
	public String templ = "";
	public int mood;
	public String image = "";
	public String category_name = "";
	public String timeString = "";
	public String dateString = "";
	public boolean isVisibleBig = true;
	public String sourceTitle = "";

	public String getNoteBookInfoString() {

		JSONObject json = new JSONObject();
		try {
			json.put("year", syear);
			json.put("month", smonth);
			json.put("date", sdate);
			json.put("hour", shour);
			json.put("minute", sminute);
			json.put("catid", catId);
			json.put("city", city);
			json.put("weather", weather);
			json.put("temph", temph);
			json.put("templ", templ);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return json.toString();
	}

	public void setNoteBookInfoToBean(String source) {
		JSONObject json = null;
		// Null or empty input leaves the bean unchanged.
		if (source == null || source.equals(""))
			return;

		try {
			json = new JSONObject(source);

			// Every key is required: getInt and getString throw on a missing key, so fields read
			// before that key are updated and the rest keep their old values.
			syear = json.getInt("year");
			smonth = json.getInt("month");
			sdate = json.getInt("date");
			shour = json.getInt("hour");
			sminute = json.getInt("minute");
			catId = json.getInt("catid");
			city = json.getString("city");
			weather = json.getString("weather");
			temph = json.getString("temph");
			templ = json.getString("templ");
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Stores into this.title as well as returning it. A 60-character title becomes its first 50
	 * characters, and null or empty input gives an empty string.
	 */
	public String getTitle(String title) {

		if (title == null || "".equals(title)) {
			this.title = "";
		} else {
			if (title.length() > 50) {
				this.title = title.substring(0, 50);
			} else {
				this.title = title;
			}
		}

		return this.title;
	}

	/**
	 * Stores a preview in this.note. Text over 30 characters is cut to 30 and "..." is appended,
	 * so a 40-character note becomes 33 characters long.
	 */
	public String getContent(String note) {

		if (note == null || "".equals(note)) {
			this.note = "";
		} else {
			if (note.length() > 30) {
				this.note = note.substring(0, 30) + "...";
			} else {
				this.note = note;
			}
		}

		return this.note;
	}

	/**
	 * Media items of type 1 to keep. Unlike the other lists, this one starts null and is created
	 * the first time media is read.
	 */
	public ArrayList<NoteBookMediaBean> picList;// 图片缓存路径
	/**
	 * Type 1 items whose action is "D". jsonStringToBean appends to this list without clearing it
	 * first.
	 */
	public ArrayList<NoteBookMediaBean> deletePicList = new ArrayList<NoteBookMediaBean>();// 删除图片缓存路径
	public ArrayList<NoteBookMediaBean> voiceList = new ArrayList<NoteBookMediaBean>();// 录音缓存路径
	public ArrayList<NoteBookMediaBean> deleteVoiceList = new ArrayList<NoteBookMediaBean>();// 删除录音缓存路径
	public ArrayList<NoteBookTodoBean> todolist = new ArrayList<NoteBookTodoBean>();

	public String beanToJsonString() {
		JSONObject json = new JSONObject();

		try {
			json.put("city", city);
			json.put("weather", weather);
			json.put("temph", temph);
			json.put("templ", templ);
			json.put("mood", mood);
			// Kept and deleted pictures and voices all go into one array; each item's type and
			// action let jsonStringToBean sort them back out.
			JSONArray jsonPicList = new JSONArray();
			if (picList != null) {
				for (NoteBookMediaBean bean : picList) {
					JSONObject object = new JSONObject();
					object.put("path", bean.path);
					object.put("size", bean.size);
					object.put("media_id", bean.mideaId);
					object.put("type", bean.type);
					object.put("action", bean.action);
					jsonPicList.put(object);
				}
			}
			if (deletePicList != null)
				for (NoteBookMediaBean bean : deletePicList) {
					JSONObject object = new JSONObject();
					object.put("path", bean.path);
					object.put("size", bean.size);
					object.put("media_id", bean.mideaId);
					object.put("type", bean.type);
					object.put("action", bean.action);
					jsonPicList.put(object);
				}
			if (voiceList != null) {
				for (NoteBookMediaBean bean : voiceList) {
					JSONObject object = new JSONObject();
					object.put("path", bean.path);
					object.put("size", bean.size);
					object.put("media_id", bean.mideaId);
					object.put("type", bean.type);
					object.put("action", bean.action);
					jsonPicList.put(object);
				}
			}
			if (deleteVoiceList != null)
				for (NoteBookMediaBean bean : deleteVoiceList) {
					JSONObject object = new JSONObject();
					object.put("path", bean.path);
					object.put("size", bean.size);
					object.put("media_id", bean.mideaId);
					object.put("type", bean.type);
					object.put("action", bean.action);
					jsonPicList.put(object);
				}
			json.put("medias", jsonPicList);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return json.toString();
	}

	/**
	 * Missing top-level keys fall back to an empty string, or to 0 for mood.
	 */
	public void jsonStringToBean(String data) {
		if (data != null && !data.equals("")) {
			JSONObject json = null;
			try {
				json = new JSONObject(data);
				JSONArray jsonPicList = null;
				city = json.has("city") ? json.getString("city") : "";
				weather = json.has("weather") ? json.getString("weather") : "";
				temph = json.has("temph") ? json.getString("temph") : "";
				templ = json.has("templ") ? json.getString("templ") : "";
				mood = json.has("mood") ? json.getInt("mood") : 0;

				jsonPicList = json.has("medias") ? json.getJSONArray("medias") : null;
				// a legacy single "image" entry is turned into a picture media item
				if (json.has("image") && !"".equals(json.getString("image"))) {
					if (jsonPicList == null) {
						jsonPicList = new JSONArray();
					}
					JSONObject object = new JSONObject();
					object.put("path", json.getString("image"));
					// The added entry stores type as the string "1"; org.json's getInt converts it
					// to 1, and its empty action is not "D", so it is filed in picList.
					object.put("text", "");
					object.put("size", "");
					object.put("media_id", "");
					object.put("type", "1");
					object.put("action", "");
					jsonPicList.put(object);
				}

				// Only picList is reset before refilling; voiceList and both delete lists are
				// added to on top of their current contents.
				if (jsonPicList != null && jsonPicList.length() > 0) {
					if (picList == null)
						picList = new ArrayList<NoteBookMediaBean>();
					else
						picList.clear();

					for (int i = 0, len = jsonPicList.length(); i < len; i++) {

						// Each item has its own try, so one malformed entry is skipped without
						// losing the rest.
						try {
							NoteBookMediaBean bean = new NoteBookMediaBean();
							JSONObject tmp = jsonPicList.getJSONObject(i);
							if (tmp.has("action"))
								bean.action = tmp.getString("action");
							if (tmp.has("path"))
								bean.path = tmp.getString("path");
							if (tmp.has("size"))
								bean.size = tmp.getString("size");
							if (tmp.has("media_id"))
								bean.mideaId = tmp.getString("media_id");

							// Items with no type, or with a type other than 1 or 2, are parsed but
							// not stored.
							if (tmp.has("type")) {
								bean.type = tmp.getInt("type");
								if (bean.type == 1) {
									if ("D".equals(bean.action))
										deletePicList.add(bean);
									else
										picList.add(bean);
								} else if (bean.type == 2) {
									if ("D".equals(bean.action))
										deleteVoiceList.add(bean);
									else
										voiceList.add(bean);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} else {
					// With no media at all, picList is emptied while the other three lists keep
					// their contents.
					if (picList != null)
						picList.clear();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

}
