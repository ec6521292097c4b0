package cn.ralvitor.ecalendar.sync.oauth;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Which share targets the user has bound (shared to once): QQ, WeChat and the other one, Qzone.
 */
public class BindPrefs {
    private static BindPrefs instance;
    private final SharedPreferences prefs;

    private BindPrefs(Context context) {
        prefs = context.getSharedPreferences("BindPrefs", Context.MODE_PRIVATE);
    }

    public static synchronized BindPrefs getInstance(Context context) {
        if (instance == null) {
            instance = new BindPrefs(context.getApplicationContext());
        }
        return instance;
    }

    public boolean isQqBound() {
        return prefs.getBoolean("qq", false);
    }

    public void setQqBound(boolean bound) {
        prefs.edit().putBoolean("qq", bound).commit();
    }

    public boolean isWechatBound() {
        return prefs.getBoolean("wechat", false);
    }

    public void setWechatBound(boolean bound) {
        prefs.edit().putBoolean("wechat", bound).commit();
    }

    public boolean isOtherBound() {
        return prefs.getBoolean("qzone", false);
    }

    public void setOtherBound(boolean bound) {
        prefs.edit().putBoolean("qzone", bound).commit();
    }
}
