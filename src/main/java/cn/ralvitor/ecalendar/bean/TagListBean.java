package cn.ralvitor.ecalendar.bean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * One page of topics from a topic list reply.
 */
public class TagListBean {
    public String status = "";
    public String desc = "";
    public int total = 0;
    public int page = 0;
    public String lastTimestamp = "";
    public ArrayList<TagBean> tagList = new ArrayList<TagBean>();

    /** Reads a topic list reply (status, desc, total, page, lastTimeStamp, data[]), as cached. */
    public void stringToBean(String str) {
        try {
            JSONObject json = new JSONObject(str);
            status = json.optString("status");
            desc = json.optString("desc");
            total = json.optInt("total");
            page = json.optInt("page");
            lastTimestamp = json.optString("lastTimeStamp");
            JSONArray data = json.optJSONArray("data");
            for (int i = 0; data != null && i < data.length(); i++) {
                TagBean tag = new TagBean();
                tag.stringToBean(data.getString(i));
                tagList.add(tag);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
