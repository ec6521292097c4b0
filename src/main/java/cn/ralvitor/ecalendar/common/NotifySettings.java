package cn.ralvitor.ecalendar.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Chat message notification switches of the message settings screen: notify, ring, vibrate, and
 * whether voice messages play through the speaker. All are on until turned off.
 */
public class NotifySettings {
    private static NotifySettings instance;
    private final SharedPreferences prefs;

    private NotifySettings(Context context) {
        prefs = context.getSharedPreferences("NotifySettings", Context.MODE_PRIVATE);
    }

    public static synchronized NotifySettings getInstance(Context context) {
        if (instance == null) {
            instance = new NotifySettings(context.getApplicationContext());
        }
        return instance;
    }

    public boolean isNotifyEnabled() {
        return prefs.getBoolean("notify", true);
    }

    public void setNotifyEnabled(boolean enabled) {
        prefs.edit().putBoolean("notify", enabled).commit();
    }

    public boolean isRingEnabled() {
        return prefs.getBoolean("ring", true);
    }

    public void setRingEnabled(boolean enabled) {
        prefs.edit().putBoolean("ring", enabled).commit();
    }

    public boolean isVibrateEnabled() {
        return prefs.getBoolean("vibrate", true);
    }

    public void setVibrateEnabled(boolean enabled) {
        prefs.edit().putBoolean("vibrate", enabled).commit();
    }

    public boolean isSpeakerOn() {
        return prefs.getBoolean("speaker", true);
    }
}
