/*
 * Drives a screen for creating or editing one festival record held in the festival field. onCreate
 * reads the intent extras. With a "festival_id" it shows the delete button and starts a
 * FestivalDetailLoader thread. Otherwise it seeds the record with the optional year, month and
 * date extras and displays it at once through showFestival. saveFestival and deleteFestival write
 * through DataInitializer and then send message 1 to the AddFestivalHandler. Buttons and the date,
 * time, repeat and remind views each get their own AddFestivalClickListener, which receives this
 * activity.
 */
package cn.ralvitor.ecalendar.tools.festival;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.ralvitor.ecalendar.ECalendar;
import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.a.FestivalData;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.b.DataInitializer;
import cn.ralvitor.ecalendar.lunar.LunarCalendar;
import cn.ralvitor.ecalendar.common.EActivity;
import cn.ralvitor.ecalendar.tools.myday.MyDayActivity;
import cn.ralvitor.ecalendar.tools.wheel.DatePickerDialog;

public class AddFestivalActivity extends EActivity {
	/**
	 * The record being edited; saveFestival writes this object and deleteFestival resets its onTop
	 * flag.
	 */
	FestivalData festival;
	private Button backButton;
	private Button saveButton;
	private Button deleteButton;
	
	private TextView titleView;
	private ViewGroup contentLayout;
	
	EditText titleEdit;
	EditText noteEdit;
	TextView startDateView;
	TextView startTimeView;
	TextView endDateView;
	TextView endTimeView;
	TextView repeatTypeView;
	TextView remindView;
	CheckBox alarmCheckBox;
	CheckBox remindCheckBox;
	
	/**
	 * Built with this activity; the save and delete paths post message 1 to it once storage work
	 * is done.
	 */
	Handler handler;
	
	/**
	 * Indexed by festival type minus 2 in showFestival, so type 2 maps to the first entry.
	 */
	String[] repeatTypes;
	/**
	 * Holds the first three remind-time strings; showFestival indexes it by repeatType, so only 0
	 * to 2 are valid there.
	 */
	String[] remindItems;
	String[] lunarMonths;
	String[] lunarDays;
	private String[] monthNames;
	private String[] dayNames;
	private String dateSeparator;
	
	DatePickerDialog wheelPicker;
	
	/**
	 * The record and handler are created here, so both exist before onCreate and before any loader
	 * or listener runs.
	 */
	public AddFestivalActivity() {
		festival = new FestivalData();
		handler = new AddFestivalHandler(this);
	}
	
	/**
	 * Returns a new listener on every call, so onCreate gives each view its own instance.
	 */
	private View.OnClickListener createClickListener() {
		return new AddFestivalClickListener(this);
	}
	
	// Flags the calendar views for refresh and starts the background update.
	static void startUpdate(AddFestivalActivity activity, Context context) {
		ECalendar.needsRefresh = true;
		MyDayActivity.needsRefresh = true;
		new FestivalUpdateThread(activity, context).start();
	}
	
	/**
	 * Formats a date for display. Solar gives year-month-day joined by "-", with month and day
	 * passed through AppUtils.formatTwoDigits. Lunar gives year, dateSeparator, then the month and
	 * day names. In the lunar branch month and day are 1-based indexes into the name tables, so 0
	 * or out-of-range values throw. It uses fields set in onCreate, so it must not run before
	 * onCreate.
	 */
	public final String formatDate(boolean isSolar, int year, int month, int day) {
		StringBuffer buffer = new StringBuffer();
		if(isSolar) {
			buffer.append(year).append("-").append(AppUtils.formatTwoDigits(month)).append("-").append(AppUtils.formatTwoDigits(day));
		} else {
			// For example year 2024, month 3, day 5 gives 2024, then dateSeparator, then
			// monthNames[2] and dayNames[4].
			buffer.append(year).append(dateSeparator).append(monthNames[month - 1]).append(dayNames[day - 1]);
		}
		
		return buffer.toString();
	}
	
	public final void deleteFestival(int festivalId) {
		// The storage helper is initialised with this context before each read or write call.
		DataInitializer.init(this);
		DataInitializer.deleteFestival(festivalId);
		// Clears the on-top flag of the in-memory record so it no longer shows as pinned after the
		// row is removed.
		festival.onTop = 0;
		handler.sendEmptyMessage(1);
	}
	
	public final void showFestival(FestivalData data) {
		// Title and content must be non-null, since their lengths place the cursor at the end of
		// each field.
		titleEdit.setText(data.title);
		titleEdit.setSelection(data.title.length());
		noteEdit.setText(data.content);
		noteEdit.setSelection(data.content.length());
		
		// calendarType 0 selects the solar format; any other value uses the lunar name tables.
		String text = formatDate(data.calendarType==0?true:false, data.startYear, data.startMonth, data.startDay);
		startDateView.setText(text);
		text = new StringBuilder(String.valueOf(AppUtils.formatTwoDigits(data.startHour))).append(":").append(AppUtils.formatTwoDigits(data.startMinute)).toString();
		startTimeView.setText(text);
		text = formatDate(data.calendarType==0?true:false, data.endYear, data.endMonth, data.endDay);
		endDateView.setText(text);
		text = new StringBuilder(String.valueOf(AppUtils.formatTwoDigits(data.endHour))).append(":").append(AppUtils.formatTwoDigits(data.endMinute)).toString();
		endTimeView.setText(text);
		// A type below 2 or past the end of the repeat list throws here.
		text = repeatTypes[data.type-2];
		repeatTypeView.setText(text);
		text = remindItems[data.repeatType];
		remindView.setText(text);
		boolean checked;
		if(data.alarm == 1) {
			checked = true;
		} else {
			checked = false;
		}
		
		alarmCheckBox.setChecked(checked);
		// The on-top box follows the activity's own record rather than the data argument.
		if(festival.onTop == 1) {
			checked = true;
		} else {
			checked = false;
		}
		
		remindCheckBox.setChecked(checked);
	}
	
	public final void saveFestival(FestivalData data) {
		DataInitializer.init(this);
		// A negative id marks a new record; the id returned by the insert is stored, so a later
		// save on the same record becomes an update.
		if(data.id < 0) {
			festival.id = DataInitializer.insertFestival(festival);
		} else {
			DataInitializer.updateFestival(festival);
		}
		
		handler.sendEmptyMessage(1);
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addfestival);
		
		this.repeatTypes = getResources().getStringArray(R.array.repeatfestival_type);
		String[] remindTypes = getResources().getStringArray(R.array.festival_remindtime_type);
		// The remind-time resource array must hold at least three entries.
		remindItems = new String[]{remindTypes[0], remindTypes[1], remindTypes[2]};
		lunarMonths = new String[]{remindItems[0], remindItems[1]};
		lunarDays = new String[] {remindItems[1]};
		dateSeparator = getResources().getString(R.string.festival_date_separator);
		// The lunar name tables must be set here, before the first formatDate call from
		// showFestival.
		monthNames = LunarCalendar.monthNames;
		dayNames = LunarCalendar.dayNames;
		
		titleView = (TextView)findViewById(R.id.tv_title);
		contentLayout = (ViewGroup)findViewById(R.id.topLayout);
		titleEdit = (EditText)findViewById(R.id.eventTitleEditText);
		noteEdit = (EditText)findViewById(R.id.noteEditText);
		startDateView = (TextView)findViewById(R.id.startDateTextView);
		startTimeView = (TextView)findViewById(R.id.startTimeTextView);
		endDateView = (TextView)findViewById(R.id.endDateTextView);
		endTimeView = (TextView)findViewById(R.id.endTimeTextView);
		repeatTypeView = (TextView)findViewById(R.id.repeatTypeTextView);
		remindView = (TextView)findViewById(R.id.remindTextView);
		alarmCheckBox = (CheckBox)findViewById(R.id.alarmCheckBox);
		remindCheckBox = (CheckBox)findViewById(R.id.ontopRemindCheckBox);
		saveButton = (Button)findViewById(R.id.saveButton);
		deleteButton = (Button)findViewById(R.id.deleteButton);
		backButton = (Button)findViewById(R.id.backButton);
		backButton.setOnClickListener(createClickListener());
		saveButton.setOnClickListener(createClickListener());
		deleteButton.setOnClickListener(createClickListener());
		startDateView.setOnClickListener(createClickListener());
		startTimeView.setOnClickListener(createClickListener());
		endDateView.setOnClickListener(createClickListener());
		endTimeView.setOnClickListener(createClickListener());
		repeatTypeView.setOnClickListener(createClickListener());
		remindView.setOnClickListener(createClickListener());
		
		// Each extra defaults to -1, which this method treats as absent.
		int festivalId = getIntent().getIntExtra("festival_id", -1);
        int year = getIntent().getIntExtra("year", -1);
        int month = getIntent().getIntExtra("month", -1);
        int date = getIntent().getIntExtra("date", -1);
        if(festivalId != -1) {
        	titleView.setText(getResources().getString(R.string.festivaldetail));
        	deleteButton.setVisibility(View.VISIBLE);
        	new FestivalDetailLoader(this, this, festivalId).start();
        } else {
        	titleView.setText(getResources().getString(R.string.addfestival));
        	deleteButton.setVisibility(View.GONE);
        	// The date is applied only when all three extras are present, and it is used as both
        	// start and end on the solar calendar.
        	if(year != -1 && month != -1 && date != -1) {
        		festival.calendarType = 0;
        		festival.startYear = year;
        		festival.startMonth = month;
        		festival.startDay = date;
        		festival.endYear = year;
        		festival.endMonth = month;
        		festival.endDay = date;
        	}
        	
        	showFestival(festival);
        }
        
        ViewGroup layout = contentLayout;
        applySkin();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled;
		// Back closes the screen without saving; other keys get the default handling.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		
		return handled;
	}
}
