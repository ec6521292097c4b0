/*
 * Describes one media item by path, size, mideaId, type and action, and copies it to and from a
 * JSON string keyed by the field names.
 */
package cn.ralvitor.ecalendar.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class NoteBookMediaBean {
    public String action;
    public String mideaId;
    public String path;
    public String size;
    public int type;

    /**
     * Every field except size gets a default here; size stays null until it is set.
     */
    public NoteBookMediaBean() {
        this.path = "";
        this.mideaId = "";
        this.type = 1;
        this.action = "";
    }

    public String beanToJsonString() {
        JSONObject json = new JSONObject();
        try {
            json.put("path", this.path);
            // A null size removes the key instead of storing a value, and jsonStringToBean then
            // reads the missing key as "".
            json.put("size", this.size);
            json.put("mideaId", this.mideaId);
            json.put("type", this.type);
            json.put("action", this.action);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    public void jsonStringToBean(String str) {
        if (str != null && !str.equals("")) {
            try {
                JSONObject json = new JSONObject(str);
                this.path = json.has("path") ? json.getString("path") : "";
                this.size = json.has("size") ? json.getString("size") : "";
                this.mideaId = json.has("mideaId") ? json.getString("mideaId") : "";
                // Falls back to 1, the constructor's default, when the key is absent.
                this.type = json.has("type") ? json.getInt("type") : 1;
                this.action = json.has("action") ? json.getString("action") : "";
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
