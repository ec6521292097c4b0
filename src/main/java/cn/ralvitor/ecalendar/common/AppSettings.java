/*
 * Typed getters and setters over PreSettingsManager, which keeps each value as a string under an
 * integer key. Setters turn their argument into text: most flags become "1" or "0", and numbers go
 * in by string concatenation. Most getters parse the text back and substitute a per-setting
 * default when nothing is stored. One instance per process is created lazily by getInstance and
 * shares the PreSettingsManager it got from the application context. The client id, device id and
 * subscriber id getters generate a value on first read and store it, so later reads return the
 * same text.
 */
package cn.ralvitor.ecalendar.common;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Random;

import org.json.JSONObject;

import cn.ralvitor.ecalendar.manager.PreSettingsManager;

public class AppSettings {

    /**
     * Single shared instance, created on the first getInstance call and reused after that.
     */
    private static AppSettings sInstance;
    /**
     * Application context; getDeviceId2 and getSubscriberId2 use it to reach the telephony
     * service.
     */
    private Context mContext;

    /**
     * Backing key/value store; every read and write in this class passes an integer key and false
     * as the last argument.
     */
    private PreSettingsManager mPreferences = null;

    private AppSettings(Context context) {
        this.mContext = context;
        this.mPreferences = PreSettingsManager.getInstance(context);
    }

    public static AppSettings getInstance(Context context) {
        if (sInstance == null) {
            // Passing the application context rather than the caller's keeps the singleton from
            // holding on to an Activity or Service after it finishes.
            sInstance = new AppSettings(context.getApplicationContext());
        }
        return sInstance;
    }

    public void setAppLocked(boolean locked) {
        mPreferences.putValue(60, locked ? "1" : "0", false);
    }

    public boolean isAppLocked() {
        String val = mPreferences.getValue(60, false);
        // An empty or missing value counts as locked; otherwise only the exact text "1" gives
        // true, so "true" or " 1" read as false.
        return TextUtils.isEmpty(val) ? true : val.equals("1");
    }

    public void setWeatherAlertEnabled(boolean enabled) {
        mPreferences.putValue(78, enabled ? "1" : "0", false);
    }

    public boolean isWeatherAlertEnabled() {
        String val = mPreferences.getValue(78, false);
        // Unset means enabled; only the stored "0" (or any text other than "1") turns it off.
        return TextUtils.isEmpty(val) ? true : val.equals("1");
    }

    public void setStatusBarStyle(int style) {
        mPreferences.putValue(38, "" + style, false);
    }

    public int getStatusBarStyle() {
        String val = mPreferences.getValue(38, false);
        // -1 means no style was stored. Non-numeric text throws NumberFormatException here, unlike
        // getPeriodDays, which falls back to 0.
        return TextUtils.isEmpty(val) ? -1 : Integer.valueOf(val);
    }

    public void setShowTips(boolean show) {
        mPreferences.putValue(35, show ? "1" : "0", false);
    }

    public boolean isShowTips() {
        String val = mPreferences.getValue(35, false);
        // Defaults to true, so tips show until setShowTips(false) has stored "0".
        return TextUtils.isEmpty(val) ? true : val.equals("1");
    }

    public void setAutoSync(boolean auto) {
        mPreferences.putValue(41, auto ? "1" : "0", false);
    }

    public boolean isAutoSync() {
        String val = mPreferences.getValue(41, false);
        // Defaults to true when nothing is stored.
        return TextUtils.isEmpty(val) ? true : val.equals("1");
    }

    public void setShowGuide(boolean show) {
        mPreferences.putValue(42, show ? "1" : "0", false);
    }

    public boolean isShowGuide() {
        String val = mPreferences.getValue(42, false);
        // Defaults to true until the guide flag is written.
        return TextUtils.isEmpty(val) ? true : val.equals("1");
    }

    public void setFirstLogin(String firstLogin) {
        mPreferences.putValue(84, firstLogin, false);
    }

    public String getFirstLogin() {
        String val = mPreferences.getValue(84, false);
        // Falls back to "1" when nothing is stored.
        return TextUtils.isEmpty(val) ? "1" : val;
    }

    public void setUserToken(String token) {
        mPreferences.putValue(15, token, false);
    }

    public String getUserToken() {
        String val = mPreferences.getValue(15, false);
        // Null becomes an empty string, so callers can call string methods without a null check; a
        // stored empty string is returned as it is.
        return val == null ? "" : val;
    }

    public void setToken(String token) {
        mPreferences.putValue(65, token, false);
    }

    public String getToken() {
        // Returns the stored text unchanged, with none of the null-to-empty substitution that
        // getUserToken does.
        return mPreferences.getValue(65, false);
    }

    public void setLastPeriodDate(String date) {
        mPreferences.putValue(66, date, false);
    }

    public String getLastPeriodDate() {
        // Also returned unchanged, with no default substituted.
        return mPreferences.getValue(66, false);
    }

    public void setRingtonePath(String path) {
        mPreferences.putValue(16, path, false);
    }

    public String getRingtonePath() {
        String val = mPreferences.getValue(16, false);
        // Null becomes "", like the other string getters.
        return val == null ? "" : val;
    }

    public String getRingtoneTitle() {
        String val = mPreferences.getValue(17, false);
        return val == null ? "" : val;
    }

    public String getNotebookPassword() {
        String val = mPreferences.getValue(23, false);
        return val == null ? "" : val;
    }

    /**
     * Writes the name under key 18 and the city key under key 19 as two separate puts; getCityName
     * and getCityKey read them back independently.
     */
    public void setCityInfo(String cityName, String cityKey) {
        mPreferences.putValue(18, cityName, false);
        mPreferences.putValue(19, cityKey, false);
    }

    public String getCityName() {
        String val = mPreferences.getValue(18, false);
        return val == null ? "" : val;
    }

    public String getCityKey() {
        String val = mPreferences.getValue(19, false);
        return val == null ? "" : val;
    }

    public int getPinnedFestivalId() {
        String val = mPreferences.getValue(21, false);
        // Empty or missing gives 0; non-numeric text makes Integer.valueOf throw
        // NumberFormatException.
        return TextUtils.isEmpty(val) ? 0 : Integer.valueOf(val);
    }

    public long getWeatherRefreshInterval() {
        String val = mPreferences.getValue(20, false);
        // The default, 6 * 60 * 60 * 1000 = 21,600,000, is six hours in milliseconds. It is
        // computed in int arithmetic, which fits below 2^31, and is then widened to long.
        return TextUtils.isEmpty(val) ? 6 * 60 * 60 * 1000 : Long.valueOf(val);
    }

    public void setLastCheckTime(long time) {
        mPreferences.putValue(44, "" + time, false);
    }

    public long getLastCheckTime() {
        String val = mPreferences.getValue(44, false);
        // 0 when nothing is stored; non-numeric text throws NumberFormatException.
        return TextUtils.isEmpty(val) ? 0 : Long.valueOf(val);
    }

    public void setRefreshSoundEnabled(boolean enabled) {
        mPreferences.putValue(33, enabled ? "1" : "0", false);
    }

    public boolean isRefreshSoundEnabled() {
        String val = mPreferences.getValue(33, false);
        // Defaults to false, unlike most flags here.
        return TextUtils.isEmpty(val) ? false : val.equals("1");
    }

    public void setPeriodDays(int count) {
        mPreferences.putValue(67, "" + count, false);
    }

    public int getPeriodDays() {
        // Starts at 0 and keeps it when nothing is stored or the text does not parse. For example,
        // "28" gives 28, while "abc" gives 0 because the NumberFormatException is swallowed.
        int count = 0;
        String val = mPreferences.getValue(67, false);
        if (val != null) {
            try {
                count = Integer.valueOf(val);
            } catch (Exception e) {
            }
        }
        return count;
    }

    public void setCycleDays(int count) {
        mPreferences.putValue(68, "" + count, false);
    }

    public int getCycleDays() {
        int count = 0;
        // Parsed as in getPeriodDays, with 0 for missing or unparsable text.
        String val = mPreferences.getValue(68, false);
        if (val != null) {
            try {
                count = Integer.valueOf(val);
            } catch (Exception e) {
            }
        }
        return count;
    }

    /**
     * Returns the stored id. If it is empty, builds 15 random lowercase letters, stores them under
     * key 69 and returns them, so later calls see the same id.
     */
    public String getOrCreateClientId() {
        String clientId = mPreferences.getValue(69, false);
        if ((TextUtils.isEmpty(clientId))) {
            StringBuffer suid = new StringBuffer();
            String str = "abcdefghijklmnopqrstuvwxyz";
            Random rd = new Random();
            for (int i = 0; i < 15; i++) {
                // nextInt(26) yields 0..25, one valid index into the 26-letter string.
                suid.append(str.charAt(rd.nextInt(26)));
            }
            mPreferences.putValue(69, suid.toString(), false);
            clientId = suid.toString();
        }
        return clientId;
    }

    /**
     * Reads the cached id first. If that is empty, asks TelephonyManager for the device id. If
     * that is empty too, builds "01" plus 13 random digits, 15 characters in all.
     */
    public String getDeviceId2() {
        String device2 = mPreferences.getValue(12, false);
        if (TextUtils.isEmpty(device2)) {
            TelephonyManager telephonyManager =
                (TelephonyManager) mContext.getSystemService(mContext.TELEPHONY_SERVICE);
            device2 = telephonyManager.getDeviceId();
            if (TextUtils.isEmpty(device2)) {
                device2 = "01";
                Random rd = new Random();
                for (int i = 0; i < 13; i++) {
                    // Each pass appends one digit from 0 to 9 through string concatenation.
                    device2 += rd.nextInt(10);
                }
            }

            // Whichever value was chosen is cached under key 12, so the telephony lookup runs only
            // while the cache is empty.
            mPreferences.putValue(12, device2, false);
        }
        return device2;
    }

    public String getSubscriberId2() {

        // Follows the getDeviceId2 pattern. It uses the value cached under key 13; failing that,
        // TelephonyManager.getSubscriberId(); failing that, "46001" followed by 10 random digits,
        // 15 characters in all.
        String subscriberId = mPreferences.getValue(13, false);
        if (TextUtils.isEmpty(subscriberId)) {
            TelephonyManager telephonyManager =
                (TelephonyManager) mContext.getSystemService(mContext.TELEPHONY_SERVICE);
            subscriberId = telephonyManager.getSubscriberId();
            if (TextUtils.isEmpty(subscriberId)) {
                subscriberId = "46001";
                Random rd = new Random();
                for (int i = 0; i < 10; i++) {
                    subscriberId += rd.nextInt(10);
                }
            }

            mPreferences.putValue(13, subscriberId, false);
        }
        return subscriberId;
    }

    public void setNeedRecovery(boolean needRecovery) {
        mPreferences.putValue(43, needRecovery ? "1" : "0", false);
    }

    public boolean isNeedRecovery() {
        String val = mPreferences.getValue(43, false);
        // Defaults to true when nothing is stored.
        return TextUtils.isEmpty(val) ? true : val.equals("1");
    }

    public void setWeatherNotificationEnabled(boolean enabled) {
        mPreferences.putValue(70, enabled ? "1" : "0", false);
    }

    public boolean isWeatherNotificationEnabled() {
        String val = mPreferences.getValue(70, false);
        // Defaults to false, so the weather notification stays off until explicitly enabled.
        return TextUtils.isEmpty(val) ? false : val.equals("1");
    }

    public void setVersionTrack(String versionTrack) {
        mPreferences.putValue(52, versionTrack, false);
    }

    public String getVersionTrack() {
        String val = mPreferences.getValue(52, false);
        return val == null ? "" : val;
    }

    public void setLastCheckDaytime(boolean daytime) {
        // Stored as "true" or "false" by concatenation rather than "1"/"0" like most flags in this
        // class; isLastCheckDaytime reads it with Boolean.valueOf to match.
        mPreferences.putValue(55, daytime + "", false);
    }

    public boolean isLastCheckDaytime() {
        String val = mPreferences.getValue(55, false);
        // Boolean.valueOf gives true only for "true", ignoring case; anything else, including "1",
        // reads as false.
        return TextUtils.isEmpty(val) ? false : Boolean.valueOf(val);
    }

    public void setLastDate(int year, int month, int day) {
        // Packs the date into one int as year*10000 + month*100 + day; month 3 and day 7 add 307,
        // so year Y gives Y*10000 + 307.
        mPreferences.putValue(56, (year * 10000 + month * 100 + day) + "", false);
    }

    public int getLastDate() {
        String val = mPreferences.getValue(56, false);
        // 0 when no date was stored, which is below any packed date with a positive year.
        return TextUtils.isEmpty(val) ? 0 : Integer.valueOf(val);
    }

    public void setNotifyEnabled(boolean enabled) {
        mPreferences.putValue(77, enabled ? "1" : "0", false);
    }

    public boolean isNotifyEnabled() {
        String val = mPreferences.getValue(77, false);
        return TextUtils.isEmpty(val) ? false : val.equals("1");
    }

    public void setWeekStart(int weekStart) {
        mPreferences.putValue(34, "" + weekStart, false);
    }

    public int getWeekStart() {
        String val = mPreferences.getValue(34, false);
        // 0 when unset; non-numeric text throws NumberFormatException.
        return TextUtils.isEmpty(val) ? 0 : Integer.valueOf(val);
    }

    public void setAutoUpdate(boolean auto) {
    }

    public boolean isAutoUpdate() {
        String val = mPreferences.getValue(45, false);
        // Reads key 45; missing or empty gives true.
        return TextUtils.isEmpty(val) ? true : val.equals("1");
    }

    public void setPeriodSettingsTime(long time) {
        mPreferences.putValue(72, time + "", false);
    }

    /**
     * Returns the parsed long, or 0 when nothing is stored or the text is not a number, because
     * the parse exception is swallowed.
     */
    public long getPeriodSettingsTime() {
        String val = mPreferences.getValue(72, false);
        if (val != null) {
            try {
                return Long.valueOf(val);
            } catch (Exception e) {

            }
        }
        return 0;
    }

    public boolean isWifiOnly() {
        String val = mPreferences.getValue(71, false);
        // Defaults to false when unset.
        return TextUtils.isEmpty(val) ? false : val.equals("1");
    }

    public void setDataChanged(boolean changed) {
        mPreferences.putValue(37, changed ? "1" : "0", false);
    }

    public boolean isDataChanged() {
        String val = mPreferences.getValue(37, false);
        // Defaults to false, so nothing counts as changed until setDataChanged(true) stores "1".
        return TextUtils.isEmpty(val) ? false : val.equals("1");
    }

    /**
     * 保存经纬度和位置
     */
    public void saveLocation(String city1, String cityKey1, String city2, String cityKey2, String lat, String lon,
                             String address) {
        // All seven fields go into one JSON object stored as a single string under key 85, so
        // getLocationJson reads them back together. If building or storing fails, the stack trace
        // is printed and nothing is stored.
        try {
            JSONObject json = new JSONObject();
            json.put("city1", city1);
            json.put("cityKey1", cityKey1);
            json.put("city2", city2);
            json.put("cityKey2", cityKey2);
            json.put("lat", lat);
            json.put("lon", lon);
            json.put("address", address);
            mPreferences.putValue(85, json.toString(), false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public JSONObject getLocationJson() {
        JSONObject json = null;
        // Returns a new empty JSONObject when nothing is stored, and the parsed object otherwise.
        // If the stored text is not valid JSON, the exception is printed and null is returned,
        // because json is still null when the constructor throws.
        try {
            String location = mPreferences.getValue(85, false);
            if (!TextUtils.isEmpty(location)) {
                json = new JSONObject(location);
            } else {
                json = new JSONObject();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    public void setRingtoneTitle(String title) {
        // Writes key 17, which getRingtoneTitle reads.
        mPreferences.putValue(17, title, false);
    }

    /** The gesture lock switch of the settings screen. */
    public void setGestureLockEnabled(boolean enabled) {
        mPreferences.putValue(86, enabled ? "1" : "0", false);
    }

    public boolean isGestureLockEnabled() {
        String val = mPreferences.getValue(86, false);
        // Off by default; only a stored "1" turns it on.
        return TextUtils.isEmpty(val) ? false : val.equals("1");
    }

    public void setAutoLocation(boolean auto) {
        mPreferences.putValue(87, auto ? "1" : "0", false);
    }

    public boolean isAutoLocation() {
        String val = mPreferences.getValue(87, false);
        // Defaults to true, so automatic location is on until turned off.
        return TextUtils.isEmpty(val) ? true : val.equals("1");
    }

    public void setNightMode(boolean night) {
        mPreferences.putValue(88, night ? "1" : "0", false);
    }

    public boolean isNightMode() {
        String val = mPreferences.getValue(88, false);
        // Defaults to false when unset.
        return TextUtils.isEmpty(val) ? false : val.equals("1");
    }

    /** 1 shows the notifications, 0 hides them. */
    public void setNotifyState(int state) {
        mPreferences.putValue(89, "" + state, false);
    }

    public int getNotifyState() {
        String val = mPreferences.getValue(89, false);
        // Defaults to 1 when unset; non-numeric text throws NumberFormatException.
        return TextUtils.isEmpty(val) ? 1 : Integer.valueOf(val);
    }

    /** The day (unpadded "yyyyMd") the make-up workday reminder was last set. */
    public void setLastJiabanDate(String date) {
        mPreferences.putValue(94, date, false);
    }

    public String getLastJiabanDate() {
        String val = mPreferences.getValue(94, false);
        // Null becomes "".
        return val == null ? "" : val;
    }

    /** When the period settings were last exchanged with the server, in milliseconds. */
    public void setLastUpdateTime(long time) {
        mPreferences.putValue(95, "" + time, false);
    }

    public long getLastUpdateTime() {
        String val = mPreferences.getValue(95, false);
        // 0 when no exchange time has been stored.
        return TextUtils.isEmpty(val) ? 0 : Long.valueOf(val);
    }

    /**
     * Hides or shows the ongoing weather notification: the flag NotificationService and the
     * weather notification setting read (isWeatherNotificationEnabled), the opposite way round.
     */
    public void setNotificationHidden(boolean hidden) {
        setWeatherNotificationEnabled(!hidden);
    }

}
