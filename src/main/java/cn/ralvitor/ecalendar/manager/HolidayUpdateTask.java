/*
 * Downloads the holiday JSON on a thread started by HolidayManager.updateHolidaysOnline. When its
 * update stamp differs from the stored one, it replaces all stored holidays with the four country
 * lists in a single transaction. A null or holiday-less parse result leaves the database
 * unchanged.
 */
package cn.ralvitor.ecalendar.manager;

import android.content.Context;

import cn.ralvitor.ecalendar.bean.HolidayInfoBean;

import java.util.Hashtable;

final class HolidayUpdateTask implements Runnable {
    final Context context;

    HolidayUpdateTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        String result = ApiClient.getInstance(this.context)
                .requestSignedUrl("http://static.calendar-app.example/apis/holiday-in-law.json", new Hashtable<String, String>());
        HolidayInfoBean holidayJson = HolidayInfoBean.convert2DataBean(result);
        if (holidayJson != null && holidayJson.holidays != null) {
            HolidayDatabaseManager holidayDbManager = HolidayDatabaseManager.getInstance(context);
            long updateTime = 0;
            try {
                // An update value that isn't a number leaves updateTime at 0.
                updateTime = Long.parseLong(holidayJson.update);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            // Any differing stamp causes a reimport, whether older or newer; an equal stamp leaves
            // the database untouched.
            if (updateTime != holidayDbManager.queryUpdateTime()) {
                holidayDbManager.deleteHolidays();
                holidayDbManager.beginTransaction();
                HolidayManager.importHolidayList(holidayJson.holidays.cn, holidayDbManager, "cn");
                HolidayManager.importHolidayList(holidayJson.holidays.hk, holidayDbManager, "hk");
                HolidayManager.importHolidayList(holidayJson.holidays.tw, holidayDbManager, "tw");
                HolidayManager.importHolidayList(holidayJson.holidays.ma, holidayDbManager, "ma");
                // Saves the parsed number rather than the raw string, so a stamp that failed to
                // parse is stored as "0".
                holidayDbManager.saveUpdateInfo("update", "" + updateTime);
                holidayDbManager.commitTransaction();
                holidayDbManager.endTransaction();
            }
        }
    }
}
