/*
 * Holds id, cover, name, desc, view_num and user fields, turns them into a JSONObject and reads
 * them back from one using the same eleven keys.
 */
package cn.ralvitor.ecalendar.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class SingleTopicBean {
    public String avatar = "";
    public String cover = "";
    public String desc = "";
    public int id = 0;
    public String name = "";
    public String uid = "";
    public String user_avatar = "";
    public int user_group = 0;
    public int user_level = 0;
    public String user_nick = "";
    public int view_num = 0;

    /**
     * Returns the JSONObject itself rather than text. Its keys are exactly the ones jsonToBean
     * reads, so the two methods round-trip.
     */
    public JSONObject beanToString() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", this.id);
            jsonObject.put("cover", this.cover);
            jsonObject.put("name", this.name);
            jsonObject.put("desc", this.desc);
            jsonObject.put("view_num", this.view_num);
            jsonObject.put("uid", this.uid);
            jsonObject.put("avatar", this.avatar);
            jsonObject.put("user_level", this.user_level);
            jsonObject.put("user_group", this.user_group);
            jsonObject.put("user_nick", this.user_nick);
            jsonObject.put("user_avatar", this.user_avatar);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * json must not be null, since every line dereferences it. Absent keys become 0 or "" through
     * optInt and optString. A value of another type is converted when possible, so a view_num of
     * "12" gives 12; otherwise the field falls back to the default.
     */
    public void jsonToBean(JSONObject json) {
        this.id = json.optInt("id");
        this.cover = json.optString("cover");
        this.name = json.optString("name");
        this.desc = json.optString("desc");
        this.view_num = json.optInt("view_num");
        this.avatar = json.optString("avatar");
        this.uid = json.optString("uid");
        this.user_level = json.optInt("user_level");
        this.user_group = json.optInt("user_group");
        this.user_nick = json.optString("user_nick");
        this.user_avatar = json.optString("user_avatar");
    }
}
