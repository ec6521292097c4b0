/*
 * A row in the conversation list that pairs a peer's profile with an optional chat-SDK
 * conversation or group item, tagged with a SysMessage_type. beanToString and stringToBean
 * round-trip only ten profile keys. mEMConversation, mChatGroupListItemBean, sysmessage_type and
 * user_group are never serialised. stringToBean checks each key with has and falls back to "" or 0
 * when it is missing.
 */
package cn.ralvitor.ecalendar.bean;

import cn.ralvitor.ecalendar.tools.chat.item.ChatGroupListItemBean;

import com.easemob.chat.EMConversation;

import org.json.JSONException;
import org.json.JSONObject;

public class FriendConversationBean {
    public String avatar;
    /**
     * Stays null until assigned; the JSON methods neither write nor restore it.
     */
    public EMConversation mEMConversation;
    public String uid;
    public ChatGroupListItemBean mChatGroupListItemBean;
    public long follow_time;
    public String nick_name;
    public SysMessage_type sysmessage_type;
    public String hx_id;
    public int user_group;
    public int follow_number;
    public int thread_number;
    public int fans_number;
    public int is_follow;
    public int like_thread_number;

    /**
     * Kind of row; the constructor sets MESSAGE, and the value is not persisted by beanToString.
     */
    public enum SysMessage_type {
        FOLLOWTA,
        COMMEND,
        COMMENT,
        FAVORITE,
        MEILIADMIN,
        MESSAGE,
        FILTER
    }

    public FriendConversationBean() {
        this.mEMConversation = null;
        this.mChatGroupListItemBean = null;
        this.sysmessage_type = SysMessage_type.MESSAGE;
        this.uid = "";
        this.nick_name = "";
        this.follow_time = 0;
        this.avatar = "";
        this.follow_number = 0;
        this.thread_number = 0;
        this.fans_number = 0;
        this.is_follow = 0;
        this.like_thread_number = 0;
        this.hx_id = "";
        this.user_group = 0;
    }

    /**
     * user_group is left out, and stringToBean does not read it either, so it keeps its current
     * value across a round trip.
     */
    public String beanToString() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uid", this.uid);
            jsonObject.put("nick_name", this.nick_name);
            jsonObject.put("follow_time", this.follow_time);
            jsonObject.put("avatar", this.avatar);
            jsonObject.put("follow_number", this.follow_number);
            jsonObject.put("thread_number", this.thread_number);
            jsonObject.put("fans_number", this.fans_number);
            jsonObject.put("is_follow", this.is_follow);
            jsonObject.put("like_thread_number", this.like_thread_number);
            jsonObject.put("hx_id", this.hx_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    public String getString() {
        return "" + "uid=" + this.uid + "nick_name=" + this.nick_name + "follow_number=" + this.follow_number + "thread_number=" + this.thread_number + "is_follow=" + this.is_follow + " hx_id:" + this.hx_id;
    }

    /**
     * A key that is present but holds a mistyped value throws at that key. The fields assigned
     * before it keep their new values, and the rest stay as they were.
     */
    public void stringToBean(String jsonStr) {
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            String key = "uid";
            String stringValue = "";
            this.uid = jsonObject.has(key) ? jsonObject.getString(key) : stringValue;
            key = "nick_name";
            this.nick_name = jsonObject.has(key) ? jsonObject.getString(key) : stringValue;
            key = "follow_time";
            this.follow_time = jsonObject.has(key) ? jsonObject.getLong(key) : 0;
            key = "avatar";
            this.avatar = jsonObject.has(key) ? jsonObject.getString(key) : stringValue;
            key = "follow_number";
            this.follow_number = jsonObject.has(key) ? jsonObject.getInt(key) : 0;
            key = "thread_number";
            this.thread_number = jsonObject.has(key) ? jsonObject.getInt(key) : 0;
            key = "fans_number";
            this.fans_number = jsonObject.has(key) ? jsonObject.getInt(key) : 0;
            key = "is_follow";
            this.is_follow = jsonObject.has(key) ? jsonObject.getInt(key) : 0;
            key = "like_thread_number";
            this.like_thread_number = jsonObject.has(key) ? jsonObject.getInt(key) : 0;
            key = "hx_id";
            // stringValue stays "" until this point, so the earlier string defaults are unaffected by
            // this reassignment.
            if (jsonObject.has(key)) {
                stringValue = jsonObject.getString(key);
            }
            this.hx_id = stringValue;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
