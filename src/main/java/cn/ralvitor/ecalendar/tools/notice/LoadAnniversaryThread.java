/*
 * Reads the record matching the fragment's noticeId from CalendarDatabase on a background thread.
 * It copies each column into the fragment's noticeData, then signals EditNoticeHandler with
 * message 1.
 */
package cn.ralvitor.ecalendar.tools.notice;

import android.database.Cursor;

import cn.ralvitor.ecalendar.manager.CalendarDatabase;

class LoadAnniversaryThread extends Thread {
	final AnniversaryEditFragment fragment;
	LoadAnniversaryThread(AnniversaryEditFragment frag){
		this.fragment = frag;
	}
	@Override
	public void run() {
		CalendarDatabase dbAdapter = CalendarDatabase.getInstance(fragment.getActivity().getApplicationContext());
		Cursor cursor = dbAdapter.getTableDataById(fragment.noticeId);
		// Columns are read by position 0 to 28, so this list must follow the cursor's column
		// order; with no row, noticeData keeps its defaults.
		if (cursor != null && cursor.moveToFirst()) {
			fragment.noticeData.id = cursor.getInt(0);
			fragment.noticeData.sid = cursor.getString(1);
			fragment.noticeData.flag = cursor.getInt(2);
			fragment.noticeData.isSyn = cursor.getInt(3);
			fragment.noticeData.tx = cursor.getLong(4);
			fragment.noticeData.lineType = cursor.getInt(5);
			// Strips anything shaped like a tag, matching non-greedily, so "<b>Trip</b>" becomes
			// "Trip".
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
			// 没有年份且 cycle 为 0 的待办改为 cycle 1
			if (fragment.noticeData.sub_catId == 1004 && fragment.noticeData.syear == 0 &&fragment.noticeData.cycle == 0) {
				fragment.noticeData.cycle = 1;
			}
		}
		
		// Closed whether or not a row was found.
		if (cursor != null) {
			cursor.close();
		}

		// Sent even when nothing was found, so the views are still filled from noticeData.
		fragment.handler.sendEmptyMessage(1);
	}

}
