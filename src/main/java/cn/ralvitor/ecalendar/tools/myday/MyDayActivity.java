/*
 * Shows a calendar grid for one day named by the caller, titled with that year, month and day,
 * with prevButton, nextButton and dateBar sharing one click listener. The day is read from a
 * serialized DayBean in the launching intent; a year of 0 means today's date is used instead.
 * Other screens set the static needsRefresh or needsReload flags, and onResume consumes them by
 * calling refresh or reload on the calendar view. A RESULT_OK activity result triggers the same
 * calls, chosen by request code.
 */
package cn.ralvitor.ecalendar.tools.myday;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.AlmanacData;
import cn.ralvitor.ecalendar.bean.DayBean;
import cn.ralvitor.ecalendar.common.DateChangeListener;
import cn.ralvitor.ecalendar.common.EActivity;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.common.SimpleDialog;
import cn.ralvitor.ecalendar.tools.wheel.DatePickerDialog;

import java.util.Date;

public class MyDayActivity extends EActivity {
    /**
     * Static, so other screens can ask for a redraw without a reference to this activity.
     * AddTaskActivity sets it when a task changes, and onResume clears it before calling refresh.
     */
    public static boolean needsRefresh;
    /**
     * Works like needsRefresh but makes onResume call reload on the calendar view. It is cleared
     * both in onCreate and in onResume.
     */
    public static boolean needsReload;
    private Context appContext;
    private View rootView;
    private LinearLayout topBar;
    private LinearLayout loadingView;
    LinearLayout dateBar;
    Button prevButton;
    TextView titleText;
    Button nextButton;
    private LinearLayout calendarContainer;
    CalendarGridView calendarView;
    DatePickerDialog wheelDialog;
    SimpleDialog simpleDialog;
    private String yearLabel;
    private String monthLabel;
    private String dayLabel;
    private boolean isLoading;
    private boolean hasPendingAction;
    private boolean isVisible;
    int currentYear;
    int currentMonth;
    int currentDay;
    int selectedIndex;
    private SettingsManager settings;
    private AlmanacData dayInfo;
    private DayBean dayBean;
    boolean dataReady;
    
    /**
     * All three listeners are built here with a back reference to this activity. onCreate later
     * attaches clickListener to the buttons and the date bar, and hands calendarCallback to the
     * calendar view.
     */
    public MyDayActivity() {
        isLoading = false;
        hasPendingAction = false;
        isVisible = false;
        selectedIndex = -1;
        dayInfo = null;
        dayBean = null;
        clickListener = new DayClickListener(this);
        dateChangeListener = new DateChangeHandler(this);
        calendarCallback = new CalendarCallbackImpl(this);
    }
    
    View.OnClickListener clickListener;
    DateChangeListener dateChangeListener;
    /**
     * Date.getYear counts from 1900 and getMonth from 0, so both are shifted to give a four-digit
     * year and a month from 1 to 12. getDate already returns the day of the month.
     */
    final void initDate() {
        Date now = new Date();
        currentYear = now.getYear() + 1900;
        currentMonth = now.getMonth() + 1;
        currentDay = now.getDate();
    }
    
    private CalendarCallback calendarCallback;
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // -1 is Activity.RESULT_OK. Any other result, and any request code not listed below,
        // leaves the calendar untouched.
        if (resultCode == -1) {
            switch (requestCode) {
                case 1001:
                case 1002:
                case 1003:
                case 1004:
                case 1007: {
                    this.calendarView.refresh();
                    break;
                }
                case 1005: {
                    this.calendarView.reload();
                    break;
                }
            }
        }
    }
    
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.bind_sns_activity);
        this.appContext = this.getApplicationContext();
        this.settings = SettingsManager.getInstance(this.appContext);
        this.dayBean = new DayBean();
        // The parsed bean's year is tested for 0 below. In that case the current date replaces the
        // bean's year, month and day.
        this.dayBean.parse(this.getIntent().getStringExtra("cnDayBean"));
        this.yearLabel = this.getResources().getString(2131165285);
        this.monthLabel = this.getResources().getString(2131165286);
        this.dayLabel = this.getResources().getString(2131165287);
        final DisplayMetrics dm = new DisplayMetrics();
        this.getResources().getDisplayMetrics();
        // Flags set before this screen was built are dropped, since the calendar view is created
        // fresh below.
        MyDayActivity.needsRefresh = false;
        MyDayActivity.needsReload = false;
        this.dataReady = true;
        if (this.dayBean.year == 0) {
            this.initDate();
        }
        else {
            this.currentYear = this.dayBean.year;
            this.currentMonth = this.dayBean.month;
            this.currentDay = this.dayBean.day;
        }
        this.rootView = this.findViewById(2131493216);
        this.topBar = (LinearLayout)this.findViewById(2131492881);
        final LinearLayout linearLayout = this.topBar;
        this.applySkin();
        (this.loadingView = (LinearLayout)this.findViewById(2131493086)).setVisibility(4);
        this.prevButton = (Button)this.rootView.findViewById(2131493277);
        this.nextButton = (Button)this.rootView.findViewById(2131493280);
        this.dateBar = (LinearLayout)this.rootView.findViewById(2131493278);
        (this.titleText = (TextView)this.rootView.findViewById(2131493279)).setText((CharSequence)(new StringBuilder(String.valueOf(this.currentYear)).append("年").append(this.currentMonth).append("月").append(this.currentDay).append("日")).toString());
        this.calendarContainer = (LinearLayout)this.findViewById(2131493217);
        // The calendar view is created in code and fills its container, since both layout sizes
        // are MATCH_PARENT. setDate must follow so the view opens on the chosen day.
        this.calendarView = new CalendarGridView((Context)this, this.calendarCallback);
        this.calendarContainer.addView((View)this.calendarView, new ViewGroup.LayoutParams(-1, -1));
        this.calendarView.setDate(this.currentYear, this.currentMonth, this.currentDay);
        this.prevButton.setOnClickListener(this.clickListener);
        this.nextButton.setOnClickListener(this.clickListener);
        this.dateBar.setOnClickListener(this.clickListener);
    }
    
    @Override
    protected void onPause() {
        super.onPause();
    }
    
    @Override
    protected void onResume() {
        // Both flags may be set at once, in which case refresh runs before reload. Each flag is
        // cleared before its call, so it acts only once.
        if (MyDayActivity.needsRefresh) {
            MyDayActivity.needsRefresh = false;
            this.calendarView.refresh();
        }
        if (MyDayActivity.needsReload) {
            MyDayActivity.needsReload = false;
            this.calendarView.reload();
        }
        super.onResume();
    }
}
