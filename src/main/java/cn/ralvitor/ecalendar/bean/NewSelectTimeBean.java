/*
 * Holds a start and an end moment, each as year, month, date, hour and minute ints, plus isNormal
 * and an all-day flag. It converts them to and from a flat JSON string whose keys match the field
 * names.
 */
package cn.ralvitor.ecalendar.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class NewSelectTimeBean extends BaseBean {
    public int e_date;
    public int e_hour;
    public int e_minute;
    public int e_month;
    public int e_year;
    public boolean isAllDayTask;
    /**
     * Starts at 1 with the no-argument constructor; only the full constructor or stringToBean
     * changes it.
     */
    public int isNormal = 1;
    public int s_date;
    public int s_hour;
    public int s_minute;
    public int s_month;
    public int s_year;

    public NewSelectTimeBean(int s_year, int s_month, int s_date, int s_hour, int s_minute, int e_year, int e_month, int e_date, int e_hour, int e_minute, int isNormal, boolean isAllDayTask) {
        this.s_year = s_year;
        this.s_month = s_month;
        this.s_date = s_date;
        this.s_hour = s_hour;
        this.s_minute = s_minute;
        this.e_year = e_year;
        this.e_month = e_month;
        this.e_date = e_date;
        this.e_hour = e_hour;
        this.e_minute = e_minute;
        this.isNormal = isNormal;
        this.isAllDayTask = isAllDayTask;
    }

    public NewSelectTimeBean() {
    }

    /**
     * Writes all twelve fields under their own names, which are exactly the keys stringToBean
     * requires.
     */
    public String beanToString() {
        JSONObject json = new JSONObject();
        try {
            json.put("s_year", this.s_year);
            json.put("s_month", this.s_month);
            json.put("s_date", this.s_date);
            json.put("s_hour", this.s_hour);
            json.put("s_minute", this.s_minute);
            json.put("e_year", this.e_year);
            json.put("e_month", this.e_month);
            json.put("e_date", this.e_date);
            json.put("e_hour", this.e_hour);
            json.put("e_minute", this.e_minute);
            json.put("isNormal", this.isNormal);
            json.put("isAllDayTask", this.isAllDayTask);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Fills this instance in place; null or "" leaves it untouched. Every key is required: getInt
     * throws on the first key that is missing or not a number, and the exception is printed.
     * Fields read before that key keep their new values and the rest stay as they were. For
     * example, a string without "e_year" updates only the five start fields.
     */
    public void stringToBean(String str) {
        if (str != null && !str.equals("")) {
            try {
                JSONObject json = new JSONObject(str);
                this.s_year = json.getInt("s_year");
                this.s_month = json.getInt("s_month");
                this.s_date = json.getInt("s_date");
                this.s_hour = json.getInt("s_hour");
                this.s_minute = json.getInt("s_minute");
                this.e_year = json.getInt("e_year");
                this.e_month = json.getInt("e_month");
                this.e_date = json.getInt("e_date");
                this.e_hour = json.getInt("e_hour");
                this.e_minute = json.getInt("e_minute");
                this.isNormal = json.getInt("isNormal");
                this.isAllDayTask = json.getBoolean("isAllDayTask");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
