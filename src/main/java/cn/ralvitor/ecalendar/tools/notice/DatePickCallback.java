/*
 * Stores date picker changes as the fragment's pending solar or lunar flag, year, month and day,
 * and previews them in the panel's main label; noticeData stays unchanged until confirm.
 */
package cn.ralvitor.ecalendar.tools.notice;

import cn.ralvitor.ecalendar.tools.picker.DateCallback;

class DatePickCallback implements DateCallback {
	final AnniversaryEditFragment fragment;
	DatePickCallback(AnniversaryEditFragment frag){
		this.fragment = frag;
	}

	@Override
	public void onDateChanged(int year, int month, int day) {
		if (fragment.datePicker.isSolar) {
			fragment.normalFlag = 1;
		} else {
			fragment.normalFlag = 0;
		}
		// A year-less date is kept as year 0, which formatDate prints without a year.
		if (fragment.datePicker.noYear) {
			fragment.year = 0;
		}else{
			fragment.year = year;
		}
		fragment.month = month;
		fragment.day = day;
		fragment.mainValueText.setText(fragment.formatDate(fragment.year,
				month, day, fragment.normalFlag == 1));
	}

	@Override
	public void onDateLabelChanged(String labelText) {
	}
	
}
