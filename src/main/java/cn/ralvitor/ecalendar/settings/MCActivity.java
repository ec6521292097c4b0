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

/**
 * Settings screen with three pickers. The first two are wheel dialogs seeded from stored settings,
 * and the third is a date wheel seeded from the latest period date.
 */
public class MCActivity extends EActivity implements View.OnClickListener {
	private BaseButton backButton;
	
	private LinearLayout yearLayout;
	private LinearLayout monthLayout;
	private LinearLayout dayLayout;
	BaseTextView yearText;
	BaseTextView monthText;
	BaseTextView dayText;
	
	int startYear ;
	int startMonth;
	int lunarYear;
	int lunarMonth;
	int lunarDay;
	private Context context;
	AppSettings calendarData ;
	WheelDialog wd;
	WheelDialog startDate;
	DatePickerDialog lunarWheel;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.count_down);
		context = getApplicationContext();
		calendarData = AppSettings.getInstance(this);
		// These values only seed the first two wheels and labels. They are read once here, so
		// later changes to the settings show up only when the activity is recreated.
		startYear = calendarData.getPeriodDays();
		startMonth = calendarData.getCycleDays();
		
		String dateStr=PeriodCycleManager.getInstance(context).getLatestPeriodDate();
		String [] dates=null;
		
		// A null or empty date leaves dates null. The three date fields then keep their default of
		// 0.
		if (dateStr!=null&&!dateStr.equals(""))
		{
			dates=dateStr.split("-");
		}
		
		try
		{
			if (dates!=null&&dates.length>0)
			{
				// Expects "year-month-day", so "2013-04-09" gives 2013, 4 and 9. A non-numeric
				// part or fewer than three parts throws. The exception is caught, and fields
				// parsed before the failure keep their new values.
				lunarYear=Integer.valueOf(dates[0]);
				lunarMonth=Integer.valueOf(dates[1]);
				lunarDay=Integer.valueOf(dates[2]);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		initViews();
	}

	private void initViews() {
		
		backButton = (BaseButton) findViewById(R.id.button_back);
		backButton.setOnClickListener(this);

		yearLayout = (LinearLayout) findViewById(R.id.start_year);
		monthLayout = (LinearLayout) findViewById(R.id.end_month);
		dayLayout = (LinearLayout) findViewById(R.id.end_day);
		yearLayout.setOnClickListener(this);
		monthLayout.setOnClickListener(this);
		dayLayout.setOnClickListener(this);

		yearText = (BaseTextView) findViewById(R.id.start_date);
		monthText = (BaseTextView) findViewById(R.id.end_date);
		dayText= (BaseTextView) findViewById(R.id.end_day_text);
		
		yearText.setText(startYear + getString(R.string.day_str));
		monthText.setText(startMonth + getString(R.string.day_str));
		// With no stored date this shows the zero defaults, with month and day passed through
		// AppUtils.formatTwoDigits.
		dayText.setText(lunarYear+"-"+AppUtils.formatTwoDigits(lunarMonth)+"-"+AppUtils.formatTwoDigits(lunarDay));
	}
	/**
	 * The request runs on its own thread, so this returns before the request finishes.
	 */
	final void saveBirthday(int year,int month,String day)
	{
		ServerRequestThread thread=new ServerRequestThread(MCActivity.this,year,month,day);
		thread.start();
	}

	@Override
	public void onClick(View v) {
		if(v == backButton){
			finish();
		}
		else if(v == yearLayout) {
			// A new dialog is built only when none is showing, so repeated taps do not stack
			// dialogs.
			if (wd == null || !wd.isShowing()) {
				wd = new WheelDialog(MCActivity.this, startYear,0);
				wd.setRightButton(getResources().getString(R.string.str_calendar_ok), new StartDateClickListener(MCActivity.this));
				wd.setLeftButton(getResources().getString(R.string.str_cancel), null);
				wd.show();
			}
		}
		else if (v == monthLayout) {
			if (startDate == null || !startDate.isShowing()) {
				startDate = new WheelDialog(MCActivity.this, startMonth,1);
				startDate.setRightButton(getResources().getString(R.string.str_calendar_ok), new EndDateClickListener(MCActivity.this));
				startDate.setLeftButton(getResources().getString(R.string.str_cancel), null); 
				startDate.show();
			}
		}
		else if (v == dayLayout)
		{
			if (lunarWheel==null||!lunarWheel.isShowing())
			{
				// Opens on the date parsed in onCreate, or on zeros when none was parsed.
				lunarWheel=new DatePickerDialog(this, true,lunarYear,lunarMonth,lunarDay);
				lunarWheel.setTitleText(getString(R.string.startdate1));
				lunarWheel.setPositiveButton(getResources().getString(R.string.str_calendar_ok), new DateRangeConfirmListener(MCActivity.this));
				lunarWheel.setNegativeButton(getResources().getString(R.string.str_cancel), null);
				lunarWheel.show();
			}
		}
	}
}
