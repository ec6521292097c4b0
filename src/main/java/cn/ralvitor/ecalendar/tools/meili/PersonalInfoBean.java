/*
 * Holds one user's profile and fills it from a server response string in parseJson. desc and
 * status come from the top-level envelope, and every other field comes from the object under
 * "data". A missing key leaves an empty string or zero. The two lists are cleared and refilled on
 * each parse that has data, so repeated parses replace their contents rather than add to them.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity reference is only stored and is not used by parseJson.
 */
class PersonalInfoBean {
    final PersonalInformationActivity activity;
    public String avatar = "";
    public String city = "";
    public long credits = 0;
    public String desc = "";
    /**
     * isBlack, is_follow, userGroup and userLevel keep the server's integers as given, with 0 when
     * the key is missing.
     */
    public int isBlack = 0;
    public int is_follow = 0;
    public String mlAccount = "";
    public String nick_name = "";
    public String status = "";
    public int themeNum = 0;
    /**
     * Holds only the "cover" strings of the latest thread entries, in server order.
     */
    public ArrayList<String> threadCovers = new ArrayList();
    public int threadNum = 0;
    public String hx_id = "";
    public int sisterNum = 0;
    public ArrayList<String> sisterAvatars = new ArrayList();
    public int visitNum = 0;
    public int userLevel = 0;
    public int userGroup = 0;

    PersonalInfoBean(PersonalInformationActivity activity) {
        this.activity = activity;
    }

    /**
     * Does nothing for a null string. If parsing throws partway, the fields already assigned keep
     * their new values and the later ones keep their old ones. For example, a malformed
     * sister_avatars array leaves avatar and city unchanged.
     */
    public void parseJson(String jsonStr) {
        if (jsonStr != null) {
            try {
                JSONObject jo = new JSONObject(jsonStr);
                String str = "";
                this.desc = jo.has("desc") ? jo.getString("desc") : "";
                this.status = jo.has("status") ? jo.getString("status") : "";
                // getString also returns an object value as its JSON text, which is then parsed
                // again below. An empty or missing "data" skips every user field and both list
                // resets.
                str = jo.has("data") ? jo.getString("data") : "";
                // Example: {"status":"ok","data":{"nick":"a"}} gives nick_name "a", hx_id "" and
                // credits 0.
                if (!TextUtils.isEmpty(str)) {
                    JSONObject userJo = new JSONObject(str);
                    this.hx_id = userJo.has("hx_id") ? userJo.getString("hx_id") : "";
                    this.nick_name = userJo.has("nick") ? userJo.getString("nick") : "";
                    this.credits = userJo.has("credits") ? userJo.getLong("credits") : 0;
                    str = "";
                    if (this.sisterAvatars != null) {
                        this.sisterAvatars.clear();
                    }
                    if (userJo.has("sister_avatars")) {
                        // The value is read as a string and parsed as an array, so a plain string
                        // that is not an array throws JSONException.
                        JSONArray feedItemJA = new JSONArray(userJo.getString("sister_avatars"));
                        if (feedItemJA.length() > 0) {
                            for (int i = 0; i < feedItemJA.length(); i++) {
                                str = feedItemJA.getString(i);
                                this.sisterAvatars.add(str);
                            }
                        }
                    }
                    this.isBlack = userJo.has("is_black") ? userJo.getInt("is_black") : 0;
                    this.mlAccount = userJo.has("ml_account") ? userJo.getString("ml_account") : "";
                    // optInt gives 0 for a missing or non-numeric value instead of throwing,
                    // unlike the getInt calls around it.
                    this.threadNum = userJo.optInt("thread_num");
                    this.sisterNum = userJo.optInt("sister_num");
                    this.themeNum = userJo.optInt("theme_num");
                    this.visitNum = userJo.optInt("visit_num");
                    this.avatar = userJo.has("avatar") ? userJo.getString("avatar") : "";
                    this.is_follow = userJo.has("is_followed") ? userJo.getInt("is_followed") : 0;
                    this.userGroup = userJo.has("user_group") ? userJo.getInt("user_group") : 0;
                    this.userLevel = userJo.has("user_level") ? userJo.getInt("user_level") : 0;
                    str = "";
                    if (this.threadCovers != null) {
                        this.threadCovers.clear();
                    }
                    if (userJo.has("latest_thread_covers")) {
                        JSONArray ja = new JSONArray(userJo.getString("latest_thread_covers"));
                        if (ja.length() > 0) {
                            for (int i = 0; i < ja.length(); i++) {
                                str = ja.getString(i);
                                // Each entry must itself be an object; entries without "cover" are
                                // skipped, so the list can be shorter than the array.
                                JSONObject itemJo = new JSONObject(str);
                                if (itemJo.has("cover")) {
                                    this.threadCovers.add(itemJo.getString("cover"));
                                }
                            }
                        }
                    }
                    this.city = userJo.has("city") ? userJo.getString("city") : "";
                }
            } catch (JSONException e) {
                // Failures are only printed; the caller gets no signal that parsing stopped early.
                e.printStackTrace();
            }
        }
    }
}
