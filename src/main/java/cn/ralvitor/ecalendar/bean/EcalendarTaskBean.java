/*
 * A task record with start (s*), end (e*) and notice (n*) date-time fields plus metadata, which
 * round-trips through one flat JSON object. beanToString writes the fields under their own names,
 * except that isSync goes under the key "isSyn". stringToBean reads that same key back, fills this
 * instance and returns it. It gives each missing key its own default, and some of these differ
 * from the constructor's defaults.
 */
package cn.ralvitor.ecalendar.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class EcalendarTaskBean {
    public int cycleweek;
    /**
     * -1 is the default for a new bean, but stringToBean sets 0 when the "id" key is absent.
     */
    public int id = -1;
    public int shour;
    public int eminute;
    public String place;
    public String color;
    public String hour_string;
    public int nminute;
    public String people;
    public int edate;
    public int ehour;
    public int flag;
    public int smonth;
    public int syear;
    public int sminute;
    /**
     * Like hour_string, this starts as "09"/"00" but is neither written by beanToString nor read
     * by stringToBean.
     */
    public String minute_stirng;
    public int isRing = 0;
    public int emonth;
    public int isOpen = 0;
    public long time;
    public int eyear;
    public String taskName;
    public int ndate;
    public int isSync;
    public int nyear;
    public int nmonth;
    public int cycle;
    public int sdate;
    public int nhour;
    public String sid;

    /**
     * These defaults are not the ones stringToBean uses for missing keys (flag 5 vs 1, isSync 0 vs
     * 1, isOpen 0 vs 4). A task restored from sparse JSON therefore differs from a freshly
     * constructed one.
     */
    public EcalendarTaskBean() {
        this.sid = "";
        this.flag = 5;
        this.isSync = 0;
        this.cycle = 0;
        this.hour_string = "09";
        this.minute_stirng = "00";
    }

    /**
     * taskName, color, place and people are null unless set, and org.json's put drops a key whose
     * value is null. Those keys are then missing from the output, and stringToBean reads them back
     * as "".
     */
    public String beanToString() {
        JSONObject ob = new JSONObject();
        try {
            ob.put("id", this.id);
            ob.put("sid", this.sid);
            ob.put("flag", this.flag);
            ob.put("isSyn", this.isSync);
            ob.put("taskName", this.taskName);
            ob.put("syear", this.syear);
            ob.put("smonth", this.smonth);
            ob.put("sdate", this.sdate);
            ob.put("shour", this.shour);
            ob.put("sminute", this.sminute);
            ob.put("eyear", this.eyear);
            ob.put("emonth", this.emonth);
            ob.put("edate", this.edate);
            ob.put("ehour", this.ehour);
            ob.put("eminute", this.eminute);
            ob.put("nyear", this.nyear);
            ob.put("nmonth", this.nmonth);
            ob.put("ndate", this.ndate);
            ob.put("nhour", this.nhour);
            ob.put("nminute", this.nminute);
            ob.put("cycle", this.cycle);
            ob.put("cycleweek", this.cycleweek);
            ob.put("isRing", this.isRing);
            ob.put("color", this.color);
            ob.put("isOpen", this.isOpen);
            ob.put("place", this.place);
            ob.put("people", this.people);
            ob.put("time", this.time);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ob.toString();
    }

    /**
     * Null or "" returns null rather than this, so callers must check for it. When a value has the
     * wrong type, getInt or getString throws partway through. The method still returns this, with
     * the keys before the failing one already overwritten and the rest unchanged: a non-numeric
     * "syear" leaves id, sid, flag, isSync and taskName updated.
     */
    public EcalendarTaskBean stringToBean(String string) {
        try {
            if (string == null || "".equals(string)) {
                return null;
            }
            JSONObject ob = new JSONObject(string);
            this.id = ob.has("id") ? ob.getInt("id") : 0;
            this.sid = ob.has("sid") ? ob.getString("sid") : "";
            this.flag = ob.has("flag") ? ob.getInt("flag") : 1;
            // Reads "isSyn", the key beanToString writes, not "isSync".
            this.isSync = ob.has("isSyn") ? ob.getInt("isSyn") : 1;
            this.taskName = ob.has("taskName") ? ob.getString("taskName") : "";
            this.syear = ob.has("syear") ? ob.getInt("syear") : 0;
            this.smonth = ob.has("smonth") ? ob.getInt("smonth") : 0;
            this.sdate = ob.has("sdate") ? ob.getInt("sdate") : 0;
            this.shour = ob.has("shour") ? ob.getInt("shour") : 0;
            this.sminute = ob.has("sminute") ? ob.getInt("sminute") : 0;
            this.eyear = ob.has("eyear") ? ob.getInt("eyear") : 0;
            this.emonth = ob.has("emonth") ? ob.getInt("emonth") : 0;
            this.edate = ob.has("edate") ? ob.getInt("edate") : 0;
            this.ehour = ob.has("ehour") ? ob.getInt("ehour") : 0;
            this.eminute = ob.has("eminute") ? ob.getInt("eminute") : 0;
            this.nyear = ob.has("nyear") ? ob.getInt("nyear") : 0;
            this.nmonth = ob.has("nmonth") ? ob.getInt("nmonth") : 0;
            this.ndate = ob.has("ndate") ? ob.getInt("ndate") : 0;
            this.nhour = ob.has("nhour") ? ob.getInt("nhour") : 0;
            this.nminute = ob.has("nminute") ? ob.getInt("nminute") : 0;
            this.cycle = ob.has("cycle") ? ob.getInt("cycle") : 0;
            this.cycleweek = ob.has("cycleweek") ? ob.getInt("cycleweek") : 0;
            this.isRing = ob.has("isRing") ? ob.getInt("isRing") : 0;
            this.color = ob.has("color") ? ob.getString("color") : "";
            // A missing "isOpen" yields 4, unlike the constructor's 0.
            this.isOpen = ob.has("isOpen") ? ob.getInt("isOpen") : 4;
            this.place = ob.has("place") ? ob.getString("place") : "";
            this.people = ob.has("people") ? ob.getString("people") : "";
            this.time = ob.has("time") ? ob.getLong("time") : 0;
            return this;
        } catch (JSONException e) {
            e.printStackTrace();
            return this;
        }
    }
}
