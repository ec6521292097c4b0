/*
 * Settings screen for the period cycle: it shows the period length, the cycle length and a start
 * date. The date comes from the stored settings time, or from today when none is stored. All
 * values are read from the AppSettings singleton in onCreate and copied both into the int fields
 * and into the three TextViews. The two count texts, the date text and the back button all share
 * one MCClickListener, which receives this activity. The intent flag read into isResetting tells
 * whether the screen was opened to reset existing settings.
 */
package cn.ralvitor.ecalendar.tools.mc;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.common.EActivity;
import cn.ralvitor.ecalendar.common.AppSettings;
import cn.ralvitor.ecalendar.tools.wheel.DatePickerDialog;
import cn.ralvitor.ecalendar.view.ChoiceDialog;

import java.util.Calendar;

public class MCActivity extends EActivity {
	int year;
	int month;
	int day;
	int periodDays;
	int cycleDays;
	TextView firstCountText;
	TextView secondCountText;
	TextView dateText;
	Button backButton;
	private LinearLayout rootLayout;
	/**
	 * 是否重新设置
	 */
	boolean isResetting = false;
	AppSettings settings;
	String[] typeNames;
	String[] weekNames;
	ChoiceDialog pickerDialog;
	DatePickerDialog wheelPicker;

	View.OnClickListener clickListener = new MCClickListener(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.mc);
		Intent data = getIntent();
		// The extra key is spelled "isReSetting"; callers must use that exact key, or the flag
		// stays false.
		isResetting = data.getBooleanExtra("isReSetting", false);
		rootLayout = (LinearLayout) findViewById(R.id.root_layout);
		settings = AppSettings.getInstance(this);
		typeNames = getResources().getStringArray(R.array.mc_day_type);
		weekNames = getResources().getStringArray(R.array.week_name);
		firstCountText = (TextView) findViewById(R.id.firstCountText);
		secondCountText = (TextView) findViewById(R.id.second_count);
		dateText = (TextView) findViewById(R.id.result_days);
		backButton = (Button) findViewById(R.id.btn_back);
		firstCountText.setOnClickListener(clickListener);
		secondCountText.setOnClickListener(clickListener);
		dateText.setOnClickListener(clickListener);
		backButton.setOnClickListener(clickListener);
		Calendar calendar = Calendar.getInstance();
		// A stored time of zero or less keeps the calendar at the current moment.
		if (settings.getPeriodSettingsTime() > 0) {
			calendar.setTimeInMillis(settings.getPeriodSettingsTime());
		}
		year = calendar.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, hence the +1 so month runs 1 to 12.
		month = calendar.get(Calendar.MONTH) + 1;
		day = calendar.get(Calendar.DAY_OF_MONTH);
		periodDays = settings.getPeriodDays();
		cycleDays = settings.getCycleDays();
		// Only month and day go through formatTwoDigits; the year is concatenated as is.
		dateText.setText(year + "-" + AppUtils.formatTwoDigits(month) + "-"
				+ AppUtils.formatTwoDigits(day));
		firstCountText.setText(String.valueOf(settings.getPeriodDays()));
		secondCountText.setText(String.valueOf(settings.getCycleDays()));
	}
}
