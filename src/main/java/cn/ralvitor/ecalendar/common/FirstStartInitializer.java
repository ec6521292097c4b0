package cn.ralvitor.ecalendar.common;

import android.content.Context;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.manager.CalendarDatabase;

/**
 * Runs on first start and when the bundled festival version rises: drops stored system festival
 * rows (sub_catid 998/999, which the calendar computes itself) and records the festival version,
 * so StartupThread does not run it again for the same version.
 */
public class FirstStartInitializer {

    public void initialize(Context context) {
        CalendarDatabase.getInstance(context).deleteSub999And998();
        context.getSharedPreferences("mySP", Context.MODE_PRIVATE).edit()
                .putInt("sysFestivalsVersion", Integer.parseInt(context.getString(R.string.sys_festivals_version)))
                .commit();
    }
}
