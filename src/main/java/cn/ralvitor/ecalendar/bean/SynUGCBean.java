/*
 * Parses a sync reply into a status plus four strings taken from a nested "data" object under the
 * upper-case keys FESTIVAL, NOTE, EVENT and ALERT; optString turns missing keys into empty
 * strings.
 */
package cn.ralvitor.ecalendar.bean;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SynUGCBean extends BaseBean {
    public String note = "";
    public String festival = "";
    public String event = "";
    public String status = "";
    public String notice = "";

    public SynUGCBean stringToBean(String json) {
        JSONObject jo;
        try {
            jo = new JSONObject(json);
            status = jo.optString("status");
            // "data" may hold an object or JSON text; optString gives text either way, and that
            // text is parsed again below.
            String result = jo.optString("data");
            // Without data only status changes; the other four fields keep their previous values.
            if (!TextUtils.isEmpty(result)) {
                JSONObject dataJo = new JSONObject(result);
                festival = dataJo.optString("FESTIVAL");
                note = dataJo.optString("NOTE");
                event = dataJo.optString("EVENT");
                notice = dataJo.optString("ALERT");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

}
