package cn.ralvitor.ecalendar.sync;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The signed-in account, kept in the SharedPreferences file "UserSettings". uid (key "token") is the
 * user id the server knows, secret the account token given at login (acctk, also the
 * auth_token), userName the login type code "1001" to "1005". Logout writes empty values.
 */
public class UserSettings {

    private static UserSettings instance;
    private final SharedPreferences prefs;

    private UserSettings(Context context) {
        prefs = context.getSharedPreferences("UserSettings", Context.MODE_PRIVATE);
    }

    public static synchronized UserSettings getInstance(Context context) {
        if (instance == null) {
            instance = new UserSettings(context.getApplicationContext());
        }
        return instance;
    }

    private void put(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public String getUid() {
        return prefs.getString("token", "");
    }

    public void setUid(String uid) {
        put("token", uid);
    }

    public String getSecret() {
        return prefs.getString("secret", "");
    }

    public void setSecret(String secret) {
        put("secret", secret);
    }

    public String getUserName() {
        return prefs.getString("userName", "");
    }

    public void setUserName(String loginType) {
        put("userName", loginType);
    }

    /** The chat (IM) user id of the account. */
    public String getChatId() {
        return prefs.getString("appInfo", "");
    }

    public void setChatId(String chatId) {
        put("appInfo", chatId);
    }

    /** The phone model sent to the server as "device". */
    public String getDeviceModel() {
        return prefs.getString("channel", "");
    }

    public void setDeviceModel(String model) {
        put("channel", model);
    }

    public String getPassword() {
        return prefs.getString("deviceId", "");
    }

    public void setPassword(String password) {
        put("deviceId", password);
    }

    /** The client version string sent with each sync. */
    public String getVersion() {
        return prefs.getString("version", "");
    }

    public void setVersion(String version) {
        put("version", version);
    }

    /** The account name typed at the last login, offered again on the login screen. */
    public String getLastAccount() {
        return prefs.getString("lastAccount", "");
    }

    public void setLastAccount(String account) {
        put("lastAccount", account);
    }

    /** The highest record tx received by the last sync. */
    public long getLastSyncTime() {
        return prefs.getLong("lastSyncTime", 0);
    }

    public void setLastSyncTime(long time) {
        prefs.edit().putLong("lastSyncTime", time).apply();
    }

    public void setLastLoginTime(long time) {
        prefs.edit().putLong("lastLoginTime", time).apply();
    }

    public void setUpdateTime(long time) {
        prefs.edit().putLong("updateTime", time).apply();
    }

}
