/*
 * Holds a result code and a list of tip ads under the fixed cache key "TipsAdKey". beanToString
 * stores each ad as JSON text in an "array" field, and stringToBean rebuilds the list from it.
 */
package cn.ralvitor.ecalendar.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TipsADListBean {
	/**
	 * Stays at this value until stringToBean reads "resultCode".
	 */
	public String resultCode = "1004";
	public ArrayList<TipsADBean> list=new ArrayList<TipsADBean>();
	public String beanToString(){
		JSONObject ja = new JSONObject();
		JSONArray array=new JSONArray();
		for(TipsADBean bean:list){
			array.put(bean.beanToString());
		}
		try {
			ja.put("resultCode", resultCode);
			ja.put("array", array);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ja.toString();
	}
	
	public String getCacheKey(){
		return "TipsAdKey";
	}
	
	public TipsADListBean stringToBean(String json){
		if (json != null && !json.equals("")) {
			JSONObject jo;
			// The list is cleared before parsing, so a failed parse leaves only the ads read
			// before the error, possibly none.
			list.clear();
			try {
				jo = new JSONObject(json);
				resultCode=jo.getString("resultCode");
				JSONArray array = jo.getJSONArray("array");
				for(int i=0;i<array.length();i++){
					TipsADBean bean=new TipsADBean();
					// Each element must be the JSON text of a TipsADBean.
					bean.stringToBean(array.getString(i));
					list.add(bean);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return this;
		}
		return this;
	}
}
