package cn.ralvitor.ecalendar.bean;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds src, img, tips and require_userid, builds a JSONObject from them and fills itself from
 * JSON text.
 */
public class RecommendDataBean {
    public String img = "";
    public int require_userid = 0;
    public String src = "";
    public String tips = "";

    /**
     * Returns the JSONObject itself, not its text, despite the method name.
     */
    public JSONObject beanToString() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("src", this.src);
            jsonObject.put("img", this.img);
            jsonObject.put("tips", this.tips);
            jsonObject.put("require_userid", this.require_userid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * null or "" leaves the fields as they are. Otherwise optString and optInt turn absent keys
     * into "" and 0, and text that is not a JSON object is printed and ignored.
     */
    public void stringToBean(String str) {
        if (!TextUtils.isEmpty(str)) {
            try {
                JSONObject jsonObject = new JSONObject(str);
                this.src = jsonObject.optString("src");
                this.img = jsonObject.optString("img");
                this.tips = jsonObject.optString("tips");
                this.require_userid = jsonObject.optInt("require_userid");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
