/*
 * Reads the health records returned by getTableDataByType6Sub(6005) on a background thread. Each
 * record's health statuses are bucketed by status type divided by 1000, keeping only the buckets
 * the fragment's type allows. Every kept status becomes an ItemInfo carrying its type, result
 * label and the record's date and time. The finished map and key list are posted to the fragment's
 * uiHandler as a SymptomGroupUpdater, so the fragment's own collections change only on that
 * handler's thread.
 */
package cn.ralvitor.ecalendar.tools.health;

import android.database.Cursor;

import cn.ralvitor.ecalendar.bean.EcalendarHealthBean;
import cn.ralvitor.ecalendar.bean.EcalendarHealthBeanHealthStatus;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.manager.CalendarDatabase;

import java.util.ArrayList;
import java.util.HashMap;

class SymptomLoadThread extends Thread {
    final SymptomListFragment owner;

    SymptomLoadThread(SymptomListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // The cursor may be null, which is handled below; getActivity() is called from this worker
        // thread.
        Cursor cursor = CalendarDatabase.getInstance(owner.getActivity()).getTableDataByType6Sub(6005);
        HashMap<Integer, ArrayList<ItemInfo>> groups = new HashMap<Integer, ArrayList<ItemInfo>>();
        ArrayList<Integer> keys = new ArrayList<Integer>();
        try {
        // With no rows both collections stay empty, and the updater is still posted, so the shown
        // list is cleared.
        if (cursor != null && cursor.moveToFirst()) {
            do {
                EcalendarHealthBean record = new EcalendarHealthBean();
                // Columns are read by fixed index and 6, 9, 10 and 17 to 24 are skipped, so these
                // indices must follow any change to the query's column order.
                record.id = cursor.getInt(0);
                record.sid = cursor.getString(1);
                record.flag = cursor.getInt(2);
                record.isSyn = cursor.getInt(3);
                record.tx = cursor.getLong(4);
                record.lineType = cursor.getInt(5);
                record.note = cursor.getString(7);
                record.catId = cursor.getInt(8);
                record.isNormal = cursor.getInt(11);
                record.syear = cursor.getInt(12);
                record.smonth = cursor.getInt(13);
                record.sdate = cursor.getInt(14);
                record.shour = cursor.getInt(15);
                record.sminute = cursor.getInt(16);
                record.data = cursor.getString(25);
                record.otherData = cursor.getString(26);
                record.time = cursor.getLong(27);
                record.sub_catId = cursor.getInt(28);
                record.formatVersionCode = cursor.getInt(29);
                record.initData(owner.getActivity());
                for (EcalendarHealthBeanHealthStatus status : record.healthStatusList) {
                    AppUtils.log((new StringBuilder()).append("month=").append(record.smonth).append("date=").append(record.sdate).append("bean sysom::").append(status.type).append(status.result).toString());
                    // type 0 keeps groups below 8, type 1 keeps groups from 8 on
                    if (owner.type != 0 || status.type / 1000 < 8) {
                        // For example, type 8003 falls in group 8, so type 0 skips it and type 1
                        // keeps it; 7999 falls in group 7.
                        if (owner.type != 1 || status.type / 1000 >= 8) {
                            ItemInfo itemInfo = new ItemInfo(owner);
                            itemInfo.type = status.type;
                            itemInfo.label = status.result;
                            itemInfo.year = record.syear;
                            itemInfo.month = record.smonth;
                            itemInfo.day = record.sdate;
                            itemInfo.hour = record.shour;
                            itemInfo.minute = record.sminute;
                            // Integer division makes 5001 and 5999 share key 5.
                            ArrayList<ItemInfo> group = groups.get(Integer.valueOf(itemInfo.type / 1000));
                            if (group == null) {
                                ArrayList<ItemInfo> newGroup = new ArrayList<ItemInfo>();
                                newGroup.add(itemInfo);
                                groups.put(Integer.valueOf(itemInfo.type / 1000), newGroup);
                                // A key is added only when its group is first created, so keys has
                                // no duplicates and lists groups in first-seen order until the
                                // updater sorts them.
                                keys.add(Integer.valueOf(itemInfo.type / 1000));
                            } else {
                                group.add(itemInfo);
                            }
                        }
                    }
                }

            } while (cursor.moveToNext());
        }
        } finally {
            // The cursor is closed even if reading throws; in that case the exception ends the
            // thread and nothing is posted.
            if (cursor != null) {
                cursor.close();
            }
        }
        // The worker never touches groupMap or groupKeys itself; it hands the new map and list to
        // the handler's thread.
        owner.uiHandler.post(new SymptomGroupUpdater(this, groups, keys));
    }
}
