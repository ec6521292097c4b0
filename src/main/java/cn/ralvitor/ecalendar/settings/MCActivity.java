/*
 * Lets the user view and change two stored day counts and a start date for the period cycle.
 * onCreate loads the counts from AppSettings and the latest date string from PeriodCycleManager,
 * splits the string into year, month and day fields, and then initViews shows all three values.
 * Tapping a row opens a wheel or date-picker dialog seeded from those fields, and each confirm
 * listener is handed this activity. uploadMenstrualCycle passes the given values to a background
 * thread.
 */
package cn.ralvitor.ecalendar.settings;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.AppSettings;
import cn.ralvitor.ecalendar.common.BaseButton;
import cn.ralvitor.ecalendar.common.BaseTextView;
import cn.ralvitor.ecalendar.common.EActivity;
import cn.ralvitor.ecalendar.common.PeriodCycleManager;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.tools.wheel.DatePickerDialog;
import cn.ralvitor.ecalendar.tools.wheel.WheelDialog;

public class MCActivity extends EActivity implements View.OnClickListener {
	private BaseButton backButton;
	
	private LinearLayout daysLayout;
	private LinearLayout cycleLayout;
	private LinearLayout periodDateLayout;
	BaseTextView daysText;
	BaseTextView cycleText;
	BaseTextView periodDateText;
	
	int menstruationDays ;
	int menstrualCycle;
	int periodYear;
	int periodMonth;
	int periodDay;
	private Context context;
	AppSettings appSettings ;
	WheelDialog daysWheel;
	WheelDialog cycleWheel;
	DatePickerDialog periodDatePicker;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.count_down);
		context = getApplicationContext();
		appSettings = AppSettings.getInstance(this);
		menstruationDays = appSettings.getPeriodDays();
		menstrualCycle = appSettings.getCycleDays();
		
		// The date is expected as year, month and day joined by hyphens; a null or empty string
		// leaves dates null, so the three fields stay 0.
		String dateStr=PeriodCycleManager.getInstance(context).getLatestPeriodDate();
		String [] dates=null;
		
		if (dateStr!=null&&!dateStr.equals(""))
		{
			dates=dateStr.split("-");
		}
		
		try
		{
			// Only the length is checked, so a string with fewer than three parts throws at the
			// first missing index, and the catch keeps whatever was already parsed: a two-part
			// value sets year and month and leaves day at 0. A non-numeric part stops parsing the
			// same way, through a caught NumberFormatException.
			if (dates!=null&&dates.length>0)
			{
				periodYear=Integer.valueOf(dates[0]);
				periodMonth=Integer.valueOf(dates[1]);
				periodDay=Integer.valueOf(dates[2]);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		// Runs after the fields are loaded because it writes them into the text views.
		initViews();
	}

	private void initViews() {
		
		backButton = (BaseButton) findViewById(R.id.button_back);
		backButton.setOnClickListener(this);

		daysLayout = (LinearLayout) findViewById(R.id.start_year);
		cycleLayout = (LinearLayout) findViewById(R.id.end_month);
		periodDateLayout = (LinearLayout) findViewById(R.id.end_day);
		daysLayout.setOnClickListener(this);
		cycleLayout.setOnClickListener(this);
		periodDateLayout.setOnClickListener(this);

		daysText = (BaseTextView) findViewById(R.id.start_date);
		cycleText = (BaseTextView) findViewById(R.id.end_date);
		periodDateText= (BaseTextView) findViewById(R.id.end_day_text);
		
		daysText.setText(menstruationDays + getString(R.string.day_str));
		cycleText.setText(menstrualCycle + getString(R.string.day_str));
		// With no stored date this shows the zero defaults, with month and day passed through
		// AppUtils.formatTwoDigits.
		periodDateText.setText(periodYear+"-"+AppUtils.formatTwoDigits(periodMonth)+"-"+AppUtils.formatTwoDigits(periodDay));
	}
	/**
	 * Starts the upload on a new MCUploadMenstrualCycleThread and returns at once, so a caller on
	 * the UI thread does not wait for it.
	 */
	final void uploadMenstrualCycle(int menstruationDays,int menstrualCycle,String lastMenstrualDate)
	{
		MCUploadMenstrualCycleThread thread=new MCUploadMenstrualCycleThread(MCActivity.this,menstruationDays,menstrualCycle,lastMenstrualDate);
		thread.start();
	}

	@Override
	public void onClick(View v) {
		if(v == backButton){
			finish();
		}
		else if(v == daysLayout) {
			// A new dialog is built on each open and seeded with the current field value; the
			// isShowing check stops a second tap from stacking another dialog over one still on
			// screen.
			if (daysWheel == null || !daysWheel.isShowing()) {
				daysWheel = new WheelDialog(MCActivity.this, menstruationDays,0);
				daysWheel.setRightButton(getResources().getString(R.string.str_calendar_ok), new MenstruationDaysConfirmListener(MCActivity.this));
				// No listener is given for cancel, so nothing in this activity reacts to it.
				daysWheel.setLeftButton(getResources().getString(R.string.str_cancel), null);
				daysWheel.show();
			}
		}
		else if (v == cycleLayout) {
			if (cycleWheel == null || !cycleWheel.isShowing()) {
				cycleWheel = new WheelDialog(MCActivity.this, menstrualCycle,1);
				cycleWheel.setRightButton(getResources().getString(R.string.str_calendar_ok), new MenstrualCycleConfirmListener(MCActivity.this));
				cycleWheel.setLeftButton(getResources().getString(R.string.str_cancel), null); 
				cycleWheel.show();
			}
		}
		else if (v == periodDateLayout)
		{
			if (periodDatePicker==null||!periodDatePicker.isShowing())
			{
				// Month and day go in as parsed from the stored string, so they are 0 when no date
				// was stored.
				periodDatePicker=new DatePickerDialog(this, true,periodYear,periodMonth,periodDay);
				periodDatePicker.setTitleText(getString(R.string.startdate1));
				periodDatePicker.setPositiveButton(getResources().getString(R.string.str_calendar_ok), new PeriodDateConfirmListener(MCActivity.this));
				periodDatePicker.setNegativeButton(getResources().getString(R.string.str_cancel), null);
				periodDatePicker.show();
			}
		}
	}
}
