package cn.ralvitor.ecalendar.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The widget settings that the widget configure screens write, and the weather city they show.
 */
public class SettingsManager {
    private static SettingsManager instance;
    private final Context context;
    private final SharedPreferences prefs;

    private SettingsManager(Context context) {
        this.context = context.getApplicationContext();
        prefs = this.context.getSharedPreferences("SettingsManager", Context.MODE_PRIVATE);
    }

    public static synchronized SettingsManager getInstance(Context context) {
        if (instance == null) {
            instance = new SettingsManager(context);
        }
        return instance;
    }

    /** True once any setting has been saved here. */
    public boolean hasSettings() {
        return !prefs.getAll().isEmpty();
    }

    /** widget: 1 weather, 2 day, 3 month. */
    public void setWidgetStyle(int style, int widget) {
        prefs.edit().putInt("widgetStyle" + widget, style).commit();
    }

    public String getWeatherCity() {
        return AppSettings.getInstance(context).getCityName();
    }
}
