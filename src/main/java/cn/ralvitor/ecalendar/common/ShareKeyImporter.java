/*
 * Fetches a shared item by its share key from a remote service and stores it as a new row in the
 * local calendar database. saveShareDataToAccount sends a signed request, maps the item's type to
 * a line type, copies the fields of its embedded content JSON into a table bean and inserts it.
 * For notes, it replaces the dates with the current time and, through buildWeatherJson, adds
 * today's weather from the cached forecast of the saved city to the note's data.
 */
package cn.ralvitor.ecalendar.common;

import android.content.Context;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.bean.EcalendarTableNoteBook;
import cn.ralvitor.ecalendar.bean.WeatherBean;
import cn.ralvitor.ecalendar.bean.WeathersBean;
import cn.ralvitor.ecalendar.manager.ApiClient;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.manager.CalendarDatabase;
import cn.ralvitor.ecalendar.net.WeatherLoader;

import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

// Saves a shared item, looked up by its share key, into the local calendar data
public class ShareKeyImporter {

    private String logTag = "WebViewTools";

    /**
     * 获取分享添加计划时，保存当天的天气数据
     */
    private JSONObject buildWeatherJson(Context context) {
        JSONObject json = null;
        try {
            AppSettings settings = AppSettings.getInstance(context);
            String strCurCityId = settings.getCityKey();
            String strCurCity = settings.getCityName();
            WeathersBean currentWeathers = WeatherLoader.loadWeatherFromCache(context, strCurCity, strCurCityId);
            if (currentWeathers != null) {
                Calendar cal = Calendar.getInstance();
                int curDate = cal.get(Calendar.DAY_OF_MONTH);
                int curHour = cal.get(Calendar.HOUR_OF_DAY);
                // Forecast entries are matched by date text that starts with the day of month plus
                // this suffix, so on the 7th it looks for an entry beginning with "7日"; if none
                // matches, pos ends at the list size and null is returned.
                String wDays = curDate + "日";
                int pos = 0;
                while (pos < currentWeathers.weatherList.size()
                        && !currentWeathers.weatherList.get(pos).date.startsWith(wDays)) {
                    pos++;
                }
                if (pos < currentWeathers.weatherList.size()) {
                    WeatherBean currentWeather = currentWeathers.weatherList.get(pos);
                    // Hours 7 to 17 count as daytime and use the day type, wind direction and wind
                    // strength; hours 0 to 6 and 18 to 23 use the night fields, and only the
                    // daytime branch adds the current temperature under "nowt".
                    if (6 < curHour && curHour < 18) {
                        json = new JSONObject();
                        json.put("w", currentWeather.daytype);
                        // Either degree suffix is stripped so "dt" and "nt" hold bare numbers, for
                        // example "25°C" becomes "25".
                        json.put("dt", currentWeather.high.replace("°C", "").replace("℃", ""));
                        json.put("nt", currentWeather.low.replace("°C", "").replace("℃", ""));
                        json.put("fx", currentWeather.dayfx);
                        json.put("fl", currentWeather.dayfl);
                        json.put("nowt", currentWeathers.wendu);
                        json.put("city", strCurCity);
                    } else {
                        json = new JSONObject();
                        json.put("w", currentWeather.nighttype);
                        json.put("dt", currentWeather.high.replace("°C", "").replace("℃", ""));
                        json.put("nt", currentWeather.low.replace("°C", "").replace("℃", ""));
                        json.put("fx", currentWeather.nightfx);
                        json.put("fl", currentWeather.nightfl);
                        json.put("city", strCurCity);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Returns the id of the inserted row cast to int, or -1 when the response is empty, its status
     * is not 1000, the type is unknown or a JSONException is thrown while parsing.
     */
    public int saveShareDataToAccount(Context context, String share_key) {
        AppUtils.log("i", logTag, "saveTheDataToMyAccountByShareKey->sharekey:" + share_key);
        int id = -1;

        String url = "http://www.share-service.example/api/query_share";

        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("share_key", share_key);
        params.put("app_key", "YOUR_APP_KEY");
        // An empty or null response skips all parsing and leaves id at -1.
        String result = ApiClient.getInstance(context).requestSignedUrl(url, params);
        AppUtils.log("i", logTag, "saveTheDataToMyAccountByShareKey->result:" + result);
        try {
            if (!TextUtils.isEmpty(result)) {
                JSONObject object = new JSONObject(result);
                // A missing status reads as 0, which is not 1000 and so yields -1 like any other
                // failure status.
                int status = object.has("status") ? object.getInt("status") : 0;
                if (status == 1000) {
                    JSONObject data = object.getJSONObject("data");
                    String types = data.has("type") ? data.getString("type") : "";
                    int dateFlag;
                    String catid = data.has("catid") ? data.getString("catid") : "-1";
                    // Types map to line types NOTE 1, FESTIVAL 2, EVENT 3 and ALERT 5; any other
                    // value, including a missing type read as empty, returns -1 before the content
                    // is parsed.
                    if (types.equals("NOTE")) {
                        dateFlag = 1;
                    } else if (types.equals("FESTIVAL")) {
                        dateFlag = 2;
                    } else if (types.equals("EVENT")) {
                        dateFlag = 3;
                    } else if (types.equals("ALERT")) {
                        dateFlag = 5;
                    } else {
                        return id;
                    }
                    
                    // The content field holds a JSON object encoded as a string, so it is parsed a
                    // second time here.
                    JSONObject content = new JSONObject(data
                            .getString("content"));
                   
                    EcalendarTableDataBean bean = new EcalendarTableDataBean();
                    // Every imported bean gets flag 5; each optional content field below falls
                    // back to 0 or an empty string when absent.
                    bean.flag = 5;
                    bean.sub_catId = Integer.valueOf(catid);
                    bean.sub_catId = -1; //分享没有分类
                    bean.lineType = dateFlag;
                    bean.title = content.has("title") ? content
                            .getString("title") : "";
                    bean.note = content.has("note") ? content
                            .getString("note") : "";
                    bean.isRing = content.has("isRing") ? content
                            .getInt("isRing") : 0;
                    bean.ring = content.has("ring") ? content
                            .getString("ring") : "";
                    bean.isNormal = content.has("isNormal") ? content
                            .getInt("isNormal") : 0;

                    // Notes ignore any shared dates and take the current moment; Calendar months
                    // start at 0, hence the plus one, so March is stored as 3, and the n-prefixed
                    // fields are not set for notes.
                    if (types.equals("NOTE")) {
                        Calendar cal = Calendar.getInstance();
                        bean.syear = cal.get(Calendar.YEAR);
                        bean.smonth = cal.get(Calendar.MONTH) + 1;
                        bean.sdate = cal.get(Calendar.DATE);
                        bean.shour = cal.get(Calendar.HOUR_OF_DAY);
                        bean.sminute = cal.get(Calendar.MINUTE);
                        bean.time = System.currentTimeMillis();
                    } else {
                        bean.syear = content.has("syear") ? content
                                .getInt("syear") : 0;
                        bean.smonth = content.has("smonth") ? content
                                .getInt("smonth") : 0;
                        bean.sdate = content.has("sdate") ? content
                                .getInt("sdate") : 0;
                        bean.shour = content.has("shour") ? content
                                .getInt("shour") : 0;
                        bean.sminute = content.has("sminute") ? content
                                .getInt("sminute") : 0;
                        bean.nyear = content.has("nyear") ? content
                                .getInt("nyear") : 0;
                        bean.nmonth = content.has("nmonth") ? content
                                .getInt("nmonth") : 0;
                        bean.ndate = content.has("ndate") ? content
                                .getInt("ndate") : 0;
                        bean.nhour = content.has("nhour") ? content
                                .getInt("nhour") : 0;
                        bean.nminute = content.has("nminute") ? content
                                .getInt("nminute") : 0;
                        // For non-note types the time comes from the content or stays 0, not from
                        // the clock.
                        bean.time = content.has("time") ? content
                                .getLong("time") : 0;
                    }

                    bean.advance = content.has("advance") ? content
                            .getLong("advance") : 0;
                    bean.cycle = content.has("cycle") ? content
                            .getInt("cycle") : 0;
                    bean.cycleWeek = content.has("cycleWeek") ? content
                            .getInt("cycleWeek") : 0;
                    bean.data = content.has("data") ? content.getString("data")
                            : "";
                    bean.otherData = content.has("otherData") ? content
                            .getString("otherData") : "";

                    // Weather is merged only for notes and only when the cache has an entry for
                    // today; the note's data JSON is unpacked, given the weather type, high and
                    // low temperatures and city, and written back into bean.data.
                    if (types.equals("NOTE")) {
                        JSONObject weatherJson = buildWeatherJson(context);
                        if (weatherJson != null) {
                            EcalendarTableNoteBook noteBean = new EcalendarTableNoteBook();
                            noteBean.jsonStringToBean(bean.data);
                            noteBean.weather = weatherJson.getString("w");
                            noteBean.temph = weatherJson.getString("dt");
                            noteBean.templ = weatherJson.getString("nt");
                            noteBean.city = weatherJson.getString("city");
                            bean.data = noteBean.beanToJsonString();
                        }
                    }

                    // Insertion is the last step, so any earlier JSONException leaves id at -1 and
                    // nothing is written.
                    id = (int) CalendarDatabase.getInstance(context)
                            .insertTableData(bean);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return id;
    }

}
