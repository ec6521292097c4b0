/*
 * Holds a horoscope reading: a status, four integer scores and several descriptive strings, stored
 * and restored as JSON under keys equal to the field names. getCacheKey returns the same constant
 * for every instance. stringToBean fills this instance and returns it.
 */
package cn.ralvitor.ecalendar.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class AstroBean {

	public int statue = 0;
	public int zonghe;
	public int aiqing;
	public int gongzuo;
	public int licai;

	public String date = "";
	public String type = "";
	public String jiangkang = "";
	public String xinyunyanse = "";
	public String xingyunshuzi = "";
	public String supei = "";
	public String yunshi = "";
	public String aiqingyun = "";
	public String shiyeyun = "";
	public String caiyun = "";

	public String getCacheKey() {
		return "astroBean";
	}

	/**
	 * Every key is required: getInt and getString throw JSONException on a missing key, and the
	 * catch ends parsing there. For example, a string missing "licai" updates statue through
	 * gongzuo but leaves licai and all string fields as they were. Null input returns this
	 * unchanged.
	 */
	public AstroBean stringToBean(String str) {
		if (str != null) {
			try {
				JSONObject jsonObj = new JSONObject(str);
				statue = jsonObj.getInt("statue");
				zonghe = jsonObj.getInt("zonghe");
				aiqing = jsonObj.getInt("aiqing");
				gongzuo = jsonObj.getInt("gongzuo");
				licai = jsonObj.getInt("licai");

				date = jsonObj.getString("date");
				type = jsonObj.getString("type");
				jiangkang = jsonObj.getString("jiangkang");
				xinyunyanse = jsonObj.getString("xinyunyanse");
				xingyunshuzi = jsonObj.getString("xingyunshuzi");
				supei = jsonObj.getString("supei");
				yunshi = jsonObj.getString("yunshi");
				aiqingyun = jsonObj.getString("aiqingyun");
				shiyeyun = jsonObj.getString("shiyeyun");
				caiyun = jsonObj.getString("caiyun");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return this;
	}

	/**
	 * Writes the same fifteen keys that stringToBean requires, so its output can be read back
	 * without a missing-key failure.
	 */
	public String beanToString() {
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("statue", statue);
			jsonObj.put("zonghe", zonghe);
			jsonObj.put("aiqing", aiqing);
			jsonObj.put("gongzuo", gongzuo);
			jsonObj.put("licai", licai);
			jsonObj.put("date", date);
			jsonObj.put("type", type);
			jsonObj.put("jiangkang", jiangkang);
			jsonObj.put("xinyunyanse", xinyunyanse);
			jsonObj.put("xingyunshuzi", xingyunshuzi);
			jsonObj.put("supei", supei);
			jsonObj.put("yunshi", yunshi);
			jsonObj.put("aiqingyun", aiqingyun);
			jsonObj.put("shiyeyun", shiyeyun);
			jsonObj.put("caiyun", caiyun);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jsonObj.toString();
	}
}
