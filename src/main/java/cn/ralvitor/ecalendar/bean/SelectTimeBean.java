package cn.ralvitor.ecalendar.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds one chosen time as year, month, date, hour and min, together with the cycle, notice,
 * isRing and sound settings. It converts all fourteen fields to and from a flat JSON string keyed
 * by the field names.
 */
public class SelectTimeBean {
    public String cycleName = "";
    /**
     * Seven characters, each '0' by default; the code here only stores and copies the string.
     */
    public String cycleWeek = "0000000";
    public int date;
    public int hour;
    public int isRing = 0;
    public int min;
    public int month;
    public String noticeName = "";
    public String soundName = "";
    public String soundPath = "";
    /**
     * cycle and notice start at 0 and isNormal at 1, like isRing above, unless the full
     * constructor or stringToBean sets them.
     */
    public int cycle = 0;
    public int isNormal = 1;
    public int notice = 0;
    public int year;

    public SelectTimeBean(int year, int month, int date, int hour, int min, int isNormal, int cycle, String cycleName, String cycleWeek, int notice, String noticeName, int isRing, String soundPath, String soundName) {
        this.year = year;
        this.month = month;
        this.date = date;
        this.hour = hour;
        this.min = min;
        this.isNormal = isNormal;
        this.cycle = cycle;
        this.cycleName = cycleName;
        this.cycleWeek = cycleWeek;
        this.notice = notice;
        this.noticeName = noticeName;
        this.isRing = isRing;
        this.soundPath = soundPath;
        this.soundName = soundName;
    }

    public SelectTimeBean() {
    }

    /**
     * Writes every field under its own name, giving exactly the fourteen keys that stringToBean
     * requires.
     */
    public String beanToString() {
        JSONObject json = new JSONObject();
        try {
            json.put("year", this.year);
            json.put("month", this.month);
            json.put("date", this.date);
            json.put("hour", this.hour);
            json.put("min", this.min);
            json.put("isNormal", this.isNormal);
            json.put("cycle", this.cycle);
            json.put("cycleName", this.cycleName);
            json.put("cycleWeek", this.cycleWeek);
            json.put("notice", this.notice);
            json.put("noticeName", this.noticeName);
            json.put("isRing", this.isRing);
            json.put("soundPath", this.soundPath);
            json.put("soundName", this.soundName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Fills this instance in place; null or "" changes nothing. All fourteen keys are required and
     * read in order. The first key that is missing or of the wrong type throws, the exception is
     * printed, and only the fields before it are updated. For example, a string without
     * "soundName" updates every field except soundName.
     */
    public void stringToBean(String str) {
        if (str != null && !str.equals("")) {
            try {
                JSONObject json = new JSONObject(str);
                this.year = json.getInt("year");
                this.month = json.getInt("month");
                this.date = json.getInt("date");
                this.hour = json.getInt("hour");
                this.min = json.getInt("min");
                this.isNormal = json.getInt("isNormal");
                this.cycle = json.getInt("cycle");
                this.cycleName = json.getString("cycleName");
                this.cycleWeek = json.getString("cycleWeek");
                this.notice = json.getInt("notice");
                this.noticeName = json.getString("noticeName");
                this.isRing = json.getInt("isRing");
                this.soundPath = json.getString("soundPath");
                this.soundName = json.getString("soundName");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
