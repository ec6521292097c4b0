/*
 * Opens a private SharedPreferences file once and exposes a single boolean read from it, which is
 * true whenever the key has never been written.
 */
package cn.ralvitor.ecalendar.common;

import android.content.Context;
import android.content.SharedPreferences;

public class SnoozePrefs {
    private String prefsName = "Suisent_snooze";
    private Context context;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;

    public SnoozePrefs(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    public boolean isIgnoreSilent() {
        return prefs.getBoolean("isIgnoreSlient", true);
    }

}
