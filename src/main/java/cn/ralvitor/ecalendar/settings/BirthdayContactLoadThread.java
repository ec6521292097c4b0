/*
 * Loads contact birthdays on a background thread into the activity's birthdayBeans list and
 * reports each stage to activity.loadHandler. It posts code 5 first, so the loading dialog exists
 * before the result arrives. The result is code 1 when the list is ready, or code 2 on failure or
 * an API level below 5.
 */
package cn.ralvitor.ecalendar.settings;

import android.database.Cursor;
import android.os.Build;
import android.provider.ContactsContract;

import cn.ralvitor.ecalendar.bean.BirthdayBean;
import cn.ralvitor.ecalendar.manager.AppUtils;

class BirthdayContactLoadThread extends Thread {
    final ImportBirthdayActivity activity;
    
    BirthdayContactLoadThread(ImportBirthdayActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            activity.loadHandler.sendEmptyMessage(5);
            // Each row gives the event date (data1), the display name and the raw contact id. Only
            // contact event rows whose data2 column is 3 are returned, in no set order.
            Cursor cursor = activity.getContentResolver().query(ContactsContract.Data.CONTENT_URI,
                new String[]{"data1", "display_name", "photo_id", "raw_contact_id"}, 
                "mimetype='vnd.android.cursor.item/contact_event' and data2='3'", 
                null, null);
                
            if (Build.VERSION.SDK_INT >= 5) {
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        BirthdayBean bean = new BirthdayBean();
                        bean.setBirthday(cursor.getString(0));
                        bean.setName(cursor.getString(1));
                        // The phone number is looked up through activity.getContactPhone by raw
                        // contact id, not by the contact's display name.
                        int rawContactId = cursor.getInt(3);
                        bean.setPhone(activity.getContactPhone(rawContactId));
                        activity.birthdayBeans.add(bean);
                    } while (cursor.moveToNext());
                }
                // Code 1 goes out even when the cursor is null or empty; the handler then shows
                // the none-found text instead of a list.
                activity.loadHandler.sendEmptyMessage(1);
            } else {
                activity.loadHandler.sendEmptyMessage(2);
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            AppUtils.log("异常：" + e.getMessage());
            // Any exception from the query or the loop ends the load with code 2, the same code
            // the pre-API-5 branch sends.
            activity.loadHandler.sendEmptyMessage(2);
        }
    }
}
