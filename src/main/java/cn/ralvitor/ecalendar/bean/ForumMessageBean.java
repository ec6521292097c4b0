/*
 * A forum notification parsed from JSON, with a check that it has the requested message type and a
 * relative "time ago" label. The constructor records the wanted type. stringToJson rejects a
 * record whose msg_type differs, copies the top-level fields and then the fields of the nested
 * "msg" object. It derives date from create_time through formatDateInMillis, and setDate repeats
 * that derivation on demand.
 */
package cn.ralvitor.ecalendar.bean;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class ForumMessageBean {
    /**
     * Values that msg_type can be compared against; request_msg_type holds one of them to select
     * which messages stringToJson accepts.
     */
    public static final int MSG_COMMENT_ME = 1;
    public static final int MSG_like_MY_THREAD = 2;
    public static final int MSG_MY_COMMENT = 4;
    public static final int MSG_SYS = 9;
    public String activity;
    public String avatar;
    public String comment;
    public int commentId;
    public String content;
    public String cover;
    public long create_time;
    public String date;
    public int id;
    public int msg_status;
    public int msg_type;
    public String nick;
    public int request_msg_type;
    public int thread_id;
    public int toCommentId;
    public String toCommentNick;
    public String toCommentSummary;
    public String toCommentUid;
    public String type;
    public String uid;


    public ForumMessageBean(int request_msg_type) {
        this.request_msg_type = 0;
        this.request_msg_type = request_msg_type;
    }

    /**
     * endTime is in milliseconds, and whole units are found by integer division of the elapsed
     * time. Seven or more days shows the date, otherwise days, hours or minutes ago. For example,
     * 90 minutes gives hours 1, so "1小时前", and 8 days gives "yyyy-MM-dd". 0 returns "", and a
     * future time gives a negative or zero difference that falls through to "刚刚".
     */
    public String formatDateInMillis(long endTime) {
        String timeStr = "";
        if (endTime == 0) {
            return timeStr;
        }
        long currentTimeMillis = Calendar.getInstance().getTimeInMillis();
        long diff = currentTimeMillis - endTime;
        long hours = diff / 3600000;
        long day = diff / 86400000;
        if (day >= 7) {
            // SimpleDateFormat uses the device's default time zone and locale.
            return new SimpleDateFormat("yyyy-MM-dd").format(Long.valueOf(endTime));
        }
        if (day >= 1) {
            return day + "天前";
        }
        if (hours >= 1) {
            return hours + "小时前";
        }
        // Here hours is 0, so diff is under an hour and the modulo leaves it unchanged: 30 minutes
        // gives "30分钟前", and under a minute gives "刚刚".
        long minute = (diff % 3600000) / 60000;
        if (minute >= 1) {
            return minute + "分钟前";
        }
        return "刚刚";
    }

    public void setDate() {
        this.date = formatDateInMillis(this.create_time);
    }

    /**
     * Returns false only for empty input or a msg_type that differs from request_msg_type, and
     * true otherwise. True is returned even after a JSONException stops parsing midway, so it does
     * not mean every field was read. A record with no msg_type key passes the type check.
     */
    public boolean stringToJson(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            return false;
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            if (jsonObject.has("msg_type")) {
                this.msg_type = jsonObject.getInt("msg_type");
                if (this.msg_type != this.request_msg_type) {
                    return false;
                }
            }
            if (jsonObject.has("id")) {
                this.id = jsonObject.getInt("id");
            }
            if (jsonObject.has("create_time")) {
                this.create_time = jsonObject.getLong("create_time");
                this.date = formatDateInMillis(this.create_time);
            }
            if (jsonObject.has("msg_status")) {
                this.msg_status = jsonObject.getInt("msg_status");
            }
            if (jsonObject.has("msg")) {
                // "msg" is read as text and parsed again. Keys absent from it leave their fields
                // at previous values (null or 0 for a new bean).
                JSONObject msgObject = new JSONObject(jsonObject.getString("msg"));
                if (msgObject.has("uid")) {
                    this.uid = msgObject.getString("uid");
                }
                if (msgObject.has("nick")) {
                    this.nick = msgObject.getString("nick");
                }
                if (msgObject.has("type")) {
                    this.type = msgObject.getString("type");
                }
                if (msgObject.has("cover")) {
                    this.cover = msgObject.getString("cover");
                }
                if (msgObject.has("avatar")) {
                    this.avatar = msgObject.getString("avatar");
                }
                if (msgObject.has("comment")) {
                    this.comment = msgObject.getString("comment");
                }
                if (msgObject.has("content")) {
                    this.content = msgObject.getString("content");
                }
                if (msgObject.has("thread_id")) {
                    this.thread_id = msgObject.getInt("thread_id");
                }
                if (msgObject.has("commentId")) {
                    this.commentId = msgObject.getInt("commentId");
                }
                if (msgObject.has("toCommentId")) {
                    this.toCommentId = msgObject.getInt("toCommentId");
                }
                if (msgObject.has("toCommentUid")) {
                    this.toCommentUid = msgObject.getString("toCommentUid");
                }
                if (msgObject.has("toCommentNick")) {
                    this.toCommentNick = msgObject.getString("toCommentNick");
                }
                if (msgObject.has("toCommentSummary")) {
                    this.toCommentSummary = msgObject.getString("toCommentSummary");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return true;
    }
}
