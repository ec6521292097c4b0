package cn.ralvitor.ecalendar.tools.health;

import android.database.Cursor;

import cn.ralvitor.ecalendar.bean.EcalendarHealthBean;
import cn.ralvitor.ecalendar.bean.EcalendarHealthBeanHealthStatus;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.manager.CalendarDatabase;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Reads records on a worker thread into fresh local collections and hands them to uiHandler. The
 * owner's fields are not touched on this thread.
 */
class SymptomLoadThread extends Thread {
    final SymptomListFragment owner;

    SymptomLoadThread(SymptomListFragment symptomlistfragment) {
        owner = symptomlistfragment;
    }

    @Override
    public void run() {
        Cursor cursor = CalendarDatabase.getInstance(owner.getActivity()).getTableDataByType6Sub(6005);
        java.util.HashMap hashmap = new HashMap();
        ArrayList arraylist = new ArrayList();
        // Columns are read by fixed index, so this depends on the table's column order.
        try {
        if (cursor != null && cursor.moveToFirst()) {
            do {
                EcalendarHealthBean ecalendarhealthbean = new EcalendarHealthBean();
                ecalendarhealthbean.id = cursor.getInt(0);
                ecalendarhealthbean.sid = cursor.getString(1);
                ecalendarhealthbean.flag = cursor.getInt(2);
                ecalendarhealthbean.isSyn = cursor.getInt(3);
                ecalendarhealthbean.tx = cursor.getLong(4);
                ecalendarhealthbean.lineType = cursor.getInt(5);
                ecalendarhealthbean.note = cursor.getString(7);
                ecalendarhealthbean.catId = cursor.getInt(8);
                ecalendarhealthbean.isNormal = cursor.getInt(11);
                ecalendarhealthbean.syear = cursor.getInt(12);
                ecalendarhealthbean.smonth = cursor.getInt(13);
                ecalendarhealthbean.sdate = cursor.getInt(14);
                ecalendarhealthbean.shour = cursor.getInt(15);
                ecalendarhealthbean.sminute = cursor.getInt(16);
                ecalendarhealthbean.data = cursor.getString(25);
                ecalendarhealthbean.otherData = cursor.getString(26);
                ecalendarhealthbean.time = cursor.getLong(27);
                ecalendarhealthbean.sub_catId = cursor.getInt(28);
                ecalendarhealthbean.formatVersionCode = cursor.getInt(29);
                ecalendarhealthbean.initData(owner.getActivity());
                for (EcalendarHealthBeanHealthStatus healthstatus : ecalendarhealthbean.healthStatusList) {
                    AppUtils.log((new StringBuilder()).append("month=").append(ecalendarhealthbean.smonth).append("date=").append(ecalendarhealthbean.sdate).append("bean sysom::").append(healthstatus.type).append(healthstatus.result).toString());
                    // type 0 keeps groups below 8, type 1 keeps groups from 8 on
                    if (owner.type != 0 || healthstatus.type / 1000 < 8) {
                        if (owner.type != 1 || healthstatus.type / 1000 >= 8) {
                            ItemInfo itemInfo = new ItemInfo(owner);
                            itemInfo.type = healthstatus.type;
                            itemInfo.label = healthstatus.result;
                            itemInfo.year = ecalendarhealthbean.syear;
                            itemInfo.month = ecalendarhealthbean.smonth;
                            itemInfo.day = ecalendarhealthbean.sdate;
                            itemInfo.hour = ecalendarhealthbean.shour;
                            itemInfo.minute = ecalendarhealthbean.sminute;
                            // The group key is type / 1000 with integer division, e.g. 8003 gives
                            // 8 and 7012 gives 7.
                            ArrayList arraylist1 = (ArrayList) hashmap.get(Integer.valueOf(itemInfo.type / 1000));
                            if (arraylist1 == null) {
                                ArrayList arraylist2 = new ArrayList();
                                arraylist2.add(itemInfo);
                                hashmap.put(Integer.valueOf(itemInfo.type / 1000), arraylist2);
                                // Each key is added once, when its group is created, so keys stay
                                // unique and in first-seen order.
                                arraylist.add(Integer.valueOf(itemInfo.type / 1000));
                            } else {
                                arraylist1.add(itemInfo);
                            }
                        }
                    }
                }

            } while (cursor.moveToNext());
        }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Posted even when nothing was found, so an empty result clears the list.
        owner.uiHandler.post(new SymptomGroupUpdater(this, hashmap, arraylist));
    }
}
