package cn.ralvitor.ecalendar.tools.calculate;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.lunar.LunarCalendar;
import cn.ralvitor.ecalendar.tools.wheel.DatePickerDialog;

import java.util.Calendar;

/**
 * One date of the date calculator, solar or lunar (month and day 1-based), with its text and a
 * wheel dialog to change it.
 */
class CalendarDatePicker {
	final Context context;
	final CalculateActivity activity;
	int year;
	int month;
	int day;
	boolean isSolar = true;
	boolean isLeap;

	CalendarDatePicker(Context context, CalculateActivity activity) {
		this.context = context;
		this.activity = activity;
	}

	void set(int year, int month, int day, boolean isSolar, boolean isLeap) {
		this.year = year;
		this.month = month;
		this.day = day;
		this.isSolar = isSolar;
		this.isLeap = isLeap;
	}

	void setToday() {
		Calendar c = Calendar.getInstance();
		set(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH), true, false);
	}

	String format() {
		if (isSolar) {
			return year + context.getString(R.string.year) + month + context.getString(R.string.month) + day
					+ context.getString(R.string.day);
		}
		return year + context.getString(R.string.year) + (isLeap ? context.getString(R.string.run) : "")
				+ LunarCalendar.monthNames[month - 1] + LunarCalendar.dayNames[day - 1];
	}

	/**
	 * Opens the wheel dialog on this date; OK takes the picked date and shows it in target.
	 */
	void pick(final TextView target) {
		final DatePickerDialog dialog = new DatePickerDialog(context, isSolar, year, month, day);
		activity.wheelPicker = dialog;
		dialog.setPositiveButton(context.getString(R.string.btn_ok), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				set(dialog.year, dialog.month, dialog.day, dialog.isSolar, false);
				target.setText(format());
				dialog.dismiss();
			}
		});
		dialog.setNegativeButton(context.getString(R.string.btn_cancel), null);
		dialog.show();
	}
}
