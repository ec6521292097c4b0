/*
 * Writes each selected birthday into the calendar database on a background thread. A record is
 * inserted when getAnniversaryByTitle finds no match, and the first match is updated otherwise.
 * The thread posts code 6 to show progress. It then posts code 3 and closes the activity if any
 * bean was selected, or code 4 if none was.
 */
package cn.ralvitor.ecalendar.settings;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;

import cn.ralvitor.ecalendar.ECalendar;
import cn.ralvitor.ecalendar.bean.BirthdayBean;
import cn.ralvitor.ecalendar.bean.EcalendarTableBirthday;
import cn.ralvitor.ecalendar.manager.CalendarDatabase;

class BirthdayImportSaveThread extends Thread {
    final ImportBirthdayActivity activity;
    
    BirthdayImportSaveThread(ImportBirthdayActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loadHandler.sendEmptyMessage(6);
        CalendarDatabase database = CalendarDatabase.getInstance(activity.context);
        for (BirthdayBean bean : activity.birthdayBeans) {
            if (bean != null && bean.isSelect()) {
                // isLoaded turns true for any selected bean, even one that toBirthdayTable turns
                // into null, so success follows from selection and not from rows written.
                activity.isLoaded = true;
                EcalendarTableBirthday date = activity.toBirthdayTable(bean);
                if (date != null) {
                    // lunar birthdays: clamp the day to what the month can hold
                    if (bean.getBirthdayType() == 1) {
                        if (date.syear != 0) {
                            // Lunar years up to 1900 are cleared to 0 and the day is capped at 30.
                            // A later year caps the day at lunarManager.monthDays; for example,
                            // day 30 in a 29-day month becomes 29.
                            if (date.syear <= 1900) {
                                date.syear = 0;
                                if (date.sdate > 30) {
                                    date.sdate = 30;
                                }
                            } else {
                                int monthDays = activity.lunarManager.monthDays(date.syear, date.smonth);
                                if (date.sdate > monthDays) {
                                    date.sdate = monthDays;
                                }
                            }
                        } else if (date.sdate > 30) {
                            date.sdate = 30;
                        }
                    }
                    Cursor cursor = database.getAnniversaryByTitle(date);
                    // count decides between insert and update; a null cursor counts as no match.
                    int count = 0;
                    if (cursor != null) {
                        count = cursor.getCount();
                    }
                    // This is the first matching row's id, taken from column 0 and used only on
                    // the update path.
                    int id = -1;
                    if (cursor != null && cursor.moveToFirst()) {
                        id = cursor.getInt(0);
                    }
                    if (cursor != null) {
                        cursor.close();
                    }
                    if (count <= 0) {
                        // New rows get flag 5 and their data string. Updates get flag 6 and the
                        // matched id, and keep data as toBirthdayTable left it. Both paths set
                        // isSyn to 0.
                        date.flag = 5;
                        date.isSyn = 0;
                        date.data = date.beanToBirthdayString();
                        database.insertTableData(date);
                    } else {
                        date.flag = 6;
                        date.isSyn = 0;
                        date.id = id;
                        database.updateTableDate(date);
                    }
                }
            }
        }
        if (activity.isLoaded) {
            activity.loadHandler.sendEmptyMessage(3);
            // isIntroduce chooses between opening ECalendar and returning RESULT_OK to the caller;
            // both paths finish the activity.
            if (activity.isIntroduce) {
                activity.startActivity(new Intent(activity.context, ECalendar.class));
                activity.finish();
            } else {
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            }
        } else {
            activity.loadHandler.sendEmptyMessage(4);
        }
    }
}
