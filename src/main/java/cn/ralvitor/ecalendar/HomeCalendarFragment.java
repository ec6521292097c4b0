/*
 * Home calendar screen that builds its whole view once in onCreate, keeps today's date and a
 * selected date as separate year, month and day fields, and drives a MydayController. Date changes
 * come from the controller (calendarListener, dayChangeListener), from the wheel picker buttons
 * (LunarDateConfirmListener, TodayClickListener) and from the today button. All of them write the
 * selected fields and converge on refreshByType, which either moves the view to the selected date
 * or reloads it, optionally asking ApplicationManager to refresh days. onResume reacts to a new
 * day, a changed week-start setting or the static resumeRefreshFlag. The ad icon launches an
 * installed app, opens an install dialog or opens a web page.
 */
package cn.ralvitor.ecalendar;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.ralvitor.ecalendar.bean.AppsGamesBean;
import cn.ralvitor.ecalendar.bean.CnDayBean;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.AppSettings;
import cn.ralvitor.ecalendar.common.BaseTextView;
import cn.ralvitor.ecalendar.common.CachePaths;
import cn.ralvitor.ecalendar.common.TwoButtonDialog;
import cn.ralvitor.ecalendar.common.IntPairCallback;
import cn.ralvitor.ecalendar.common.PeriodCycleManager;
import cn.ralvitor.ecalendar.manager.ApiClient;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.manager.ImageViewCustom;
import cn.ralvitor.ecalendar.myday.MydayCallback;
import cn.ralvitor.ecalendar.myday.MydayController;
import cn.ralvitor.ecalendar.tools.chat.activity.RefreshInterface;
import cn.ralvitor.ecalendar.tools.health.HealthRecordActivity;
import cn.ralvitor.ecalendar.tools.wheel.DatePickerDialog;
import cn.fenvilix.sdk.PeacockManager;

import com.e.a.f;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class HomeCalendarFragment extends Fragment implements View.OnClickListener, RefreshInterface {

    /**
     * Static flag read and cleared in onResume; when set, the next resume reloads the calendar
     * with type 0, which also refreshes days through the manager.
     */
    public static boolean resumeRefreshFlag = false;
    public static boolean healthRefreshFlag = false;
    private LayoutInflater inflate;
    protected AppSettings settingsManager;
    private BaseTextView dateTextView;
    private BaseTextView lunarTextView;
    private LinearLayout dateLayout;
    private RelativeLayout calendarContainer;
    /**
     * Week-start setting as last seen; onResume compares it with the current setting to decide
     * whether the month view must be rebuilt.
     */
    private int lastWeekStart;
    protected boolean isCreated;
    /**
     * Passed as the last argument of each setDate call, and reset to false after every move or
     * reload.
     */
    private boolean needRefresh;
    private ImageView todayButton;
    private MydayController calendarView;
    private long selectedTimeMillis;
    private String titleText;
    private ViewGroup rootView;
    /**
     * Package-visible so the picker's button listeners can read the picked date and cancel the
     * dialog; onClick builds a new one whenever the old one is absent or no longer showing.
     */
    DatePickerDialog wheelDialog;
    /**
     * Months here are 1-based (Calendar.MONTH + 1); onResume overwrites these fields when the day
     * of month has changed.
     */
    int todayYear, todayMonth, todayDay;
    /**
     * The selected date; every date source writes these fields before calling refreshByType, which
     * reads them.
     */
    int selectedYear, selectedMonth, selectedDay;
    private ApplicationManager manager;
    private ImageViewCustom adImageView;
    private SensorManager sensorManager;
    private Sensor accelerometer;
    /**
     * First element of PeriodCycleManager's cycle status for the date selected at start-up.
     */
    int holidayType;
    /**
     * Controller callbacks: a refresh jumps the selection back to today and moves the view with
     * type 2, and a select forwards its flag to refreshByType.
     */
    MydayCallback dayChangeListener = new MydayCallback() {
        @Override
        public void onRefresh() {
            selectedYear = todayYear;
            selectedMonth = todayMonth;
            selectedDay = todayDay;
            refreshByType(2);
        }

        @Override
        public void onSelect(int flag) {
            refreshByType(flag);
        }
    };
    private IntPairCallback skinListener;
    private ImageView healthButton;
    /**
     * Updates both header texts and the selected fields from the controller, and for types 0 and 1
     * also moves the view to the date.
     */
    private CalendarDateCallback calendarListener = new CalendarDateCallback() {
        @Override
        public void onDateSelected(int flag, int type, int year, int month, int day, String displayDate, String lunarDate, String jieqiName, int dateStatus) {
            dateTextView.setText(year + "." + AppUtils.formatTwoDigits(month) + "." + AppUtils.formatTwoDigits(day));
            lunarTextView.setText(displayDate + AppUtils.getWeekString(year, month, day) + titleText + lunarDate + jieqiName);
            selectedYear = year;
            selectedMonth = month;
            selectedDay = day;
            if ((type == 0 || type == 1) && calendarView != null) {
                calendarView.setDate(year, month, day, needRefresh);
                needRefresh = false;
            }
        }

        @Override
        public void onDayInfo(CnDayBean day) {
        }
    };
    private SensorEventListener sensorListener;
    /**
     * Package-visible so AdInstallClickListener can reuse the ad id, title and reporter when the
     * install button is pressed.
     */
    PeacockManager peacockManager;
    AppsGamesBean adBean;

    /**
     * Must run after settingsManager and rootView are set, as onCreate does. It selects today,
     * wires the click handlers and loads period data for holidayType. Only after that does it
     * create the MydayController with the selected date, so the calendar opens on today.
     */
    private void initViews() {
        titleText = getResources().getString(R.string.title_Health);
        lastWeekStart = settingsManager.getWeekStart();
        Calendar c = Calendar.getInstance();
        todayYear = c.get(Calendar.YEAR);
        // Calendar.MONTH is 0-based, so March gives 2 + 1 = 3. The set call below subtracts 1
        // again to give Calendar its own numbering.
        todayMonth = c.get(Calendar.MONTH) + 1;
        todayDay = c.get(Calendar.DAY_OF_MONTH);
        c.set(todayYear, todayMonth - 1, todayDay, 23, 59);
        selectedTimeMillis = c.getTimeInMillis();
        selectedYear = todayYear;
        selectedMonth = todayMonth;
        selectedDay = todayDay;

        dateLayout = (LinearLayout) rootView.findViewById(R.id.date_layout);
        dateTextView = (BaseTextView) rootView.findViewById(R.id.layout_date);
        lunarTextView = (BaseTextView) rootView.findViewById(R.id.layout_cn_date);

        Typeface tp = Typeface.createFromAsset(getResources().getAssets(), "etouch_month.ttf");
        dateTextView.setTypeface(tp);

        todayButton = (ImageView) rootView.findViewById(R.id.iv_today);

        healthButton = (ImageView) rootView.findViewById(R.id.health_button);
        healthButton.setOnClickListener(this);
        adImageView = (ImageViewCustom) rootView.findViewById(R.id.iv_ad);
        adImageView.setOnClickListener(this);
        dateLayout.setOnClickListener(this);
        todayButton.setOnClickListener(this);
        // Runs before the controller is built, using the selected date that was just set to today.
        initHoliday();
        calendarContainer = (RelativeLayout) rootView.findViewById(R.id.calendar_container);
        // Handing calendarListener and dayChangeListener to the controller here is what routes its
        // callbacks back into this fragment's fields.
        calendarView = new MydayController(getActivity(), calendarListener, selectedYear, selectedMonth, selectedDay);
        calendarView.setCallBackListener(dayChangeListener);
        calendarContainer.addView(calendarView.getView(), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    private void initHoliday() {
        PeriodCycleManager.getInstance(getActivity()).loadPeriods();
        // loadPeriods runs first so the status comes from loaded periods; only index 0 of the
        // returned array is kept.
        holidayType=PeriodCycleManager.getInstance(getActivity()).getCycleStatus(selectedYear,selectedMonth,selectedDay)[0];

    }

    /**
     * Types 2 and 3 move the view to the selected date, and types 0 and 1 reload the current view.
     * Types 3 and 0 also call manager.refreshDays with the selected date, differing only in the
     * last boolean (false for 3, true for 0). Other types do nothing. For example, the picker's
     * confirm passes 2, so only the view moves.
     */
    public void refreshByType(int type) {
        switch (type) {
            case 2:
            case 3:
                calendarView.setDate(selectedYear, selectedMonth, selectedDay, needRefresh);
                needRefresh = false;
                if (type == 3) {
                    manager.refreshDays(selectedYear, selectedMonth, selectedDay, false,false);

                }
                break;
            case 0:
            case 1:
                calendarView.reload();
                needRefresh = false;
                if (type == 0) {
                    manager.refreshDays(selectedYear, selectedMonth, selectedDay, false, true);
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void refresh(int type, Object data, boolean needRefresh) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.date_layout:
                // Only one picker at a time: a new dialog seeded with the current selection is
                // built only when none exists or the previous one is no longer showing.
                if (wheelDialog == null || !wheelDialog.isShowing()) {
                    wheelDialog = new DatePickerDialog(getActivity(), true, selectedYear, selectedMonth, selectedDay);
                    // The confirm button applies the picked date; the negative button is used as a
                    // jump-to-today shortcut.
                    wheelDialog.setPositiveButton("\t" + getResources().getString(R.string.confirm) + "\t", new LunarDateConfirmListener(this));

                    wheelDialog.setNegativeButton(getResources().getString(R.string.today), new TodayClickListener(this));

                    wheelDialog.show();
                }
                break;
            case R.id.iv_today:
                // The today button resets the selection to today and moves the view with type 2,
                // the same as the controller's refresh callback.
                selectedYear = todayYear;
                selectedMonth = todayMonth;
                selectedDay = todayDay;
                refreshByType(2);
                break;
            case R.id.health_button:
                Intent intent = new Intent(getActivity(), HealthRecordActivity.class);
                getActivity().startActivity(intent);
                break;
            case R.id.iv_ad:
                // Ad routing: with a non-empty pkg, an installed app is launched. If the app is
                // not installed, an actionUrl ending in ".apk" opens an install confirmation, and
                // any other non-empty URL opens WebViewActivity and reports code 2 when online. An
                // empty pkg skips straight to the logging below.
                if (!TextUtils.isEmpty(adBean.pkg)) {
                    Intent i = getActivity().getPackageManager().getLaunchIntentForPackage(adBean.pkg);
                    if (i != null) {
                        try {
                            getActivity().startActivity(i);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Trimming first means the ".apk" suffix test and the URL ignore
                        // surrounding spaces, so "x.apk " still counts as an install link.
                        String actionUrl = adBean.actionUrl.trim();
                        if (!TextUtils.isEmpty(actionUrl)) {
                            if (actionUrl.endsWith(".apk")) {

                                TwoButtonDialog dialog = new TwoButtonDialog(getActivity());
                                dialog.setTitle(R.string.notice);
                                dialog.setMessage("安装 " + adBean.title + " 尊享海量应用极速免费下载");
                                dialog.setPositiveButton("立即安装", new AdInstallClickListener(this, actionUrl));
                                dialog.setNegativeButton("下次再说", null);
                                dialog.show();
                            } else {
                                Intent intentweb = new Intent(getActivity(), WebViewActivity.class);
                                intentweb.putExtra("webUrl", actionUrl);
                                intentweb.putExtra("requireUserid", adBean.requireUserid);
                                getActivity().startActivity(intentweb);
                                if (ApiClient.isNetworkAvailable(getActivity())) {
                                    peacockManager.reportAdEvent(getActivity().getApplicationContext(), adBean.id, 2);
                                }
                            }
                        }
                    }
                }
                f.a(getActivity().getApplicationContext(), "ad", "sy_click");
                Map<String, String> kv = new HashMap<String, String>();
                kv.put("home_icon_click", String.valueOf(adBean.id));
                f.a(getActivity().getApplicationContext(), "stats_verify", kv);
                // Reached after every ad click, whichever branch ran; this report is sent without
                // the network check used for code 2.
                peacockManager.reportAdEvent(getActivity().getApplicationContext(), adBean.id, 1);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isCreated = true;
        settingsManager = AppSettings.getInstance(getActivity());
        inflate = getActivity().getLayoutInflater();
        // The layout is inflated here with no parent rather than in onCreateView, so one view
        // instance and its state outlive view recreation; onCreateView only hands it back.
        rootView = (ViewGroup) inflate.inflate(R.layout.frag_home_calendar, null);
        manager = (ApplicationManager) getActivity().getApplication();
        // Paired with setLoggedIn(false) in onDestroy, so the flag is true exactly while this
        // fragment exists.
        manager.setLoggedIn(true);
        manager.setCallback(skinListener);
        initViews();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A View can have only one parent, so the cached rootView is detached from its previous
        // container before being returned again; otherwise adding it would throw.
        if (rootView != null && rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        isCreated = false;
        manager.setLoggedIn(false);
        if (CachePaths.isCrashHandled) {
            CachePaths.isCrashHandled = false;
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Unregistering on pause stops sensor delivery while the screen is hidden; onResume
        // registers again.
        if (sensorManager != null && sensorListener != null) {
            sensorManager.unregisterListener(sensorListener);
        }
        f.a(getActivity());
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        f.b(getActivity());
        Calendar c = Calendar.getInstance();
        // Today's fields are refreshed only when the day of month differs from the stored
        // todayDay.
        if (c.get(Calendar.DAY_OF_MONTH) != todayDay) {
            todayYear = c.get(Calendar.YEAR);
            todayMonth = c.get(Calendar.MONTH) + 1;
            todayDay = c.get(Calendar.DAY_OF_MONTH);
        }
        final int newWeekStart = AppSettings.getInstance(getActivity()).getWeekStart();

        // The resume flag takes priority and reloads with type 0, rebuilding the month view first
        // only if the week start changed. Without the flag, a week-start change alone reloads with
        // type 1 and then rebuilds the month view. Either way the stored week start is updated.
        if (resumeRefreshFlag) {
            resumeRefreshFlag = false;
            if (lastWeekStart != newWeekStart) {
                calendarView.refreshMonthView();
            }
            lastWeekStart = newWeekStart;
            refreshByType(0);
        } else if (newWeekStart != lastWeekStart) {
            refreshByType(1);
            calendarView.refreshMonthView();
            lastWeekStart = newWeekStart;

        }
        // The sensor is fetched and registered on every resume, matching the unregister in
        // onPause.
        sensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        sensorManager.registerListener(sensorListener, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
    }


}
