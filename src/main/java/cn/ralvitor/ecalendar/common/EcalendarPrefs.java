/*
 * Wraps one SharedPreferences file, "ECalendarPreferences", with a named getter and setter per
 * setting plus generic boolean flags addressed by name. The constructor opens the file once and
 * keeps one shared Editor. Each setter puts its value and calls commit(), which writes
 * synchronously and blocks the calling thread until the disk write finishes. Getters read straight
 * from prefs with a fixed default, so a missing key yields that default instead of failing.
 */
package cn.ralvitor.ecalendar.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

public class EcalendarPrefs {
    /**
     * Name of the preferences file shared by every instance of this class.
     */
    private String prefsName = "ECalendarPreferences";
    SharedPreferences prefs;
    /**
     * Created once in the constructor and reused by every setter; the puts made by one setter are
     * flushed together by its commit.
     */
    SharedPreferences.Editor editor;

    public EcalendarPrefs(Context context) {
        // From Honeycomb on, MODE_MULTI_PROCESS makes a fresh getSharedPreferences call reload the
        // file if another process changed it. Earlier releases lack that mode, so MODE_PRIVATE is
        // used; both keep the file private to the app.
        prefs = context.getSharedPreferences(prefsName, Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ? Context.MODE_MULTI_PROCESS : Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    /**
     * 供外界调用的统一构造方法
     *
     * @param context
     * @return EcalendarPrefs
     */
    public static EcalendarPrefs create(Context context) {
        // The application context keeps instances from holding on to the caller's Activity.
        return new EcalendarPrefs(context.getApplicationContext());
    }

    /**
     * Writes exactly as setFlag does; pair it with hasFlag, which reads a missing name as false.
     */
    public void saveFlag(String name, boolean value) {
        editor.putBoolean(name, value);
        editor.commit();
    }

    public boolean hasFlag(String name) {
        return prefs.getBoolean(name, false);
    }

    public void setFlag(String name, boolean value) {
        editor.putBoolean(name, value);
        editor.commit();
    }

    /**
     * A missing name reads as true here but false in hasFlag, so the same unset name gives
     * opposite answers through the two readers.
     */
    public boolean getFlag(String name) {
        return prefs.getBoolean(name, true);
    }

    public void setV3FirstIn(boolean firstIn) {
        editor.putBoolean("isV3FirstIn", firstIn);
        editor.commit();
    }

    public boolean isV3FirstIn() {
        // True until setV3FirstIn(false) is committed.
        return prefs.getBoolean("isV3FirstIn", true);
    }

    public void setStartCount(int count) {
        editor.putInt("startCount", count);
        editor.commit();
    }

    public int getStartCount() {
        // 0 until a count is saved.
        return prefs.getInt("startCount", 0);
    }

    public void setLoadingSuccess(boolean loadingSuccess) {
        editor.putBoolean("isLoadingSuccess", loadingSuccess);
        editor.commit();
    }

    public boolean isLoadingSuccess() {
        // False until a successful load is recorded.
        return prefs.getBoolean("isLoadingSuccess", false);
    }

    public void setBootHoroscope(String json) {
        editor.putString("bootHoroscope", json);
        editor.commit();
    }

    public String getBootHoroscope() {
        // Empty string when no JSON has been saved.
        return prefs.getString("bootHoroscope", "");
    }

    public void setLastNoticeTime(long time) {
        // The key name differs from the method name; any reader must use
        // "lastNoticeUserNeedSaveDataTime".
        editor.putLong("lastNoticeUserNeedSaveDataTime", time);
        editor.commit();
    }

    public void setMineGuide(boolean r) {
        editor.putBoolean("MineGuide", r);
        editor.commit();
    }

    public boolean isMineGuide() {
        // Defaults to true when the key has never been written.
        return prefs.getBoolean("MineGuide", true);
    }

    public void setFirstStart420(boolean r) {
        editor.putBoolean("IsFirstStart4.2.0", r);
        editor.commit();
    }

    public boolean isFirstStart420() {
        // Defaults to true until set.
        return prefs.getBoolean("IsFirstStart4.2.0", true);
    }

    public void setFirstStart4GuideAct(boolean r) {
        editor.putBoolean("IsFirstStart4GuideAct", r);
        editor.commit();
    }

    public boolean isFirstStart4GuideAct() {
        // Defaults to true until set.
        return prefs.getBoolean("IsFirstStart4GuideAct", true);
    }

    public float getLatestWeight() {
        // Falls back to 40 when no weight was saved.
        return prefs.getFloat("latestWeight", 40);
    }

    public void setLatestWeight(float value) {
        editor.putFloat("latestWeight", value);
        editor.commit();
    }

    public void setCurVersionCode(int code) {
        editor.putInt("curVersionCode", code);
        editor.commit();
    }

    public int getCurVersionCode() {
        // 0 when no version code has been saved, which is below any real version code.
        return prefs.getInt("curVersionCode", 0);
    }

    public void setLastGroupListTime(String time) {
        editor.putString("lastGroupListTime", time);
        editor.commit();
    }

    public String getLastGroupListTime() {
        // Empty string when unset.
        return prefs.getString("lastGroupListTime", "");
    }

    public void setLastContactTime(String time) {
        editor.putString("lastContactTime", time);
        editor.commit();
    }

    public String getLastContactTime() {
        // Empty string when unset.
        return prefs.getString("lastContactTime", "");
    }

    public void setLastMessageTime(long time) {
        editor.putLong("lastMessageTime", time);
        editor.commit();
    }

    public long getLastMessageTime() {
        // 0 when unset.
        return prefs.getLong("lastMessageTime", 0);
    }

    public void setMessageTime(long time) {
        editor.putLong("messageTime", time);
        editor.commit();
    }

    public long getMessageTime() {
        // 0 when unset.
        return prefs.getLong("messageTime", 0);
    }

    public void setFeeds(long time) {
        editor.putLong("feeds", time);
        editor.commit();
    }

    public long getFeeds() {
        // Stored as a long under "feeds"; 0 when unset.
        return prefs.getLong("feeds", 0);
    }

    public void setPublishedThread(boolean r) {
        editor.putBoolean("isPublishedThread", r);
        editor.commit();
    }

    public void setMessageCount(int count) {
        editor.putInt("messageCount", count);
        editor.commit();
    }

    public int getMessageCount() {
        // 0 when unset.
        return prefs.getInt("messageCount", 0);
    }

    public void setLastFansUpdateTime(long time) {
        editor.putLong("lastFansUpdateTime", time);
        editor.commit();
    }

    public long getLastFansUpdateTime() {
        // 0 when unset.
        return prefs.getLong("lastFansUpdateTime", 0);
    }

    public void setFansMessageCount(int count) {
        editor.putInt("fansMessageCount", count);
        editor.commit();
    }

    public void setLastXuanMeiUpdateTime(long time) {
        editor.putLong("lastXuanMeiUpdateTime", time);
        editor.commit();
    }

    public long getLastXuanMeiUpdateTime() {
        // 0 when unset.
        return prefs.getLong("lastXuanMeiUpdateTime", 0);
    }

    public void setLastMeiNiuUpdateTime(long time) {
        editor.putLong("lastMeiNiuUpdateTime", time);
        editor.commit();
    }

    public long getLastMeiNiuUpdateTime() {
        // 0 when unset.
        return prefs.getLong("lastMeiNiuUpdateTime", 0);
    }

    public void setShortCutCreated(boolean isCreated) {
        editor.putBoolean("IsShortCutCreate", isCreated);
        editor.commit();
    }

    public boolean isShortCutCreated() {
        // False until a shortcut is recorded.
        return prefs.getBoolean("IsShortCutCreate", false);
    }

    public void setSignIn(boolean state) {
        editor.putBoolean("sign_in", state);
        editor.commit();
    }

    public void setLoginStartTime(long time) {
        editor.putLong("login_start_time", time);
        editor.commit();
    }

    public long getLoginStartTime() {
        // 0 when unset.
        return prefs.getLong("login_start_time", 0);
    }

    public void setLoginEndTime(long time) {
        editor.putLong("login_end_time", time);
        editor.commit();
    }

    public long getLoginEndTime() {
        // 0 when unset.
        return prefs.getLong("login_end_time", 0);
    }

    public void setMeiFenGou(String url) {
        editor.putString("mei_fen_gou", url);
        editor.commit();
    }

    public String getMeiFenGou() {
        // Falls back to a fixed page address when none was saved.
        return prefs.getString("mei_fen_gou", "http://static.nordwick.example/apps/meili/pages/meifengou/index.html");
    }

    public void setImportTimes(int times) {
        editor.putInt("importtimes", times);
        editor.commit();
    }

    public int getImportTimes() {
        // 0 when unset.
        return prefs.getInt("importtimes", 0);
    }

    public void setShowGrade(boolean s) {
        editor.putBoolean("isShowGrade", s);
        editor.commit();
    }

    public boolean isShowGrade() {
        // Defaults to true, so the grade prompt shows until turned off.
        return prefs.getBoolean("isShowGrade", true);
    }

    public void setShowGradeNextTime(long time) {
        editor.putLong("ShowGradeNextTime", time);
        editor.commit();
    }

    public long getShowGradeNextTime() {
        // 0 when unset, which is earlier than any current time.
        return prefs.getLong("ShowGradeNextTime", 0);
    }

    public void setGuideShownV51(boolean show) {
        editor.putBoolean("IsGuideShowedV51", show);
        editor.commit();
    }

    public boolean isGuideShownV51() {
        // Defaults to true until set.
        return prefs.getBoolean("IsGuideShowedV51", true);
    }

    public void setFirstSetMyStatus(boolean isFirst) {
        editor.putBoolean("IsFirstSetMyStatus", isFirst);
        editor.commit();
    }

    public void setShowAddCoinDialog(boolean isShow) {
        editor.putBoolean("IsShowAddCoinDialog", isShow);
        editor.commit();
    }

    public boolean isShowAddCoinDialog() {
        // Defaults to true until set.
        return prefs.getBoolean("IsShowAddCoinDialog", true);
    }

    public void setFirstStartWeatherFromNotification(boolean firstStartWeatherFromNotification) {
        editor.putBoolean("isFirstStartWeatherFromNotification", firstStartWeatherFromNotification);
        editor.commit();
    }

    public boolean isFirstStartWeatherFromNotification() {
        // Defaults to true until set.
        return prefs.getBoolean("isFirstStartWeatherFromNotification", true);
    }

    public int getNowMonthWidgetMonth4x4() {
        // Reads the month half of the pair that setWidgetMonth4x4 stores; 0 when it was never set.
        return prefs.getInt("NowMonthWidgetMonth4x4", 0);
    }

    public void setWidgetMonth4x4(int year, int month) {
        editor.putInt("NowYearWidgetMonth4x4", year);
        editor.putInt("NowMonthWidgetMonth4x4", month);
        // Year and month are committed together, so both become visible in one atomic write.
        editor.commit();
    }

    public int getNowYearWidgetMonth4x4() {
        // Reads the year half of the pair; 0 when it was never set.
        return prefs.getInt("NowYearWidgetMonth4x4", 0);
    }

    /** True until the first-run defaults are seeded. */
    public void setFirstRun(boolean value) {
        editor.putBoolean("isFirstRun", value);
        editor.commit();
    }

    public boolean isFirstRun() {
        // Defaults to true, so a fresh install counts as a first run.
        return prefs.getBoolean("isFirstRun", true);
    }

    /** Whether the user manual notification was shown. */
    public void setManualNotified(boolean value) {
        editor.putBoolean("isManualNotified", value);
        editor.commit();
    }

    public boolean isManualNotified() {
        // False until the notification is recorded.
        return prefs.getBoolean("isManualNotified", false);
    }

    /** Whether the guide must ask for a login. */
    public void setNeedLogin(boolean value) {
        editor.putBoolean("isNeedLogin", value);
        editor.commit();
    }

    public boolean isNeedLogin() {
        // False when unset.
        return prefs.getBoolean("isNeedLogin", false);
    }

    public void setSimpleMode(boolean value) {
        editor.putBoolean("isSimpleMode", value);
        editor.commit();
    }

    public boolean isSimpleMode() {
        // False when unset.
        return prefs.getBoolean("isSimpleMode", false);
    }

    public void setLastNotifyTime(long time) {
        editor.putLong("lastNotifyTime", time);
        editor.commit();
    }

    public long getLastNotifyTime() {
        // 0 when unset.
        return prefs.getLong("lastNotifyTime", 0);
    }

    public void setLastLoadTime(long time) {
        editor.putLong("lastLoadTime", time);
        editor.commit();
    }

    public void setLastRefreshTime(long time) {
        editor.putLong("lastRefreshTime", time);
        editor.commit();
    }

    public void setLastMessageCheckTime(long time) {
        editor.putLong("lastMessageCheckTime", time);
        editor.commit();
    }

    public void setLastUpdateCheckTime(long time) {
        editor.putLong("lastUpdateCheckTime", time);
        editor.commit();
    }

    public void setLogoutTime(long time) {
        editor.putLong("logoutTime", time);
        editor.commit();
    }

    public void setNewVersion(boolean isNew) {
        editor.putBoolean("isNewVersion", isNew);
        editor.commit();
    }

}
