/*
 * Date calculator screen with three panels, chosen by three toggle buttons: the days between two
 * dates, the date a number of days before or after a base date, and conversion between solar and
 * lunar dates. Each panel keeps its date in a CalendarDatePicker that holds year, month, day and
 * solar and leap flags, and the three public result methods read these pickers and write the
 * result text views. Lunar dates go through LunarCalendar's static conversions to solar ones
 * before any java.util.Calendar arithmetic. The shared lunarConverter is created lazily, the first
 * time a method needs it.
 */
package cn.ralvitor.ecalendar.tools.calculate;

import android.content.Context;
import android.os.Bundle;
import android.text.format.DateUtils;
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

public class CalculateActivity extends EActivity

{

	private Button buttonBack;
	private LinearLayout layoutMain;
	/**
	 * The three toggles choose the panel; onCreate checks only the first and shows only its panel.
	 */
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
	/**
	 * Start and end of the interval. Both begin at today, and each is read as solar or lunar by
	 * its own isSolar flag.
	 */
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
	/**
	 * Found by the conversion panel's id ll_calc_convert; onCreate hides it along with the offset
	 * panel.
	 */
	LinearLayout layoutOffsetBase;
	private RadioGroup modeGroup;
	RadioButton radioSolar;
	RadioButton radioLunar;
	/**
	 * Found by tv_calc_convert_date; it shows dateSelectorMain's formatted text for the conversion
	 * panel.
	 */
	TextView textLunarDate;
	private TextView textResult;
	private Button buttonPickDate;
	/**
	 * Date to convert; refreshResult compares its calendar flag with the chosen mode.
	 */
	CalendarDatePicker dateSelectorMain;
	/**
	 * Each method below creates it on first need. In this class only its weekNames array is read,
	 * because the conversions are static calls.
	 */
	LunarCalendar lunarConverter;
	private LinearLayout layoutResultDate;

	/**
	 * Each call makes a new ClickListener for this activity, so every view registered in onCreate
	 * gets its own instance.
	 */
	private View.OnClickListener createClickListener()
	{
		return new ClickListener(this);
	}

	/**
	 * Fills textResult from dateSelectorMain and the chosen mode. When the picker's calendar
	 * matches the mode, the date is converted to the other calendar and shown under its weekday
	 * name. When they differ, the picker's own text is shown unchanged. With neither radio
	 * checked, nothing is changed.
	 */
	public final void refreshResult()
	{
		if (this.radioSolar.isChecked())
		{
			if (this.dateSelectorMain.isSolar)
			{
				if (this.lunarConverter == null)
				{
					this.lunarConverter = new LunarCalendar();
				}

				// Indices 0 to 2 of the result give the lunar year, month and day, and index 6
				// equal to 1 marks a leap month. These values fill a lunar picker that is used
				// only for its formatted text.
				long[] lunarDate = LunarCalendar.solarToLunar(
						this.dateSelectorMain.year,
						this.dateSelectorMain.month,
						this.dateSelectorMain.day);
				CalendarDatePicker lunarPicker = new CalendarDatePicker(
						this, this);
				lunarPicker.set((int) lunarDate[0], (int) lunarDate[1],
						(int) lunarDate[2], false, lunarDate[6] == 1L);
				this.textResult.setVisibility(View.VISIBLE);
				java.util.Calendar calendar = java.util.Calendar.getInstance();
				// Calendar months are zero-based, so the picker's month is reduced by one.
				// DAY_OF_WEEK runs from 1 for Sunday to 7, so subtracting one gives a
				// weekNames index from 0 to 6.
				calendar.set(this.dateSelectorMain.year,
						this.dateSelectorMain.month - 1,
						this.dateSelectorMain.day);
				StringBuilder resultText = (new StringBuilder(
						String.valueOf(
								this.lunarConverter.weekNames[calendar.get(java.util.Calendar.DAY_OF_WEEK) - 1]))).append("\n");
				this.textResult.setText(resultText.append(lunarPicker.format()).toString());
			}
			else
			{
				// In solar mode the picker already holds a lunar date here, so no conversion is
				// made.
				this.textResult.setVisibility(View.VISIBLE);
				this.textResult.setText(this.dateSelectorMain.format());
			}
		}
		else if (this.radioLunar.isChecked())
		{
			if (this.dateSelectorMain.isSolar)
			{
				this.textResult.setVisibility(View.VISIBLE);
				this.textResult.setText(this.dateSelectorMain.format());
			}
			else
			{
				if (this.lunarConverter == null)
				{
					this.lunarConverter = new LunarCalendar();
				}

				// The picker's leap flag goes with the month number, so a leap month converts to
				// its own solar date.
				long[] solarDate = LunarCalendar.lunarToSolar(this.dateSelectorMain.year,
						this.dateSelectorMain.month, this.dateSelectorMain.day,
						this.dateSelectorMain.isLeap);
				CalendarDatePicker solarPicker = new CalendarDatePicker(
						this, this);
				solarPicker.set((int) solarDate[0], (int) solarDate[1],
						(int) solarDate[2], true, false);
				this.textResult.setVisibility(View.VISIBLE);
				java.util.Calendar calendar = java.util.Calendar
						.getInstance();
				// The weekday comes from the converted solar date, because Calendar works in the
				// Gregorian calendar.
				calendar.set((int) solarDate[0], (int) solarDate[1] - 1,
						(int) solarDate[2]);
				StringBuilder resultText = (new StringBuilder(
						String.valueOf(
								this.lunarConverter.weekNames[calendar.get(java.util.Calendar.DAY_OF_WEEK) - 1]))).append("\n");
				this.textResult.setText(resultText.append(solarPicker.format()).toString());
			}
		}
	}

	/**
	 * Shows the date the given number of days from the given one, with its weekday and its solar and
	 * lunar forms. A negative number goes back in time.
	 */
	public final void showOffsetDate(CalendarDatePicker baseDate,
			int days)
	{
		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
				this.editOffsetDays.getWindowToken(), 0);
		// Only the date fields are set below. The time of day from getInstance stays and does not
		// change which date results.
		java.util.Calendar calendar = java.util.Calendar.getInstance();

		if (baseDate.isSolar)
		{
			calendar.set(baseDate.year,
					baseDate.month - 1, baseDate.day);
		}
		else
		{
			if (this.lunarConverter == null)
			{
				this.lunarConverter = new LunarCalendar();
			}

			// The picker's leap flag is passed, so a lunar base date in a leap month is read as
			// such.
			long[] solarDate = LunarCalendar.lunarToSolar(baseDate.year,
					baseDate.month, baseDate.day, baseDate.isLeap);
			// Calendar arithmetic is Gregorian, so a lunar base date is first turned into its
			// solar date, whose month is one-based.
			calendar.set((int) solarDate[0], (int) solarDate[1] - 1, (int) solarDate[2]);
		}

		// Adding to DAY_OF_MONTH rolls over months and years. For example, day
		// 30 of a 31-day month plus 3 gives day 2 of the next month.
		calendar.add(java.util.Calendar.DAY_OF_MONTH, days);

		// Outside the supported range only the solar date is shown
		if (!AppUtils.isYearSupported(calendar.get(java.util.Calendar.YEAR)))
		{
			// Only the solar form is built here; no lunar conversion is attempted for a year
			// outside the range.
			CalendarDatePicker solarPicker = new CalendarDatePicker(
					this, this);

			solarPicker.set(calendar.get(java.util.Calendar.YEAR),
					calendar.get(java.util.Calendar.MONTH) + 1,
					calendar.get(java.util.Calendar.DAY_OF_MONTH), true, false);
			this.textOffsetResult.setVisibility(View.VISIBLE);

			if (this.lunarConverter == null)
			{
				this.lunarConverter = new LunarCalendar();
			}

			StringBuilder weekdayLine = (new StringBuilder(
					String.valueOf(
							this.lunarConverter.weekNames[calendar.get(java.util.Calendar.DAY_OF_WEEK) - 1]))).append("\n");
			String solarLabel = getResources().getString(
					R.string.calc_solar);
			// The text is the weekday line, then the solar label with a colon and the date, then
			// the out-of-range message on a third line.
			StringBuilder resultText = (new StringBuilder(
					String.valueOf(
							weekdayLine.append(solarLabel + ":").append(solarPicker.format()).append("\n"))))
							.append(getResources().getString(
									R.string.calc_out_of_range));
			this.textOffsetResult.setText(resultText.toString());
		}
		else
		{
			CalendarDatePicker datePicker = new CalendarDatePicker(this,
					this);

			datePicker.set(calendar.get(java.util.Calendar.YEAR), calendar.get(java.util.Calendar.MONTH) + 1,
					calendar.get(java.util.Calendar.DAY_OF_MONTH),
					true, false);
			// The solar text is kept before the same picker is set to the lunar date, which
			// replaces its contents.
			String solarText = datePicker.format();

			if (this.lunarConverter == null)
			{
				this.lunarConverter = new LunarCalendar();
			}

			// Calendar.MONTH is zero-based, so one is added back before converting; index 6 of the
			// result equal to 1 marks a leap month.
			long[] lunarDate = LunarCalendar.solarToLunar(calendar.get(java.util.Calendar.YEAR), calendar.get(java.util.Calendar.MONTH) + 1, calendar.get(java.util.Calendar.DAY_OF_MONTH));
			datePicker.set((int) lunarDate[0], (int) lunarDate[1],
					(int) lunarDate[2], false, lunarDate[6] == 1L);
			this.textOffsetResult.setVisibility(View.VISIBLE);

			StringBuilder weekdayLine = (new StringBuilder(
					String.valueOf(
							this.lunarConverter.weekNames[calendar.get(java.util.Calendar.DAY_OF_WEEK) - 1]))).append("\n");

			String solarLine = (new StringBuilder(
					getResources().getString(R.string.calc_solar)
			)).append(":").append(solarText).append("\n").toString();

			String bothLines = (new StringBuilder(
					solarLine)).append(getResources().getString(R.string.calc_lunar))
					.append(":").append(datePicker.format()).toString();

			// The final text has three lines: the weekday, the solar date and the lunar date, each
			// date after its label and a colon.
			this.textOffsetResult.setText(weekdayLine.append(bothLines).toString());
		}
	}

	/**
	 * Shows the whole days from the first date to the second, negative when the second is earlier.
	 * Lunar dates are converted to solar first, with each picker's leap flag.
	 */
	public final void showDaysBetween(
			CalendarDatePicker fromDate,
			CalendarDatePicker toDate)
	{
		// set(year, month, day) leaves the time of day from getInstance in place in both
		// calendars. The division is then rounded to the nearest whole day; for example, a
		// difference of 259,200,000 ms gives 3.
		java.util.Calendar fromCalendar = java.util.Calendar.getInstance();
		java.util.Calendar toCalendar = java.util.Calendar.getInstance();

		// Each side is converted on its own, so a solar start can be paired with a lunar end.
		if (fromDate.isSolar)
		{
			fromCalendar.set(fromDate.year,
					fromDate.month - 1, fromDate.day);
		}
		else
		{
			if (this.lunarConverter == null)
			{
				this.lunarConverter = new LunarCalendar();
			}

			long[] solarDate = LunarCalendar.lunarToSolar(fromDate.year,
					fromDate.month, fromDate.day, fromDate.isLeap);
			fromCalendar.set((int) solarDate[0], (int) solarDate[1] - 1, (int) solarDate[2]);
		}

		if (toDate.isSolar)
		{
			toCalendar.set(toDate.year,
					toDate.month - 1,
					toDate.day);
		}
		else
		{
			if (this.lunarConverter == null)
			{
				this.lunarConverter = new LunarCalendar();
			}

			long[] solarDate = LunarCalendar.lunarToSolar(toDate.year,
					toDate.month, toDate.day, toDate.isLeap);
			toCalendar.set((int) solarDate[0], (int) solarDate[1] - 1,
					(int) solarDate[2]);
		}

		// Rounding matters when a daylight-saving change lies between the dates. For example, 71
		// hours (255,600,000 ms) divides to about 2.96 and rounds to 3, where truncation would
		// give 2. The cast keeps the count signed.
		int days = (int) Math.round((double) (toCalendar.getTimeInMillis() - fromCalendar
				.getTimeInMillis()) / DateUtils.DAY_IN_MILLIS);

		textDayCount.setVisibility(View.VISIBLE);

		// The text is the resource prefix, then the signed count, then a fixed unit suffix.
		StringBuilder resultText = new StringBuilder(
				String.valueOf(getResources().getString(R.string.calc_days_between))).append(
				days);

		textDayCount.setText(resultText.append(" \u5929").toString());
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
		// Each panel's picker starts at today, and its label shows the picker's formatted text.
		this.startDate = new CalendarDatePicker(this, this);
		this.endDate = new CalendarDatePicker(this, this);
		this.startDate.setToday();
		this.endDate.setToday();
		this.textStartDate.setText(this.startDate.format());
		this.textEndDate.setText(this.endDate.format());
		// Result views stay empty and hidden until a computation makes them visible.
		this.textDayCount.setText("");
		this.textDayCount.setVisibility(View.GONE);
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
		this.textOffsetDate.setText(this.offsetDate.format());
		this.textOffsetResult.setText("");
		this.textOffsetResult.setVisibility(View.GONE);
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
		this.textLunarDate.setText(this.dateSelectorMain.format());
		this.textResult.setText("");
		this.textResult.setVisibility(View.GONE);
		// Start state: the interval toggle is checked and its panel shown, and the offset and
		// conversion panels are hidden.
		this.toggleFirst.setChecked(true);
		this.toggleSecond.setChecked(false);
		this.toggleThird.setChecked(false);
		this.layoutFirstDate.setVisibility(View.VISIBLE);
		this.layoutOffsetDate.setVisibility(View.GONE);
		this.layoutOffsetBase.setVisibility(View.GONE);
		// Switching between solar and lunar mode is handled by ModeCheckListener, registered once
		// every view and picker above is in place.
		this.modeGroup.setOnCheckedChangeListener(new ModeCheckListener(this));
	}
}
