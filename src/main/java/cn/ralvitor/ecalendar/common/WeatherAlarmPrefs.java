/*
 * Keeps weather-push records in their own SharedPreferences file: per city code, the id of the
 * last alert and of the last weather notification, plus one stored day string. Keys are built by
 * appending the code to a fixed prefix, so each city gets its own pair of entries. clearAll wipes
 * the whole file at once. As in EcalendarPrefs, setters commit synchronously through one shared
 * Editor.
 */
package cn.ralvitor.ecalendar.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

public class WeatherAlarmPrefs {
    private String prefsName = "MyPreferencesJustForWeatherAlarm";
    SharedPreferences prefs;
    SharedPreferences.Editor editor;

    public WeatherAlarmPrefs(Context context) {
        prefs = context.getSharedPreferences(prefsName, Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ? Context.MODE_MULTI_PROCESS : Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    /**
     * 供外界调用的统一构造方法
     * 
     * @param context
     * @return WeatherAlarmPrefs
     */
    public static WeatherAlarmPrefs create(Context context) {
        // Unlike EcalendarPrefs.create, this passes the given context through unchanged.
        return new WeatherAlarmPrefs(context);
    }

    /**
     * 当天日期
     * 
     * @return String
     */
    public String getYearMonthDate() {
        return prefs.getString("YearMonthDate", "");
    }

    /**
     * 常用城市上一次预警推送id
     * 
     * @param code
     * @return String
     */
    public String getLastAlarm(String code) {
        // For code "101" the key is "LastNotificationAlarm_101"; a missing entry returns an empty
        // string.
        return prefs.getString("LastNotificationAlarm_" + code, "");
    }

    /**
     * 存储常用城市上一次预警推送id
     * 
     * @param code
     * @param alarmId
     */
    public void setLastAlarm(String code, String alarmId) {
        editor.putString("LastNotificationAlarm_" + code, alarmId);
        editor.commit();
    }

    /**
     * 常用城市上一次天气推送id
     * 
     * @param code
     * @return String
     */
    public String getLastWeather(String code) {
        return prefs.getString("LastNotificationWeather_" + code, "");
    }

    /**
     * 清除全部存储
     */
    public void clearAll() {
        // clear() followed by commit removes every key in this file, including entries under both
        // prefixes and the day string.
        editor.clear();
        editor.commit();
    }

    /**
     * 存储常用城市上一次天气推送id
     * 
     * @param code
     * @param alarmWeather
     */
    public void setLastWeather(String code, String alarmWeather) {
        // Overwrites the previous id for this code; other codes' entries are untouched.
        editor.putString("LastNotificationWeather_" + code, alarmWeather);
        editor.commit();
    }

    /**
     * 存储保存当天日期
     * 
     * @param alarmId
     */
    public void setYearMonthDate(String alarmId) {
        editor.putString("YearMonthDate", alarmId);
        editor.commit();
    }
}
