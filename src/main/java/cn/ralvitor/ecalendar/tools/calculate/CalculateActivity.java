package cn.ralvitor.ecalendar.tools.calculate;

import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.lunar.LunarCalendar;
import cn.ralvitor.ecalendar.common.EActivity;
import cn.ralvitor.ecalendar.tools.wheel.DatePickerDialog;

/**
 * Hosts three date tools: days between two dates, a date offset by a number of days, and
 * conversion of a picked date. onCreate shows only the first tool's panel.
 */
public class CalculateActivity extends EActivity

{

	private Button buttonBack;
	private LinearLayout layoutMain;
	ToggleButton toggleFirst;
	ToggleButton toggleSecond;
	ToggleButton toggleThird;
	DatePickerDialog wheelPicker;
	LinearLayout layoutFirstDate;
	private LinearLayout layoutStartDate;
	private LinearLayout layoutEndDate;
	TextView textStartDate;
	TextView textEndDate;
	private TextView textDayCount;
	private Button buttonReset;
	CalendarDatePicker startDate;
	CalendarDatePicker endDate;
	LinearLayout layoutOffsetDate;
	private LinearLayout layoutOffsetTarget;
	TextView textOffsetDate;
	private TextView textOffsetResult;
	EditText editOffsetDays;
	RadioButton radioOffsetForward;
	private RadioButton radioOffsetBackward;
	private Button buttonOffsetPick;
	CalendarDatePicker offsetDate;
	LinearLayout layoutOffsetBase;
	private RadioGroup modeGroup;
	RadioButton radioSolar;
	RadioButton radioLunar;
	TextView textLunarDate;
	private TextView textResult;
	private Button buttonPickDate;
	CalendarDatePicker dateSelectorMain;
	LunarCalendar lunarConverter;
	private LinearLayout layoutResultDate;

	private View.OnClickListener createClickListener()
	{
		return new ClickListener(this);
	}

	/**
	 * Conversion happens only when the picked date's kind matches the checked mode. A solar date
	 * under the solar mode is shown in lunar form with its weekday, and a lunar date under the
	 * lunar mode in solar form. In the other cases the picked date is shown as it is. With neither
	 * mode checked, the result text is left untouched.
	 */
	public final void refreshResult()
	{
		if (this.radioSolar.isChecked())
		{
			if (this.dateSelectorMain.isSolar)
			{
				// The conversion methods are static, but weekNames is not, so the instance must
				// exist before the weekday lookup.
				if (this.lunarConverter == null)
				{
					this.lunarConverter = new LunarCalendar();
				}

				LunarCalendar lunarcalendar = this.lunarConverter;
				// Indices 0 to 2 of the result are year, month and day. Whether index 6 equals 1
				// is passed as the picker's leap flag.
				long[] along = LunarCalendar.solarToLunar(
						this.dateSelectorMain.year,
						this.dateSelectorMain.month,
						this.dateSelectorMain.day);
				CalendarDatePicker calendardatepicker = new CalendarDatePicker(
						this, this);
				calendardatepicker.set((int) along[0], (int) along[1],
						(int) along[2], false, along[6] == 1L);
				this.textResult.setVisibility(0);
				java.util.Calendar calendar = java.util.Calendar.getInstance();
				// Calendar months are zero-based, so the picker's month is reduced by one.
				// DAY_OF_WEEK (field 7) runs from 1 for Sunday to 7, so subtracting one gives a
				// weekNames index from 0 to 6.
				calendar.set(this.dateSelectorMain.year,
						this.dateSelectorMain.month - 1,
						this.dateSelectorMain.day);
				android.widget.TextView textview = this.textResult;
				StringBuilder stringbuilder = (new StringBuilder(
						String.valueOf(
								this.lunarConverter.weekNames[calendar.get(7) - 1]))).append("\n");
				String str = calendardatepicker.format();
				textview.setText(stringbuilder.append(str).toString());
			}
			else
			{
				this.textResult.setVisibility(0);
				TextView textview1 = this.textResult;
				String str1 = this.dateSelectorMain.format();
				textview1.setText(str1);
			}
		}
		else if (this.radioLunar.isChecked())
		{
			if (this.dateSelectorMain.isSolar)
			{
				this.textResult.setVisibility(0);
				TextView textview = this.textResult;
				String str = this.dateSelectorMain.format();
				textview.setText(str);
			}
			else
			{
				if (this.lunarConverter == null)
				{
					this.lunarConverter = new LunarCalendar();
				}

				LunarCalendar lunarcalendar1 = this.lunarConverter;
				long[] along1 = LunarCalendar.lunarToSolar(this.dateSelectorMain.year,
						this.dateSelectorMain.month, this.dateSelectorMain.day,
						this.dateSelectorMain.isLeap);
				CalendarDatePicker calendardatepicker1 = new CalendarDatePicker(
						this, this);
				calendardatepicker1.set((int) along1[0], (int) along1[1],
						(int) along1[2], true, false);
				this.textResult.setVisibility(0);
				java.util.Calendar calendar1 = java.util.Calendar
						.getInstance();
				calendar1.set((int) along1[0], (int) along1[1] - 1,
						(int) along1[2]);
				android.widget.TextView textview2 = this.textResult;
				StringBuilder stringbuilder1 = (new StringBuilder(
						String.valueOf(
								this.lunarConverter.weekNames[calendar1.get(7) - 1]))).append("\n");
				String str2 = calendardatepicker1.format();
				textview2.setText(stringbuilder1.append(str2).toString());
			}
		}
	}

	/**
	 * Shows the date i days from the given one, with its weekday and its solar and lunar forms. A
	 * negative i goes back in time.
	 */
	public final void showOffsetDate(CalendarDatePicker calendardatepicker1,
			int i)
	{
		((InputMethodManager) getSystemService("input_method")).hideSoftInputFromWindow(
				this.editOffsetDays.getWindowToken(), 0);
		java.util.Calendar calendar = java.util.Calendar.getInstance();

		if (calendardatepicker1.isSolar)
		{
			calendar.set(calendardatepicker1.year,
					calendardatepicker1.month - 1, calendardatepicker1.day);
		}
		else
		{
			if (this.lunarConverter == null)
			{
				this.lunarConverter = new LunarCalendar();
			}

			LunarCalendar lunarcalendar = this.lunarConverter;
			// The picker's leap flag is passed, so a lunar base date in a leap month is read as
			// such.
			long[] along = LunarCalendar.lunarToSolar(calendardatepicker1.year,
					calendardatepicker1.month, calendardatepicker1.day, calendardatepicker1.isLeap);
			calendar.set((int) along[0], (int) along[1] - 1, (int) along[2]);
		}

		// Field 5 is DAY_OF_MONTH, and adding to it rolls over months and years. For example, day
		// 30 of a 31-day month plus 3 gives day 2 of the next month.
		calendar.add(5, i);

		// Outside the supported range only the solar date is shown
		if (!AppUtils.isYearSupported(calendar.get(1)))
		{
			CalendarDatePicker calendardatepicker2 = new CalendarDatePicker(
					this, this);

			calendardatepicker2.set(calendar.get(1),
					calendar.get(2) + 1,
					calendar.get(5), true, false);
			this.textOffsetResult.setVisibility(0);

			// In this branch the instance is needed only for the weekday names.
			if (this.lunarConverter == null)
			{
				this.lunarConverter = new LunarCalendar();
			}

			android.widget.TextView textview2 = this.textOffsetResult;
			StringBuilder stringbuilder1 = (new StringBuilder(
					String.valueOf(
							this.lunarConverter.weekNames[calendar.get(7) - 1]))).append("\n");
			String str1 = getResources().getString(
					R.string.calc_solar);
			StringBuilder stringbuilder2 = (new StringBuilder(
					String.valueOf(
							stringbuilder1.append(str1 + ":").append(calendardatepicker2.format()).append("\n"))))
							.append(getResources().getString(
									R.string.calc_out_of_range));
			String str2 = stringbuilder2.toString();
			textview2.setText(str2);
		}
		else
		{
			CalendarDatePicker calendardatepicker = new CalendarDatePicker(this,
					this);

			calendardatepicker.set(calendar.get(1), calendar.get(2) + 1,
					calendar.get(5),
					true, false);
			// Capture the solar text now, because the same picker is set to the lunar date just
			// below and overwrites it.
			String s = calendardatepicker.format();

			if (this.lunarConverter == null)
			{
				this.lunarConverter = new LunarCalendar();
			}

			LunarCalendar lunarcalendar1 = this.lunarConverter;
			long[] along1 = LunarCalendar.solarToLunar(calendar.get(1), calendar.get(2) + 1, calendar.get(5));
			calendardatepicker.set((int) along1[0], (int) along1[1],
					(int) along1[2], false, along1[6] == 1L);
			this.textOffsetResult.setVisibility(0);

			android.widget.TextView textview3 = this.textOffsetResult;

			StringBuilder stringbuilder = (new StringBuilder(
					String.valueOf(
							this.lunarConverter.weekNames[calendar.get(7) - 1]))).append("\n");

			String str3 = (new StringBuilder(
					getResources().getString(R.string.calc_solar)
			)).append(":").append(s).append("\n").toString();

			String str4 = (new StringBuilder(
					str3)).append(getResources().getString(R.string.calc_lunar))
					.append(":").append(calendardatepicker.format()).toString();

			textview3.setText(stringbuilder.append(str4).toString());
		}
	}

	/**
	 * Shows the whole days from the first date to the second, negative when the second is earlier.
	 * Lunar dates are converted to solar first, with each picker's leap flag.
	 */
	public final void showDaysBetween(
			CalendarDatePicker calendardatepicker1,
			CalendarDatePicker calendardatepicker2)
	{
		// set(year, month, day) leaves the time of day from getInstance in place in both
		// calendars. The division is then rounded to the nearest whole day; for example, a
		// difference of 259,200,000 ms gives 3.
		java.util.Calendar calendar = java.util.Calendar.getInstance();
		java.util.Calendar calendar1 = java.util.Calendar.getInstance();

		if (calendardatepicker1.isSolar)
		{
			calendar.set(calendardatepicker1.year,
					calendardatepicker1.month - 1, calendardatepicker1.day);
		}
		else
		{
			if (this.lunarConverter == null)
			{
				this.lunarConverter = new LunarCalendar();
			}

			LunarCalendar lunarcalendar = this.lunarConverter;
			long[] along = LunarCalendar.lunarToSolar(calendardatepicker1.year,
					calendardatepicker1.month, calendardatepicker1.day, calendardatepicker1.isLeap);
			calendar.set((int) along[0], (int) along[1] - 1, (int) along[2]);
		}

		if (calendardatepicker2.isSolar)
		{
			calendar1.set(calendardatepicker2.year,
					calendardatepicker2.month - 1,
					calendardatepicker2.day);
		}
		else
		{
			if (this.lunarConverter == null)
			{
				this.lunarConverter = new LunarCalendar();
			}

			LunarCalendar lunarcalendar1 = this.lunarConverter;
			long[] along1 = LunarCalendar.lunarToSolar(calendardatepicker2.year,
					calendardatepicker2.month, calendardatepicker2.day, calendardatepicker2.isLeap);
			calendar1.set((int) along1[0], (int) along1[1] - 1,
					(int) along1[2]);
		}

		// milliseconds per day
		int i = (int) Math.round((double) (calendar1.getTimeInMillis() - calendar
				.getTimeInMillis()) / 0x5265c00L);

		textDayCount.setVisibility(0);

		StringBuilder stringbuilder = new StringBuilder(
				String.valueOf(getResources().getString(R.string.calc_days_between))).append(
				i);

		String str = stringbuilder.append(" \u5929").toString();

		textDayCount.setText(str);
	}

	@Override
	protected void onCreate(Bundle bundle)
	{
		super.onCreate(bundle /* savedInstanceState */);
		setContentView(R.layout.date_calculate);
		this.layoutMain = (LinearLayout) findViewById(R.id.ll_calc_main);
		this.buttonBack = (Button) findViewById(R.id.btn_back);
		this.buttonBack.setOnClickListener(this.createClickListener());
		this.toggleFirst = (ToggleButton) findViewById(R.id.tb_calc_interval);
		this.toggleSecond = (ToggleButton) findViewById(R.id.tb_calc_offset);
		this.toggleThird = (ToggleButton) findViewById(R.id.tb_calc_convert);
		this.toggleFirst.setOnClickListener(this.createClickListener());
		this.toggleSecond.setOnClickListener(this.createClickListener());
		this.toggleThird.setOnClickListener(this.createClickListener());
		this.layoutFirstDate = (LinearLayout) findViewById(R.id.ll_calc_interval);
		this.layoutStartDate = (LinearLayout) findViewById(R.id.ll_calc_start);
		this.layoutEndDate = (LinearLayout) findViewById(R.id.ll_calc_end);
		this.layoutStartDate.setOnClickListener(this.createClickListener());
		this.layoutEndDate.setOnClickListener(this.createClickListener());
		this.textStartDate = (TextView) findViewById(R.id.tv_calc_start);
		this.textEndDate = (TextView) findViewById(R.id.tv_calc_end);
		this.textDayCount = (TextView) findViewById(R.id.tv_calc_days);
		this.buttonReset = (Button) findViewById(R.id.btn_calc_days);
		this.buttonReset.setOnClickListener(this.createClickListener());
		// Start and end both default to today, so the count is not shown until showDaysBetween
		// makes it visible.
		this.startDate = new CalendarDatePicker(this, this);
		this.endDate = new CalendarDatePicker(this, this);
		this.startDate.setToday();
		this.endDate.setToday();
		android.widget.TextView textview = this.textStartDate;
		String str = this.startDate.format();
		textview.setText(str);
		android.widget.TextView textview1 = this.textEndDate;
		String str1 = this.endDate.format();
		textview1.setText(str1);
		this.textDayCount.setText("");
		this.textDayCount.setVisibility(8);
		this.layoutOffsetDate = (LinearLayout) findViewById(R.id.ll_calc_offset);
		this.layoutOffsetTarget = (LinearLayout) findViewById(R.id.ll_calc_offset_date);
		this.layoutOffsetTarget.setOnClickListener(this.createClickListener());
		this.textOffsetDate = (TextView) findViewById(R.id.tv_calc_offset_date);
		this.textOffsetResult = (TextView) findViewById(R.id.tv_calc_offset_result);
		this.editOffsetDays = (EditText) findViewById(R.id.et_calc_offset_days);
		this.radioOffsetBackward = (RadioButton) findViewById(R.id.rb_calc_backward);
		this.radioOffsetForward = (RadioButton) findViewById(R.id.rb_calc_forward);
		this.buttonOffsetPick = (Button) findViewById(R.id.btn_calc_offset);
		this.buttonOffsetPick.setOnClickListener(this.createClickListener());
		this.offsetDate = new CalendarDatePicker(this, this);
		this.offsetDate.setToday();
		android.widget.TextView textview2 = this.textOffsetDate;
		String str2 = this.offsetDate.format();
		textview2.setText(str2);
		this.textOffsetResult.setText("");
		this.textOffsetResult.setVisibility(8);
		this.layoutOffsetBase = (LinearLayout) findViewById(R.id.ll_calc_convert);
		this.layoutResultDate = (LinearLayout) findViewById(R.id.ll_calc_convert_date);
		this.layoutResultDate.setOnClickListener(this.createClickListener());
		this.textLunarDate = (TextView) findViewById(R.id.tv_calc_convert_date);
		this.textResult = (TextView) findViewById(R.id.tv_calc_convert_result);
		this.modeGroup = (RadioGroup) findViewById(R.id.rg_calc_mode);
		this.radioSolar = (RadioButton) findViewById(R.id.rb_calc_solar);
		this.radioLunar = (RadioButton) findViewById(R.id.rb_calc_lunar);
		this.buttonPickDate = (Button) findViewById(R.id.btn_calc_convert);
		this.buttonPickDate.setOnClickListener(this.createClickListener());
		this.dateSelectorMain = new CalendarDatePicker(this, this);
		this.dateSelectorMain.setToday();
		android.widget.TextView textview3 = this.textLunarDate;
		String str3 = this.dateSelectorMain.format();
		textview3.setText(str3);
		this.textResult.setText("");
		this.textResult.setVisibility(8);
		// Initial state: the first toggle is checked, and only the first panel is visible while
		// the other two start hidden.
		this.toggleFirst.setChecked(true);
		this.toggleSecond.setChecked(false);
		this.toggleThird.setChecked(false);
		this.layoutFirstDate.setVisibility(0);
		this.layoutOffsetDate.setVisibility(8);
		this.layoutOffsetBase.setVisibility(8);
		this.modeGroup.setOnCheckedChangeListener(new ModeCheckListener(this));
	}
}
