/*
 * Settings screen for period length, cycle length and pregnancy dates. onCreate loads two
 * string-array resources and reads status and isNotShowPeriod from the intent. It then calls
 * initViews, which attaches the shared SettingClickListener to every row, shows or hides sections
 * by status, and fills default values from the arrays. Stored dates come from PeriodCycleManager
 * as year-month-day text, and due dates are that date plus 40 weeks. startSyncThread passes the
 * chosen values to a CycleSaveThread, and onActivityResult posts messages to the
 * SettingMessageHandler in handler.
 */
package cn.ralvitor.ecalendar.tools.health;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.AppSettings;
import cn.ralvitor.ecalendar.common.BaseButton;
import cn.ralvitor.ecalendar.common.BaseTextView;
import cn.ralvitor.ecalendar.common.EActivity;
import cn.ralvitor.ecalendar.common.PeriodCycleManager;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.sync.UserSettings;
import cn.ralvitor.ecalendar.tools.wheel.DatePickerDialog;
import cn.ralvitor.ecalendar.tools.wheel.WheelDialog;

import java.util.Calendar;

public class MCSettingActivity extends EActivity {
    LinearLayout pregnancyLayout;
    LinearLayout menstrualLayout;
    private LinearLayout periodBlock;

    /**
     * Loaded from pregnancy_values. Entry 2 is parsed as the default periodDays, so the array
     * needs at least three numeric entries.
     */
    private String[] dueDateOptions;

    /**
     * Loaded from mc_gap. Entry 4 is parsed as the default cycleDays, so the array needs at least
     * five numeric entries.
     */
    private String[] periodOptions;

    AppSettings settingsManager;
    DatePickerDialog dateWheel;
    WheelDialog periodWheel;
    WheelDialog cycleWheel;
    UserSettings syncManager;

    int currentYear;
    int currentMonth;
    int currentDay;
    int selectedYear;
    int selectedMonth;
    int selectedDay;
    int dueYear;


    /**
     * Parses the stored latest period date and adds the argument in weeks, not days. An argument
     * of 2 gives the same weekday 14 days later. The time of day is the current one, because the
     * calendar starts from now and only the date is set.
     */
    final long computeDateMillis(int daysAfter) {
        String startDateStr = PeriodCycleManager.getInstance(MCSettingActivity.this).getLatestPeriodDate();

        String[] dateParts = null;
        // A null or empty stored date leaves dateParts null, so the method returns 0.
        if (startDateStr != null && !startDateStr.equals("")) {
            dateParts = startDateStr.split("-");
        }
        long timeMillis = 0;
        try {
            // Text without two dashes fails at dateParts[1] or dateParts[2]. The catch below then
            // returns 0 as well.
            if (dateParts != null && dateParts.length > 0) {

                int year = Integer.valueOf(dateParts[0]);
                int month = Integer.valueOf(dateParts[1]);
                int day = Integer.valueOf(dateParts[2]);

                Calendar calendar = Calendar.getInstance();
                // The stored month is 1-based and Calendar months are 0-based, hence the minus
                // one.
                calendar.set(year, month - 1, day);

                calendar.add(Calendar.WEEK_OF_YEAR, daysAfter);
                timeMillis = calendar.getTimeInMillis();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return timeMillis;
    }

    int dueMonth;
    int dueDay;
    int pastYear;
    int pastMonth;
    int pastDay;
    int periodDays;
    int cycleDays;
    BaseTextView dueValueText;
    BaseTextView periodValueText;
    BaseTextView periodLabelView;
    BaseTextView pregnancyLabelView;
    BaseTextView dueDateText;
    BaseButton startButton;
    BaseButton syncButton;
    LinearLayout periodRow;
    LinearLayout dueRow;
    LinearLayout cycleRow;
    private final int initialValue = 0;
    private void initViews() {
        periodBlock = (LinearLayout) findViewById(R.id.period_block);
        periodValueText = (BaseTextView) findViewById(R.id.period_value);
        periodRow = (LinearLayout) findViewById(R.id.period_option);
        dueValueText = (BaseTextView) findViewById(R.id.due_date_value);
        dueRow = (LinearLayout) findViewById(R.id.due_date_option);
        periodLabelView = (BaseTextView) findViewById(R.id.cycle_label);
        cycleRow = (LinearLayout) findViewById(R.id.cycle_option);

        startButton = (BaseButton) findViewById(R.id.submit_button);
        syncButton = (BaseButton) findViewById(R.id.btn_sync);

        periodRow.setOnClickListener(clickListener);

        dueRow.setOnClickListener(clickListener);

        cycleRow.setOnClickListener(clickListener);

        startButton.setOnClickListener(clickListener);
        syncButton.setOnClickListener(clickListener);

        menstrualLayout = (LinearLayout) findViewById(R.id.mensturation_layout);
        dueDateText = (BaseTextView) findViewById(R.id.button_menstrualStart);
        menstrualLayout.setOnClickListener(clickListener);

        pregnancyLayout = (LinearLayout) findViewById(R.id.pygramy_layout);
        pregnancyLabelView = (BaseTextView) findViewById(R.id.button_pregnancyLabel);
        pregnancyLayout.setOnClickListener(clickListener);
        // Status 0 or 1 shows only the period block. Otherwise isNotShowPeriod decides the block,
        // status 3 shows the pregnancy layout and status 2 the menstrual one. Any other status
        // leaves both layouts as the XML defines them.
        if (status == 0 || status == 1) {
            periodBlock.setVisibility(View.VISIBLE);
            menstrualLayout.setVisibility(View.GONE);
            pregnancyLayout.setVisibility(View.GONE);

        } else {
            if(hidePeriod){
                periodBlock.setVisibility(View.GONE);
                }else{
                    periodBlock.setVisibility(View.VISIBLE);
                    }
            if (status == 3) {
                menstrualLayout.setVisibility(View.GONE);
                pregnancyLayout.setVisibility(View.VISIBLE);
            } else if (status == 2) {
                // Fills dueYear, dueMonth and dueDay from the stored date before the menstrual
                // layout is shown.
                loadSavedDueDate();

                menstrualLayout.setVisibility(View.VISIBLE);
                pregnancyLayout.setVisibility(View.GONE);
            }
        }
        // The sync button is hidden once a user id is stored.
        if(!TextUtils.isEmpty(syncManager.getUid())){
            syncButton.setVisibility(View.GONE);
        }

        Calendar calendar = Calendar.getInstance();
        currentYear = calendar.get(Calendar.YEAR);
        currentMonth = calendar.get(Calendar.MONTH) + 1;
        currentDay = calendar.get(Calendar.DAY_OF_MONTH);



        int maxSelectableDay = 15;
        // Calendar carries across month and year boundaries. Today on the 10th gives the 25th of
        // the month before in a 30-day month.
        calendar.add(Calendar.DAY_OF_MONTH, -maxSelectableDay);
        pastYear = calendar.get(Calendar.YEAR);
        pastMonth = calendar.get(Calendar.MONTH) + 1;
        pastDay = calendar.get(Calendar.DAY_OF_MONTH);

        periodDays = Integer.valueOf(dueDateOptions[2]);
        cycleDays = Integer.valueOf(periodOptions[4]);

        // periodValueText shows periodDays, and dueValueText shows cycleDays.
        periodValueText.setText(String.valueOf(this.periodDays));
        dueValueText.setText(String.valueOf(this.cycleDays));
    }

    boolean hidePeriod;

    /**
     * Forty weeks is 280 days after the given start date. Month and day are shown with two digits
     * between the localized year, month and day strings.
     */
    void showDueDate(int startYear, int startMonth, int startDay) {
        Calendar targetDate = Calendar.getInstance();
        targetDate.set(startYear, startMonth - 1, startDay);
        targetDate.add(Calendar.WEEK_OF_YEAR, 40);
        dueYear = targetDate.get(Calendar.YEAR);
        dueMonth = targetDate.get(Calendar.MONTH) + 1;
        dueDay = targetDate.get(Calendar.DAY_OF_MONTH);
        dueDateText.setText(dueYear + getString(R.string.year) + AppUtils.formatTwoDigits(dueMonth) + getString(R.string.month) + AppUtils.formatTwoDigits(dueDay) + getString(R.string.day));

        // Records that a due date has been chosen on this screen.
        dueDateSet = true;

    }

    boolean dueDateSet;
    boolean periodSet;

    View.OnClickListener clickListener = new SettingClickListener(this);

    /**
     * Starts a new thread on every call and returns without waiting for it.
     */
    void startSyncThread(int periodDays, int cycleDays, String lastPeriodDate) {
        CycleSaveThread thread = new CycleSaveThread(this, periodDays, cycleDays, lastPeriodDate);
        thread.start();
    }

    ProgressDialog progressDialog;

    /**
     * 0 when the intent carries no status extra, which selects the period-only layout.
     */
    int status;

    /**
     * Uses the same parsing as computeDateMillis but stores the date 40 weeks later in the due
     * fields. Parse failures are printed and leave the fields unchanged.
     */
    private void loadSavedDueDate() {

        String dateString = PeriodCycleManager.getInstance(MCSettingActivity.this).getLatestPeriodDate();

        String[] dateParts = null;
        if (dateString != null && !dateString.equals("")) {
            dateParts = dateString.split("-");
        }

        try {
            if (dateParts != null && dateParts.length > 0) {

                int year = Integer.valueOf(dateParts[0]);
                int month = Integer.valueOf(dateParts[1]);
                int day = Integer.valueOf(dateParts[2]);

                Calendar calendar = Calendar.getInstance();
                calendar.set(year, month - 1, day);

                int weekNumber = 40;
                calendar.add(Calendar.WEEK_OF_YEAR, weekNumber);
                dueYear = calendar.get(Calendar.YEAR);
                dueMonth = calendar.get(Calendar.MONTH) + 1;
                dueDay = calendar.get(Calendar.DAY_OF_MONTH);

            } else {
                // With no stored date the due date is counted from today. currentYear,
                // currentMonth and currentDay are overwritten here as well.
                Calendar calendar = Calendar.getInstance();
                currentYear = calendar.get(Calendar.YEAR);
                currentMonth = calendar.get(Calendar.MONTH) + 1;
                currentDay = calendar.get(Calendar.DAY_OF_MONTH);
                calendar.set(currentYear, currentMonth - 1, currentDay);

                int weekNumber = 40;
                calendar.add(Calendar.WEEK_OF_YEAR, weekNumber);
                dueYear = calendar.get(Calendar.YEAR);
                dueMonth = calendar.get(Calendar.MONTH) + 1;
                dueDay = calendar.get(Calendar.DAY_OF_MONTH);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    Handler handler = new SettingMessageHandler(this);

    @Override
    public boolean isGotoSlideGuide() {
        return false;
    }

    @Override
    public boolean isUseGestureView() {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK. For request 0 the handler gets 1002 and then 1000, queued in
        // that order.
        if (resultCode == -1 && requestCode == 0) {
            handler.sendEmptyMessage(1002);
            handler.sendEmptyMessage(1000);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mc_setting);

        settingsManager = AppSettings.getInstance(this);
        syncManager = UserSettings.getInstance(this);
        dueDateOptions = getResources().getStringArray(R.array.pregnancy_values);
        periodOptions = getResources().getStringArray(R.array.mc_gap);

        status = getIntent().getIntExtra("status", 0);
        // The field's own value, false at this point, is the default when the extra is absent.
        hidePeriod = getIntent().getBooleanExtra("isNotShowPeriod", hidePeriod);
        initViews();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so no menu items are added.
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consume = false;

        // Back on key-down finishes the screen and marks the event as consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            consume = true;
        } else {
            consume = super.onKeyDown(keyCode, event);
        }
        return consume;
    }

    @Override
    protected void onResume() {

        super.onResume();
    }
}
