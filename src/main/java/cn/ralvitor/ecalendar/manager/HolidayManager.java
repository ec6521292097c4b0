/*
 * Static entry points for holiday data: a per-day status lookup, a first-run import of the bundled
 * holidays.json asset, and an online refresh. Both imports run on newly started threads. Every
 * path uses the HolidayDatabaseManager singleton. importHolidayList is the helper both import
 * tasks call once per country code.
 */
package cn.ralvitor.ecalendar.manager;

import android.content.Context;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.bean.HolidayBean;

import java.io.IOException;
import java.util.ArrayList;

public class HolidayManager {
    public static int queryHoliday(Context context, int year, int monthOfYear, int dayOfMonth, String countryCode) {
        HolidayDatabaseManager holidayDbManager = HolidayDatabaseManager.getInstance(context);
        return holidayDbManager.queryHolidayStatus(year, monthOfYear, dayOfMonth, countryCode);
    }

    public static void importBundledHolidays(final Context context) {
        HolidayDatabaseManager holidayDbManager = HolidayDatabaseManager.getInstance(context);
        long updateTime = holidayDbManager.queryUpdateTime();
        // An update time of 0 is taken as "nothing imported yet", so the bundled asset is loaded
        // only on first run.
        if (updateTime == 0) {
            String holidaysJson = "";
            try {
                holidaysJson = DownloadUtil.readStreamAsString(context.getAssets().open("holidays.json"));
            } catch (IOException e) {
                e.printStackTrace();
            }
            // A missing or unreadable asset leaves the string empty, and then no import thread
            // starts.
            if (!TextUtils.isEmpty(holidaysJson)) {
                new Thread(new HolidayImportTask(holidaysJson, holidayDbManager)).start();
            }
        }
    }

    public static void updateHolidaysOnline(final Context context) {
        if (ApiClient.isNetworkAvailable(context)) {
            // Without a network connection nothing happens, and no retry is scheduled here.
            new Thread(new HolidayUpdateTask(context)).start();
        }
    }

    static void importHolidayList(ArrayList<HolidayBean> list,
                            HolidayDatabaseManager holidayDbManager, String countryCode) {
        // A null or empty list inserts nothing, so a country absent from the JSON is simply
        // skipped.
        if (list != null && list.size() > 0) {
            for (HolidayBean holiday : list) {
                holidayDbManager.insertHoliday(holiday, countryCode);
            }
        }
    }
}
