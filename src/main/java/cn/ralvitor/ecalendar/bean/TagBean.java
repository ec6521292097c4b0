package cn.ralvitor.ecalendar.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A forum topic (tag). name_str, search, header_visible and is_more are list display state and are
 * not stored.
 */
public class TagBean {
    public int id = 0;
    public String name = "";
    public String desc = "";
    public String cover = "";
    public String avatar = "";
    public String creator = "";
    public String share_link = "";
    public String tab1_name = "";
    public String tab2_name = "";
    public int hot_num = 0;
    public int new_num = 0;
    public int is_follow = 0;
    public int is_special_cl = 0;
    public int unread_thread_num = 0;

    public CharSequence name_str = "";
    public boolean search = false;
    public int header_visible = 0;
    public int is_more = 0;

    public String beanToString() {
        JSONObject json = new JSONObject();
        try {
            json.put("id", id);
            json.put("name", name);
            json.put("desc", desc);
            json.put("cover", cover);
            json.put("avatar", avatar);
            json.put("creator", creator);
            json.put("share_link", share_link);
            json.put("tab1_name", tab1_name);
            json.put("tab2_name", tab2_name);
            json.put("hot_num", hot_num);
            json.put("new_num", new_num);
            json.put("is_follow", is_follow);
            json.put("is_special_cl", is_special_cl);
            json.put("unread_thread_num", unread_thread_num);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /** Reads the keys beanToString writes; missing ones keep their defaults. */
    public void stringToBean(String str) {
        try {
            JSONObject json = new JSONObject(str);
            id = json.optInt("id");
            name = json.optString("name");
            desc = json.optString("desc");
            cover = json.optString("cover");
            avatar = json.optString("avatar");
            creator = json.optString("creator");
            share_link = json.optString("share_link");
            tab1_name = json.optString("tab1_name");
            tab2_name = json.optString("tab2_name");
            hot_num = json.optInt("hot_num");
            new_num = json.optInt("new_num");
            is_follow = json.optInt("is_follow");
            is_special_cl = json.optInt("is_special_cl");
            unread_thread_num = json.optInt("unread_thread_num");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
