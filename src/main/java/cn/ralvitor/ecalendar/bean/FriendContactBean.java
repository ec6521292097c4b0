/*
 * A user's profile as shown in friend and follow lists. jsonToBean fills it from an already-parsed
 * object, including counters and timestamps, and turns update_time into the display text
 * visitor_time through AppUtils.formatTime. stringToBean and beanToString round-trip only the
 * identity fields uid, nick_name, avatar, hx_id and is_follow; stringToBean also reads user_level.
 * getString builds a debug line.
 */
package cn.ralvitor.ecalendar.bean;

import android.text.TextUtils;

import cn.ralvitor.ecalendar.manager.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class FriendContactBean {
    public String auth;
    public String avatar;
    public String follow_title;
    public String header;
    public String hx_id;
    public int is_black;
    public int is_follow;
    public boolean mIsSelect;
    public String nick_name;
    public String pinyin;
    public int sister_num;
    public int user_group;
    public int user_level;
    public String visitor_time;

    public String uid;
    public long follow_time;
    public long update_time;
    public int follow_number;
    public int thread_number;
    public int fans_number;
    public int like_thread_number;

    public FriendContactBean() {
        this.uid = "";
        this.nick_name = "";
        this.follow_time = 0;
        this.update_time = 0;
        this.visitor_time = "";
        this.avatar = "";
        this.follow_number = 0;
        this.thread_number = 0;
        this.fans_number = 0;
        this.sister_num = 0;
        // The -1 default is lost on parsing: optInt gives 0 when "is_follow" is absent.
        this.is_follow = -1;
        this.like_thread_number = 0;
        this.is_black = 0;
        this.header = "";
        this.auth = "";
        this.pinyin = "";
        this.follow_title = "";
        this.user_group = 0;
        // Likewise, parsing JSON without "user_level" sets 0, not this default of 1.
        this.user_level = 1;
    }

    /**
     * opt* calls do not throw on absent keys, so every listed field is overwritten: absent strings
     * become "" and absent numbers 0. header, auth, pinyin, follow_title and is_black are left as
     * they were. A null jsonObject throws NullPointerException.
     */
    public FriendContactBean jsonToBean(JSONObject jsonObject) {
        this.uid = jsonObject.optString("uid");
        this.nick_name = jsonObject.optString("nick_name");
        this.avatar = jsonObject.optString("avatar");
        this.hx_id = jsonObject.optString("hx_id");
        this.is_follow = jsonObject.optInt("is_follow");
        this.follow_time = jsonObject.optLong("follow_time");
        this.user_group = jsonObject.optInt("user_group");
        this.sister_num = jsonObject.optInt("sister_num");
        this.like_thread_number = jsonObject.optInt("like_thread_number");
        this.fans_number = jsonObject.optInt("fans_number");
        this.thread_number = jsonObject.optInt("thread_number");
        this.follow_number = jsonObject.optInt("follow_number");
        this.user_level = jsonObject.optInt("user_level");
        this.update_time = jsonObject.optLong("update_time");
        this.visitor_time = AppUtils.formatTime(Long.valueOf(this.update_time));
        return this;
    }

    /**
     * Empty input keeps the current values, and only malformed JSON reaches the catch block.
     * beanToString does not write user_level, so passing its output back here sets user_level to
     * 0.
     */
    public FriendContactBean stringToBean(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            return this;
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            this.uid = jsonObject.optString("uid");
            this.nick_name = jsonObject.optString("nick_name");
            this.avatar = jsonObject.optString("avatar");
            this.hx_id = jsonObject.optString("hx_id");
            this.is_follow = jsonObject.optInt("is_follow");
            this.user_level = jsonObject.optInt("user_level");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * hx_id is null unless set, and org.json's put drops null values, so the key can be missing.
     * stringToBean then reads it as "".
     */
    public String beanToString() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uid", this.uid);
            jsonObject.put("nick_name", this.nick_name);
            jsonObject.put("avatar", this.avatar);
            jsonObject.put("hx_id", this.hx_id);
            jsonObject.put("is_follow", this.is_follow);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    public String getString() {
        // Pairs are run together with no separator, except before hx_id.
        return "" + "uid=" + this.uid + "nick_name=" + this.nick_name + "follow_number=" + this.follow_number + "thread_number=" + this.thread_number + "is_follow=" + this.is_follow + " hx_id:" + this.hx_id;
    }
}
