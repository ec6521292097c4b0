/*
 * Extends EcalendarTableDataBean to store one health record, whose inherited data string holds
 * JSON. initData and getDataStringToBean parse that string into typed fields: weight, temperature,
 * mood, fetal movements, symptoms, and a type value whose meaning depends on sub_catId. setData
 * does the reverse and replaces data with JSON holding only the field that matches sub_catId.
 * After changing data, call initData; after changing fields, call setData before data is used.
 */
package cn.ralvitor.ecalendar.bean;

import android.content.Context;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.manager.AppUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcalendarHealthBean extends EcalendarTableDataBean {
	public float weight = 0;// 体重
	public float temp = 0;	// 体温
	public int fetal = 0;
	public int fetal_total = 0;
	public ArrayList<EcalendarHealthBeanFetalBean> fetal_items = new ArrayList<EcalendarHealthBeanFetalBean>();
	
	public int fetal_rate = 0;// 胎心
	public int type;	// 月经
	public int aiai = 0;// 爱爱
	public int mood = 0;// 心情
	
	public boolean isValid = false;
	public PeriodBean validBean = null;
	public int pos = 0;
	
	public ArrayList<EcalendarHealthBeanHealthStatus> healthStatusList = new ArrayList<EcalendarHealthBeanHealthStatus>();

	/**
	 * Keys that are absent leave their fields unchanged. A JSONException stops parsing partway,
	 * keeping the values read before it.
	 */
	public void getDataStringToBean(Context who) {
		if (!TextUtils.isEmpty(data)) {
			JSONObject json;
			try {
				json = new JSONObject(data);
				if (json.has("weight")) {
					weight = (float) json.getDouble("weight");
				}
				if (json.has("temp")) {
					temp = (float) json.getDouble("temp");
				}
				if (json.has("fetal_rate")) {
					fetal_rate = json.getInt("fetal_rate");
				}
				if (json.has("mood")) {
					mood = json.getInt("mood");
				}
				if (json.has("fetal")) {
					JSONObject json2 = json.getJSONObject("fetal");
					if (json2.has("fetal_total")) {
						fetal_total = json2.getInt("fetal_total");
					}
					if (json2.has("fetal_items")) {
						JSONArray jsl = json2.getJSONArray("fetal_items");
						// Items are cleared only when the array is non-empty, so an empty
						// fetal_items array keeps any earlier items.
						if (jsl!=null && jsl.length()>0) {
							fetal_items.clear();
							for (int i = 0; i < jsl.length(); i++) {
								EcalendarHealthBeanFetalBean bean = new EcalendarHealthBeanFetalBean();
								bean.time = jsl.getJSONObject(i).getLong("time");
								bean.num = jsl.getJSONObject(i).getInt("num");
								fetal_items.add(bean);
							}
						}
					}
				}
				// The same "type" key holds the menstruation type for 6001, the aiai value for
				// 6002 and the fetal rate for 6007.
				if (sub_catId == EcalendarHealthBeanHealthType.yueJing) {
					if (json.has("type")) {
						type = json.getInt("type");
					}
				} else if (sub_catId == 6002) {
					if (json.has("type")) {
						aiai = json.getInt("type");
					}
				} else if (sub_catId == EcalendarHealthBeanHealthType.fetal_rate) {
					if (json.has("type")) {
						fetal_rate = json.getInt("type");
					}
				}
				// The key is capitalised here; each symptom type is resolved to its display name
				// through AppUtils.getSymptomName.
				if (json.has("Symptom")) {
					JSONArray jsl = json.getJSONArray("Symptom");
					if (jsl!=null && jsl.length()>0) {
						healthStatusList.clear();
						for (int i = 0; i < jsl.length(); i++) {
							EcalendarHealthBeanHealthStatus bean = new EcalendarHealthBeanHealthStatus();
							bean.type = jsl.getJSONObject(i).getInt("type");
							bean.result = AppUtils.getSymptomName(who,bean.type);
							healthStatusList.add(bean);
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Only delegates to the parser, so it must be called again after data changes.
	 */
	public void initData(Context who) {
		getDataStringToBean(who);
	}

	/**
	 * Builds fresh JSON for sub_catId alone: for 6003 with weight 52.5 it stores {"weight":52.5},
	 * and an unmatched sub_catId stores {}.
	 */
	public void setData() {

		try {
			JSONObject object = new JSONObject();
			if (sub_catId == EcalendarHealthBeanHealthType.weight) {
				object.put("weight", weight);
			} else if (sub_catId == EcalendarHealthBeanHealthType.tempreture) {
				object.put("temp", temp);
			} else if (sub_catId == EcalendarHealthBeanHealthType.yueJing) {
				object.put("type", type);
			} else if (sub_catId == EcalendarHealthBeanHealthType.tongFang) {
				// aiai is saved under "type", which is where the parser reads it back for
				// sub_catId 6002.
				object.put("type", aiai);
			} else if (sub_catId == EcalendarHealthBeanHealthType.healthStatus) {
				JSONArray jArray2 = new JSONArray();
				for (EcalendarHealthBeanHealthStatus bean : healthStatusList) {
					JSONObject j = new JSONObject();
					j.put("type", bean.type);
					jArray2.put(j);
				}
				object.put("Symptom", jArray2);
			} else if (sub_catId == EcalendarHealthBeanHealthType.checkOutMood) {
				object.put("mood", mood);
			}  else if (sub_catId == EcalendarHealthBeanHealthType.fetal_rate) {
				// The fetal rate is written under "type", the key the parser checks when sub_catId
				// is 6007.
				object.put("type", fetal_rate);
			}  else if (sub_catId == EcalendarHealthBeanHealthType.fetal) {
				// Fetal data is nested under "fetal" with fetal_items and fetal_total, matching
				// the shape the parser expects.
				JSONObject object2 = new JSONObject();
				JSONArray jArray2 = new JSONArray();
				for (EcalendarHealthBeanFetalBean bean : fetal_items) {
					JSONObject j = new JSONObject();
					j.put("time", bean.time);
					j.put("num", bean.num);
					jArray2.put(j);
				}
				object2.put("fetal_items", jArray2);
				object2.put("fetal_total", fetal_total);
				object.put("fetal", object2);
			}
			// data is replaced even when no branch matched, which discards what was stored before.
			data = object.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
