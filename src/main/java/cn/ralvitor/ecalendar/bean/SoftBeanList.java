/*
 * Holds one page of SoftBean entries with page and total counters. It serializes them as an object
 * whose "list" array stores each bean as its own JSON text, and stringToBean parses that back bean
 * by bean. It also exposes a fixed cache key and can release every icon Bitmap.
 */
package cn.ralvitor.ecalendar.bean;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SoftBeanList {
	public int page = 0;
	public int total = 0;
	public ArrayList<SoftBean> softList = new ArrayList<SoftBean>();
	private String cacheKey="toolAdViewBean";
	
	public String beanToString() {
		JSONObject ja = new JSONObject();
		try {
			ja.put("page", page);
			ja.put("total", total);
			JSONArray array=new JSONArray();
			for(SoftBean bean:softList){
				// Each element is a JSON string, not a nested object, which is why parsing reads
				// elements with getString.
				array.put(bean.beanToString());
			}
			ja.put("list", array);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ja.toString();
	}
	public String getCacheKey(){
    	return cacheKey;
    }
	
	/**
	 * Sets each reference to null after recycling it, so later code can test for a missing icon
	 * instead of touching a recycled Bitmap.
	 */
	public void recyleBitmaps() {
		Iterator<SoftBean> iter = softList.iterator();
		while (iter.hasNext()) {
			SoftBean bean = iter.next();
			if (bean.iconBmp != null) {
				bean.iconBmp.recycle();
				bean.iconBmp = null;
			}
		}
	}
	/**
	 * Returns null only for null or empty input; a parse error still returns this, possibly partly
	 * filled.
	 */
	public SoftBeanList stringToBean(String json){
		if (json != null && !json.equals("")) {
			JSONObject jo = null;
			try {
				jo = new JSONObject(json);
				page = jo.getInt("page");
				total = jo.getInt("total");
				// getString yields the array's text, which is parsed again here.
				JSONArray array=new JSONArray(jo.getString("list"));
				if(array!=null){
					for(int i=0;i<array.length();i++){
						SoftBean bean=new SoftBean();
						bean.stringToBean(array.getString(i));
						// Entries are appended without clearing softList, so parsing twice into
						// one instance holds both sets of entries.
						softList.add(bean);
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
