/*
 * Collects a city's current conditions, a list of daily forecasts, a list of index entries, and an
 * optional alarm and air quality reading, and serialises them all to one JSON string for caching.
 * beanToString stores each nested bean as its own JSON text, so "weathers" and "zhishus" are
 * arrays of strings and "alarm" and "environment" are string members. stringToBean reverses this
 * by reading each string and passing it to that nested bean's own parser. The lookup methods then
 * search weatherList by date and zhishuList by name.
 */
package cn.ralvitor.ecalendar.bean;

import cn.ralvitor.ecalendar.manager.AppUtils;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeathersBean { //天气信息对象
    /**
     * Key under which callers cache this bean; it is not part of the beanToString output.
     */
    public String CacheKey = "";

    public int error = 0;
    public String city = "";
    public String time = "";
    public String wendu = "";//温度
    public String fengli = "";//风力
    public String shidu = "";//湿度
    public String fengxiang = "";//风向
    public String sunrise1 = "", sunset1 = "";
    public String sunrise2 = "", sunset2 = "";

    public long updatetime = 0;
    public ArrayList<WeatherBean> weatherList = new ArrayList<WeatherBean>();
    public ArrayList<ZhishuBean> zhishuList = new ArrayList<ZhishuBean>();

    public WeatherAlarmBean alarmBean = null;
    public WeatherEnvironmentBean environment = null;

    /**
     * cacheModifyTime and html_url, like error, are not written by beanToString, so stringToBean
     * never restores them.
     */
    public long cacheModifyTime = 0;
    public String html_url = "";

    public WeathersBean() {
    }

    public String getCacheKey() {
        return CacheKey;
    }

    public void setCacheKey(String key) {
        this.CacheKey = key;
    }

    public String beanToString() {
        JSONObject json = new JSONObject();
        try {
            json.put("city", city);
            json.put("time", time);
            json.put("wendu", wendu);
            json.put("fengli", fengli);
            json.put("shidu", shidu);
            json.put("fengxiang", fengxiang);
            json.put("sunrise1", sunrise1);
            json.put("sunset1", sunset1);
            json.put("sunrise2", sunrise2);
            json.put("sunset2", sunset2);
            json.put("updatetime", updatetime);
            JSONArray jsonAarray = new JSONArray();
            for (WeatherBean bean : weatherList) {
                // Each element is the nested bean's JSON text, not a nested object, which is why
                // stringToBean reads the elements with getString.
                jsonAarray.put(bean.beanToString());
            }
            json.put("weathers", jsonAarray);

            jsonAarray = new JSONArray();
            for (ZhishuBean bean : zhishuList) {
                jsonAarray.put(bean.beanToString());
            }
            json.put("zhishus", jsonAarray);
            // When alarm or environment is null, the key is left out, and stringToBean then sets
            // that field back to null.
            if (alarmBean != null)
                json.put("alarm", alarmBean.toJsonString());
            if (environment != null)
                json.put("environment", environment.toJsonString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    public void stringToBean(String result) {
        if (result != null && !result.equals("")) {
            // The lists are cleared before parsing. A JSONException partway through leaves only
            // the entries read so far, plus the scalar fields assigned before the failing key.
            weatherList.clear();
            zhishuList.clear();
            try {
                JSONObject json = new JSONObject(result);
                city = json.getString("city");
                time = json.getString("time");
                wendu = json.getString("wendu");
                fengli = json.getString("fengli");
                shidu = json.getString("shidu");
                fengxiang = json.getString("fengxiang");
                sunrise1 = json.getString("sunrise1");
                sunrise2 = json.getString("sunrise2");
                sunset1 = json.getString("sunset1");
                sunset2 = json.getString("sunset2");
                updatetime = json.getLong("updatetime");
                JSONArray jsonAarray = json.getJSONArray("weathers");
                if (jsonAarray != null) {
                    for (int i = 0; i < jsonAarray.length(); i++) {
                        WeatherBean bean = new WeatherBean();
                        // Each string is parsed by a fresh WeatherBean that catches its own
                        // errors, so a bad element leaves only that bean partly filled while the
                        // loop continues.
                        bean.stringToBean(jsonAarray.getString(i));
                        weatherList.add(bean);
                    }
                }
                jsonAarray = json.getJSONArray("zhishus");
                if (jsonAarray != null) {
                    for (int i = 0; i < jsonAarray.length(); i++) {
                        ZhishuBean bean = new ZhishuBean();
                        bean.stringToBean(jsonAarray.getString(i));
                        zhishuList.add(bean);
                    }
                }
                if (json.has("alarm")) {
                    alarmBean = new WeatherAlarmBean();
                    // The alarm is kept as JSON text inside this object and handed to the alarm
                    // bean's own parser.
                    alarmBean.toAlarmBean(json.getString("alarm"));
                } else {
                    alarmBean = null;
                }
                if (json.has("environment")) {
                    environment = new WeatherEnvironmentBean();
                    environment.toWeatherEnvironmentBean(json.getString("environment"));
                } else {
                    environment = null;
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Compares a key built from year, padded month and padded day with each entry's date after
     * AppUtils.normalizeDate. It returns the index of the first match, or weatherList.size() when
     * none matches. Callers must check the result against the list size before using it as an
     * index.
     */
    public int getTodayPosition() {
        int i;
        ArrayList<WeatherBean> list = weatherList;
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so 1 is added to get the calendar month.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        String date_str = year + AppUtils.formatTwoDigits(month) + AppUtils.formatTwoDigits(day);
        int pagecount = list.size();
        for (i = 0; i < pagecount; i++) {
            WeatherBean bean = list.get(i);
            if (AppUtils.normalizeDate(bean.date).equals(date_str)) {
                break;
            }
        }
        return i;
    }

    /**
     * Same search as getTodayPosition, but for a given date. month is used as passed, so it must
     * be 1-based to match the key format. The result is weatherList.size() when no entry matches.
     */
    public int getWeatherDatePosition(int year, int month, int day) {
        int i;
        ArrayList<WeatherBean> list = weatherList;
        String date_str = year + AppUtils.formatTwoDigits(month) + AppUtils.formatTwoDigits(day);
        AppUtils.log("tester--->date_str:" + date_str);
        int pagecount = list.size();
        for (i = 0; i < pagecount; i++) {
            WeatherBean bean = list.get(i);
            if (AppUtils.normalizeDate(bean.date).equals(date_str)) {
                break;
            }
        }
        return i;
    }

    /**
     * Returns the name and value of the first index entry whose name contains the given marker
     * text. Both elements stay null when no entry matches.
     */
    public String[] getChuanYi() {
        String[] result = new String[2];
        for (ZhishuBean bean : zhishuList) {
            if (bean.name.contains("穿衣指数")) {
                result[0] = bean.name;
                result[1] = bean.value;
                break;
            }
        }
        return result;
    }

    /**
     * Same lookup with a different name marker, also leaving both elements null when nothing
     * matches.
     */
    public String[] getShuShiDu() {
        String[] result = new String[2];
        for (ZhishuBean bean : zhishuList) {
            if (bean.name.contains("舒适度")) {
                result[0] = bean.name;
                result[1] = bean.value;
                break;
            }
        }
        return result;
    }

    /**
     * Same first-match lookup by name marker; the result is {null, null} when no entry contains
     * it.
     */
    public String[] getZaiWaiXian() {
        String[] result = new String[2];
        for (ZhishuBean bean : zhishuList) {
            if (bean.name.contains("紫外线")) {
                result[0] = bean.name;
                result[1] = bean.value;
                break;
            }
        }
        return result;
    }

}
