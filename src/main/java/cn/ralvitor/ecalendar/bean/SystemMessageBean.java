/*
 * Models one system message with a read flag, title, content, activity name and timestamp. It is
 * built from arguments by dataToBean or from stored JSON by stringToBean, and saved with
 * beanToString. Both builders return null instead of this when the input is unusable.
 */
package cn.ralvitor.ecalendar.bean;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 系统消息
 */
public class SystemMessageBean extends BaseBean {
    /**
     * Written and read as an int; 0 is also used when the key is missing.
     */
    public int isRead = 0;
    public String title;
    public String content;
    public String activity;
    public long timestamp = 0;

    public SystemMessageBean dataToBean(String title, String content, String activity, long timestamp) {
        // Content and activity are required, while title may be empty or null; a rejected call
        // leaves the fields unchanged.
        if (TextUtils.isEmpty(activity) || TextUtils.isEmpty(content)) {
            return null;
        }
        this.title = title;
        this.content = content;
        this.activity = activity;
        this.timestamp = timestamp;
        return this;
    }

    public String beanToString() {
        JSONObject ja = new JSONObject();
        try {
            ja.put("isRead", isRead);
            ja.put("title", title);
            ja.put("content", content);
            ja.put("activity", activity);
            ja.put("timestamp", timestamp);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ja.toString();
    }

    public SystemMessageBean stringToBean(String json) {
        // The literal text "null" is treated like empty input, so a stored null value also yields
        // null.
        if (!TextUtils.isEmpty(json) && !"null".equals(json)) {
            try {
                JSONObject jo = new JSONObject(json);
                // has() checks supply defaults for absent keys: {"title":"a"} gives isRead 0,
                // content "" and timestamp 0. A value of the wrong type still throws and stops the
                // reads after it.
                isRead = jo.has("isRead") ? jo.getInt("isRead") : 0;
                title = jo.has("title") ? jo.getString("title") : "";
                content = jo.has("content") ? jo.getString("content") : "";
                activity = jo.has("activity") ? jo.getString("activity") : "";
                timestamp = jo.has("timestamp") ? jo.getLong("timestamp") : 0;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return this;
        }
        return null;
    }

}
