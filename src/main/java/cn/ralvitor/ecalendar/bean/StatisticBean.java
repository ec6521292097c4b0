package cn.ralvitor.ecalendar.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * View and click counts of one thread, kept until StatisticService uploads them.
 */
public class StatisticBean {
    public int thread_id = 0;
    public int view_num = 0;
    public int click_num = 0;
    public int type = 0;

    /** Reads an entry as CrashHandler saves it: id, V, C and type. */
    public void stringToBean(String str) {
        try {
            JSONObject json = new JSONObject(str);
            thread_id = json.optInt("id");
            view_num = json.optInt("V");
            click_num = json.optInt("C");
            type = json.optInt("type");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
