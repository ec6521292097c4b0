/*
 * Confirm handler for the note's date picker. It copies the dialog's year, month and day into the
 * note, refreshes the date, weekday and lunar labels, then closes the dialog.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.view.View;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;

import java.util.Calendar;

class DatePickConfirmListener implements View.OnClickListener {

	private final NoteEditClickListener parent;
	DatePickConfirmListener(NoteEditClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(View v) {
		parent.activity.noteBook.syear = parent.activity.wheelDialog.year;
		parent.activity.noteBook.smonth = parent.activity.wheelDialog.month;
		parent.activity.noteBook.sdate = parent.activity.wheelDialog.day;
		parent.activity.dateText.setText(parent.activity.noteBook.syear + parent.activity.getString(R.string.year) + parent.activity.noteBook.smonth + parent.activity.getString(R.string.month) + parent.activity.noteBook.sdate
				+ parent.activity.getString(R.string.day));
		Calendar cal = Calendar.getInstance();
		// Calendar months are 0-based, so smonth 3 becomes index 2; the note's stored hour and
		// minute are kept, so only the date changes.
		cal.set(parent.activity.noteBook.syear, parent.activity.noteBook.smonth - 1, parent.activity.noteBook.sdate, parent.activity.noteBook.shour, parent.activity.noteBook.sminute);
		parent.activity.weekText.setText(parent.activity.getWeekName(cal.get(Calendar.DAY_OF_WEEK)));
		CnNongLiManager manager = new CnNongLiManager();
		long[] lunar = manager.calGongliToNongli(parent.activity.noteBook.syear, parent.activity.noteBook.smonth, parent.activity.noteBook.sdate);
		// The lunar month and day come back 1-based, so month 1 and day 15 read lunarMonth[0] and
		// lunarDate[14].
		parent.activity.lunarText.setText(CnNongLiManager.lunarMonth[(int) lunar[1] - 1] + CnNongLiManager.lunarDate[(int) lunar[2] - 1]);
		parent.activity.wheelDialog.cancel();
	}
}
