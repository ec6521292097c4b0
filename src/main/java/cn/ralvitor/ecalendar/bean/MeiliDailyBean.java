/*
 * Holds one feed item read from JSON and turns it back into JSON. beanToString builds a JSON
 * string from the fields. jsonToBean and stringToBean fill this same instance, from a JSONObject
 * or from JSON text, and return it, so parsing never creates a new bean. The target field travels
 * under the key "goto" in both directions, and the Cover and Stats objects map to nested JSON
 * objects.
 */
package cn.ralvitor.ecalendar.bean;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class MeiliDailyBean {

    public int id;
    public int thread_id;
    public String icon = "";
    public String title = "";
    public String desc = "";
    /**
     * Created up front so the parsers can write cover, height and width into it without
     * allocating; the parsers expect it to be non-null.
     */
    public Cover cover = new Cover();
    public String from = "";
    public String target = "";
    public String type = "";
    public int replies_num;
    public int like_num;
    public int showCount;
    /**
     * Stays null until a parsed JSON carries a "stats" object; beanToString writes the nested
     * object only when this is set.
     */
    public Stats stats;

    /**
     * A non-static inner class, so each Cover instance belongs to an enclosing bean.
     */
    public class Cover {
        public String cover = "";
        public int height = 0;
        public int width = 0;
    }

    /**
     * Package-private and inner, so only code in this package can create one; the parsers create
     * it here.
     */
    class Stats {
        public String view;
        public String click;
    }

    /**
     * Uses the same keys the parsers read, so stringToBean(beanToString()) restores the fields. A
     * JSONException is only printed, and any keys put before it are still returned.
     */
    public String beanToString() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id);
            jsonObject.put("thread_id", thread_id);
            jsonObject.put("icon", icon);
            jsonObject.put("title", title);
            jsonObject.put("desc", desc);
            // The cover object is left out when its cover string is empty, and the parsers then
            // keep their current Cover values. For example, a bean whose cover.cover is ""
            // round-trips with no "cover" key.
            if (cover != null && !TextUtils.isEmpty(cover.cover)) {
                JSONObject cover2 = new JSONObject();
                cover2.put("cover", cover.cover);
                cover2.put("height", cover.height);
                cover2.put("width", cover.width);
                jsonObject.put("cover", cover2);
            }
            jsonObject.put("from", from);
            jsonObject.put("goto", target);
            jsonObject.put("type", type);
            jsonObject.put("replies_num", replies_num);
            jsonObject.put("like_num", like_num);
            jsonObject.put("showCount", showCount);
            if (stats != null) {
                JSONObject stats2 = new JSONObject();
                stats2.put("view", stats.view);
                stats2.put("click", stats.click);
                jsonObject.put("stats", stats2);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Fills this instance rather than a copy and returns it, or returns null for a null argument.
     * A missing key resets its field to 0 or "". A value of the wrong type makes getInt or
     * getString throw, and the exception is printed. Fields set before that point stay updated,
     * while later ones keep their old values.
     */
    public MeiliDailyBean jsonToBean(JSONObject json) {
        if (json == null) {
            return null;
        }
        MeiliDailyBean dailyBean = this;
        try {
            dailyBean.id = json.has("id") ? json.getInt("id") : 0;
            dailyBean.thread_id = json.has("thread_id") ? json.getInt("thread_id") : 0;
            dailyBean.icon = json.has("icon") ? json.getString("icon") : "";
            dailyBean.title = json.has("title") ? json.getString("title") : "";
            dailyBean.desc = json.has("desc") ? json.getString("desc") : "";
            if (json.has("cover")) {
                JSONObject postsObj = json.getJSONObject("cover");
                dailyBean.cover.cover = postsObj.has("cover") ? postsObj.getString("cover") : "";
                dailyBean.cover.height = postsObj.has("height") ? postsObj.getInt("height") : 0;
                dailyBean.cover.width = postsObj.has("width") ? postsObj.getInt("width") : 0;
            }
            dailyBean.from = json.has("from") ? json.getString("from") : "";
            dailyBean.target = json.has("goto") ? json.getString("goto") : "";
            dailyBean.type = json.has("type") ? json.getString("type") : "";
            dailyBean.replies_num = json.has("replies_num") ? json.getInt("replies_num") : 0;
            dailyBean.like_num = json.has("like_num") ? json.getInt("like_num") : 0;
            dailyBean.showCount = json.has("showCount") ? json.getInt("showCount") : 0;
            // Without a "stats" key the existing stats object is kept, not cleared, so a reused
            // bean can carry stats over from an earlier parse.
            if (json.has("stats")) {
                JSONObject stats = json.getJSONObject("stats");
                dailyBean.stats = new Stats();
                dailyBean.stats.view = stats.has("view") ? stats.getString("view") : "";
                dailyBean.stats.click = stats.has("click") ? stats.getString("click") : "";
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return dailyBean;
    }

    /**
     * Uses the same mapping as jsonToBean, starting from text. null or "" returns null. Text that
     * is not a JSON object throws in the constructor, so the bean comes back with every field
     * unchanged.
     */
    public MeiliDailyBean stringToBean(String str) {
        if (str == null || str.equals("")) {
            return null;
        }
        MeiliDailyBean dailyBean = this;
        try {
            JSONObject json = new JSONObject(str);
            dailyBean.id = json.has("id") ? json.getInt("id") : 0;
            dailyBean.thread_id = json.has("thread_id") ? json.getInt("thread_id") : 0;
            dailyBean.icon = json.has("icon") ? json.getString("icon") : "";
            dailyBean.title = json.has("title") ? json.getString("title") : "";
            dailyBean.desc = json.has("desc") ? json.getString("desc") : "";
            if (json.has("cover")) {
                JSONObject postsObj = json.getJSONObject("cover");
                dailyBean.cover.cover = postsObj.has("cover") ? postsObj.getString("cover") : "";
                dailyBean.cover.height = postsObj.has("height") ? postsObj.getInt("height") : 0;
                dailyBean.cover.width = postsObj.has("width") ? postsObj.getInt("width") : 0;
            }
            dailyBean.from = json.has("from") ? json.getString("from") : "";
            dailyBean.target = json.has("goto") ? json.getString("goto") : "";
            dailyBean.type = json.has("type") ? json.getString("type") : "";
            dailyBean.replies_num = json.has("replies_num") ? json.getInt("replies_num") : 0;
            dailyBean.like_num = json.has("like_num") ? json.getInt("like_num") : 0;
            dailyBean.showCount = json.has("showCount") ? json.getInt("showCount") : 0;
            if (json.has("stats")) {
                JSONObject stats = json.getJSONObject("stats");
                dailyBean.stats = new Stats();
                dailyBean.stats.view = stats.has("view") ? stats.getString("view") : "";
                dailyBean.stats.click = stats.has("click") ? stats.getString("click") : "";
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return dailyBean;
    }
}
