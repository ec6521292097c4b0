/*
 * Loads one stored notice on a background thread. It queries the calendar database by the
 * fragment's noticeId and copies the first row into the fragment's shared noticeData bean. It then
 * posts message 1 to the fragment's handler, whose thread redraws the views from that bean. The
 * fragment starts it from initViews whenever noticeId is not -1.
 */
package cn.ralvitor.ecalendar.tools.notice;

import android.database.Cursor;

import cn.ralvitor.ecalendar.manager.CalendarDatabase;

// 获取提醒信息
class LoadNoticeThread extends Thread {
    private final NoticeEditFragment ownerFragment;

    LoadNoticeThread(NoticeEditFragment ownerFragment) {
        this.ownerFragment = ownerFragment;
    }

    @Override
    public void run() {
        CalendarDatabase dbm = CalendarDatabase.getInstance(ownerFragment.getActivity()
                .getApplicationContext());
        // Columns are read by position, 0 to 28, so the cursor returned by getTableDataById must
        // keep exactly this column order.
        Cursor c = dbm.getTableDataById(ownerFragment.noticeId);
        if (c != null && c.moveToFirst()) {
            ownerFragment.noticeData.id = c.getInt(0);
            ownerFragment.noticeData.sid = c.getString(1);
            ownerFragment.noticeData.flag = c.getInt(2);
            ownerFragment.noticeData.isSyn = c.getInt(3);
            ownerFragment.noticeData.tx = c.getLong(4);
            ownerFragment.noticeData.lineType = c.getInt(5);
            // The lazy pattern strips every angle-bracket tag, so "<b>Hi</b>" is stored as "Hi".
            ownerFragment.noticeData.title = c.getString(6).replaceAll("<.*?>", "");
            ownerFragment.noticeData.note = c.getString(7);
            ownerFragment.noticeData.catId = c.getInt(8);
            ownerFragment.noticeData.isRing = c.getInt(9);
            ownerFragment.noticeData.ring = c.getString(10);
            ownerFragment.noticeData.isNormal = c.getInt(11);
            ownerFragment.noticeData.syear = c.getInt(12);
            ownerFragment.noticeData.smonth = c.getInt(13);
            ownerFragment.noticeData.sdate = c.getInt(14);
            ownerFragment.noticeData.shour = c.getInt(15);
            ownerFragment.noticeData.sminute = c.getInt(16);
            ownerFragment.noticeData.nyear = c.getInt(17);
            ownerFragment.noticeData.nmonth = c.getInt(18);
            ownerFragment.noticeData.ndate = c.getInt(19);
            ownerFragment.noticeData.nhour = c.getInt(20);
            ownerFragment.noticeData.nminute = c.getInt(21);
            ownerFragment.noticeData.advance = c.getLong(22);
            ownerFragment.noticeData.cycle = c.getInt(23);
            ownerFragment.noticeData.cycleWeek = c.getInt(24);
            ownerFragment.noticeData.data = c.getString(25);
            ownerFragment.noticeData.otherData = c.getString(26);
            ownerFragment.noticeData.time = c.getLong(27);
            ownerFragment.noticeData.sub_catId = c.getInt(28);
            // A row with sub_catId 1004, year 0 and cycle 0 is given cycle 1 before the editor
            // sees it.
            if (ownerFragment.noticeData.sub_catId == 1004 &&
                    ownerFragment.noticeData.syear == 0 &&
                    ownerFragment.noticeData.cycle == 0) {
                ownerFragment.noticeData.cycle = 1;
            }
        }
        if (c != null) {
            c.close();
        }
        // The message is sent even when no row was found, so the views are then refreshed from
        // whatever noticeData already held.
        ownerFragment.handler.sendEmptyMessage(1);
    }
}
