/*
 * One forum entry (name, description, icon, counters and flags) with a JSON round trip.
 * ForumListBean stores it as a string inside its "list" array and rebuilds it through
 * stringToBean.
 */
package cn.ralvitor.ecalendar.bean;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ForumBean extends BaseBean {
    public String desc;
    public String icon;
    public int is_anonymous;
    public int is_verify;
    public String name;
    public int threads_num;
    public int threads_num_today;
    public int forum_id;
    public int update;

    public ForumBean() {
        this.threads_num = 0;
        this.icon = "";
        this.desc = "";
        this.threads_num_today = 0;
        // -1 is the default until stringToBean reads a real forum_id.
        this.forum_id = -1;
        this.name = "";
        this.is_verify = 0;
        this.is_anonymous = 0;
        this.update = 0;
    }

    /**
     * update is not written, so it does not survive a round trip through stringToBean.
     */
    public String beanToString() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("threads_num", this.threads_num);
            jsonObject.put("icon", this.icon);
            jsonObject.put("forum_id", this.forum_id);
            jsonObject.put("desc", this.desc);
            jsonObject.put("name", this.name);
            jsonObject.put("threads_num_today", this.threads_num_today);
            jsonObject.put("is_verify", this.is_verify);
            jsonObject.put("is_anonymous", this.is_anonymous);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Null or empty input keeps the current values. Every key is required: getInt and getString
     * throw on a missing key, leaving the fields read before it updated and the later ones
     * unchanged. update is never read.
     */
    public void stringToBean(String str) {
        if (!TextUtils.isEmpty(str)) {
            try {
                JSONObject object = new JSONObject(str);
                this.threads_num = object.getInt("threads_num");
                this.icon = object.getString("icon");
                this.desc = object.getString("desc");
                this.threads_num_today = object.getInt("threads_num_today");
                this.forum_id = object.getInt("forum_id");
                this.name = object.getString("name");
                this.is_verify = object.getInt("is_verify");
                this.is_anonymous = object.getInt("is_anonymous");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
