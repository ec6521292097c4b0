package cn.ralvitor.ecalendar.tools.notice;

import android.database.Cursor;

import cn.ralvitor.ecalendar.manager.CalendarDatabase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the birthday or anniversary into fragment.noticeData, with the contact kept in data as
 * {"peoples": {...}}, then posts 1 to the fragment's handler.
 */
class ContactLoadThread extends Thread {
    final BirthdayEditFragment fragment;
    final int id;

    ContactLoadThread(BirthdayEditFragment fragment, int id) {
        this.fragment = fragment;
        this.id = id;
    }

    @Override
    public void run() {
        CalendarDatabase db = CalendarDatabase.getInstance(fragment.getActivity().getApplicationContext());
        Cursor cursor = db.getTableDataById(id);
        if (cursor != null && cursor.moveToFirst()) {
            fragment.noticeData.id = cursor.getInt(0);
            fragment.noticeData.sid = cursor.getString(1);
            fragment.noticeData.flag = cursor.getInt(2);
            fragment.noticeData.isSyn = cursor.getInt(3);
            fragment.noticeData.tx = cursor.getLong(4);
            fragment.noticeData.lineType = cursor.getInt(5);
            fragment.noticeData.title = cursor.getString(6).replaceAll("<.*?>", "");
            fragment.noticeData.note = cursor.getString(7);
            fragment.noticeData.catId = cursor.getInt(8);
            fragment.noticeData.isRing = cursor.getInt(9);
            fragment.noticeData.ring = cursor.getString(10);
            fragment.noticeData.isNormal = cursor.getInt(11);
            fragment.noticeData.syear = cursor.getInt(12);
            fragment.noticeData.smonth = cursor.getInt(13);
            fragment.noticeData.sdate = cursor.getInt(14);
            fragment.noticeData.shour = cursor.getInt(15);
            fragment.noticeData.sminute = cursor.getInt(16);
            fragment.noticeData.nyear = cursor.getInt(17);
            fragment.noticeData.nmonth = cursor.getInt(18);
            fragment.noticeData.ndate = cursor.getInt(19);
            fragment.noticeData.nhour = cursor.getInt(20);
            fragment.noticeData.nminute = cursor.getInt(21);
            fragment.noticeData.advance = cursor.getLong(22);
            fragment.noticeData.cycle = cursor.getInt(23);
            fragment.noticeData.cycleWeek = cursor.getInt(24);
            fragment.noticeData.data = cursor.getString(25);
            fragment.noticeData.otherData = cursor.getString(26);
            fragment.noticeData.time = cursor.getLong(27);
            fragment.noticeData.sub_catId = cursor.getInt(28);
            if (fragment.noticeData.sub_catId == 1003) {
                try {
                    fragment.parseContactJson(new JSONObject(fragment.noticeData.data).optString("peoples"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        fragment.handler.sendEmptyMessage(1);
    }
}
