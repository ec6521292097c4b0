package cn.ralvitor.ecalendar.tools.task.picker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.NewSelectTimeBean;
import cn.ralvitor.ecalendar.common.TwoButtonDialog;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.tools.wheel.ArrayWheelAdapter;
import cn.ralvitor.ecalendar.tools.wheel.NumericWheelAdapter;
import cn.ralvitor.ecalendar.tools.wheel.WheelView;

import java.util.Arrays;
import java.util.Calendar;

/**
 * Start and end picker of a task: month, day, hour and minute wheels, solar or lunar, all day.
 * The start tab is shown while endMode is true; there the end follows the start (one hour later)
 * until its date is edited. isLunar is true for solar wheels (numeric months), as the wheel
 * listeners use it. Done hands the range to the ResultListener as "returnMsg".
 */
public class TimePickerView extends LinearLayout {
    final NewSelectTimeBean taskBean;
    final CnNongLiManager lunarConverter = new CnNongLiManager();
    final String[] monthNames = CnNongLiManager.lunarMonth;
    final String[] thirtyDays = CnNongLiManager.lunarDate;
    final String[] twentyNineDays = Arrays.copyOf(CnNongLiManager.lunarDate, 29);
    /** While locked, done and cancel are not reported. */
    final boolean locked;
    boolean endMode;
    boolean isLunar;
    boolean leapFlag;
    boolean dateEdited;
    boolean lockUpdates;
    boolean endDateTimeSelected;
    int lunarYear;
    int lunarMonth;
    int lunarDay;
    int selectedHour;
    int selectedMinute;
    int prevDayCount;
    String periodLabel = "";
    ResultListener resultListener;
    OptionPickListener optionListener;
    CheckBox lunarCheckBox;
    CheckBox allDayCheckBox;
    WheelView monthWheel;
    WheelView dayWheel;
    WheelView timeSelector;
    private final WheelView minuteWheel;
    private final View timeWheels;
    private final TextView yearText;
    private final TextView startTab;
    private final TextView endTab;
    private final TextView startText;
    TextView dateText;
    TextView timeText;

    public TimePickerView(Context context, NewSelectTimeBean bean, boolean locked, boolean startFirst) {
        super(context);
        taskBean = bean;
        this.locked = locked;
        isLunar = bean.isNormal == 1;
        LayoutInflater.from(context).inflate(R.layout.task_time_picker, this);
        View.OnClickListener clickListener = new TaskDateTimeClickListener(this);
        yearText = (TextView) findViewById(R.id.text_year);
        startTab = (TextView) findViewById(R.id.text_today);
        endTab = (TextView) findViewById(R.id.text_tomorrow);
        startText = (TextView) findViewById(R.id.text_start_value);
        dateText = (TextView) findViewById(R.id.text_end_date);
        timeText = (TextView) findViewById(R.id.text_end_time);
        lunarCheckBox = (CheckBox) findViewById(R.id.checkbox_lunar);
        allDayCheckBox = (CheckBox) findViewById(R.id.checkbox_alldaytime);
        monthWheel = (WheelView) findViewById(R.id.wheel_month);
        dayWheel = (WheelView) findViewById(R.id.wheel_day);
        timeSelector = (WheelView) findViewById(R.id.wheel_hour);
        minuteWheel = (WheelView) findViewById(R.id.wheel_minute);
        timeWheels = findViewById(R.id.ll_time_wheels);
        yearText.setOnClickListener(clickListener);
        startTab.setOnClickListener(clickListener);
        endTab.setOnClickListener(clickListener);
        allDayCheckBox.setOnClickListener(clickListener);
        findViewById(R.id.text_action_done).setOnClickListener(clickListener);
        findViewById(R.id.text_action_cancel).setOnClickListener(clickListener);
        lunarCheckBox.setChecked(!isLunar);
        allDayCheckBox.setChecked(bean.isAllDayTask);
        timeWheels.setVisibility(bean.isAllDayTask ? View.GONE : View.VISIBLE);
        monthWheel.setCyclic(true);
        dayWheel.setCyclic(true);
        timeSelector.setCyclic(true);
        minuteWheel.setCyclic(true);
        timeSelector.setAdapter(new NumericWheelAdapter(0, 23, "%02d"));
        minuteWheel.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
        monthWheel.addChangingListener(new MonthWheelListener(this));
        dayWheel.addChangingListener(new DayWheelListener(this));
        timeSelector.addChangingListener(new HourWheelListener(this));
        minuteWheel.addChangingListener(new MinuteWheelListener(this));
        startText.setText(formatDate(bean.s_year, bean.s_month, bean.s_date) + " " + formatTime(bean.s_hour, bean.s_minute));
        dateText.setText(formatDate(bean.e_year, bean.e_month, bean.e_date));
        timeText.setText(formatTime(bean.e_hour, bean.e_minute));
        if (startFirst) {
            showStartPicker();
        } else {
            showEndPicker();
        }
    }

    public void setClickEvent(ResultListener listener) {
        resultListener = listener;
    }

    public void setmCallBack(OptionPickListener listener) {
        optionListener = listener;
    }

    public void selectStart() {
        showStartPicker();
    }

    public void selectEnd() {
        showEndPicker();
    }

    /**
     * Follows the screen's all-day button: flips the all-day box.
     */
    public void refresh() {
        allDayCheckBox.setChecked(!allDayCheckBox.isChecked());
        closePicker();
    }

    void showStartPicker() {
        endMode = true;
        loadWheels(taskBean.s_year, taskBean.s_month, taskBean.s_date, taskBean.s_hour, taskBean.s_minute);
    }

    void showEndPicker() {
        endMode = false;
        loadWheels(taskBean.e_year, taskBean.e_month, taskBean.e_date, taskBean.e_hour, taskBean.e_minute);
    }

    /**
     * Sets the wheels to one end of the range; the wheel listeners do not move the other end
     * meanwhile.
     */
    private void loadWheels(int year, int month, int day, int hour, int minute) {
        lockUpdates = true;
        startTab.setSelected(endMode);
        endTab.setSelected(!endMode);
        lunarYear = year;
        prevDayCount = daysInMonth(isLunar, year, month);
        if (isLunar) {
            monthWheel.setAdapter(new NumericWheelAdapter(1, 12, "%02d" + getResources().getString(R.string.month)));
            dayWheel.setAdapter(new NumericWheelAdapter(1, prevDayCount, "%02d" + getResources().getString(R.string.day2)));
        } else {
            monthWheel.setAdapter(new ArrayWheelAdapter<>(monthNames));
            dayWheel.setAdapter(new ArrayWheelAdapter<>(prevDayCount == 30 ? thirtyDays : twentyNineDays));
        }
        monthWheel.setCurrentItem(month - 1);
        dayWheel.setCurrentItem(day - 1);
        timeSelector.setCurrentItem(hour);
        minuteWheel.setCurrentItem(minute);
        yearText.setText(lunarYear + getResources().getString(R.string.year));
        // The wheels report only changes, so the values are set here as well.
        lunarMonth = month;
        lunarDay = day;
        selectedHour = hour;
        selectedMinute = minute;
        lockUpdates = false;
    }

    int daysInMonth(boolean solar, int year, int month) {
        return AppUtils.getMonthDays(solar, year, month, 0);
    }

    /**
     * A month wheel turning from 12 to 1 goes on to the next year, from 1 to 12 back one.
     */
    void syncMonth(int oldMonth, int newMonth) {
        if (lockUpdates) {
            return;
        }
        if (oldMonth == 12 && newMonth == 1) {
            lunarYear++;
        } else if (oldMonth == 1 && newMonth == 12) {
            lunarYear--;
        }
        yearText.setText(lunarYear + getResources().getString(R.string.year));
    }

    /**
     * Stores the wheels' date in the end being picked. After a switch between solar and lunar the
     * other end is converted as well.
     */
    void setDateTvContent(boolean calendarSwitched) {
        if (lockUpdates) {
            return;
        }
        if (calendarSwitched) {
            long[] other = endMode
                    ? convert(taskBean.e_year, taskBean.e_month, taskBean.e_date)
                    : convert(taskBean.s_year, taskBean.s_month, taskBean.s_date);
            if (endMode) {
                taskBean.e_year = (int) other[0];
                taskBean.e_month = (int) other[1];
                taskBean.e_date = (int) other[2];
            } else {
                taskBean.s_year = (int) other[0];
                taskBean.s_month = (int) other[1];
                taskBean.s_date = (int) other[2];
            }
            taskBean.isNormal = isLunar ? 1 : 0;
            yearText.setText(lunarYear + getResources().getString(R.string.year));
        }
        if (endMode) {
            taskBean.s_year = lunarYear;
            taskBean.s_month = lunarMonth;
            taskBean.s_date = lunarDay;
        } else {
            taskBean.e_year = lunarYear;
            taskBean.e_month = lunarMonth;
            taskBean.e_date = lunarDay;
            dateEdited = true;
        }
        showTexts();
    }

    private long[] convert(int year, int month, int day) {
        return isLunar ? CnNongLiManager.nongliToGongli(year, month, day, false)
                : CnNongLiManager.calGongliToNongli(year, month, day);
    }

    void setTimeTvContent(boolean fromMinute) {
        if (lockUpdates) {
            return;
        }
        if (endMode) {
            taskBean.s_hour = selectedHour;
            taskBean.s_minute = selectedMinute;
        } else {
            taskBean.e_hour = selectedHour;
            taskBean.e_minute = selectedMinute;
        }
        showTexts();
    }

    private void showTexts() {
        startText.setText(formatDate(taskBean.s_year, taskBean.s_month, taskBean.s_date) + " "
                + formatTime(taskBean.s_hour, taskBean.s_minute));
        dateText.setText(formatDate(taskBean.e_year, taskBean.e_month, taskBean.e_date));
        timeText.setText(formatTime(taskBean.e_hour, taskBean.e_minute));
    }

    /**
     * Before the end follows a new start time, its date takes the start date unless it was set on
     * its own.
     */
    void prepareEndEdit() {
        if (!dateEdited) {
            taskBean.e_year = taskBean.s_year;
            taskBean.e_month = taskBean.s_month;
            taskBean.e_date = taskBean.s_date;
        }
    }

    /**
     * Puts the end one hour after the start. For a date change (dateOnly) only an end that would
     * fall before the start is moved.
     */
    void calculateDifference(boolean dateOnly) {
        Calendar start = toCalendar(taskBean.s_year, taskBean.s_month, taskBean.s_date, taskBean.s_hour, taskBean.s_minute);
        Calendar end = toCalendar(taskBean.e_year, taskBean.e_month, taskBean.e_date, taskBean.e_hour, taskBean.e_minute);
        if (dateOnly && !end.before(start)) {
            return;
        }
        start.add(Calendar.HOUR_OF_DAY, 1);
        int year = start.get(Calendar.YEAR);
        int month = start.get(Calendar.MONTH) + 1;
        int day = start.get(Calendar.DAY_OF_MONTH);
        if (!isLunar) {
            long[] lunar = CnNongLiManager.calGongliToNongli(year, month, day);
            year = (int) lunar[0];
            month = (int) lunar[1];
            day = (int) lunar[2];
        }
        taskBean.e_year = year;
        taskBean.e_month = month;
        taskBean.e_date = day;
        taskBean.e_hour = start.get(Calendar.HOUR_OF_DAY);
        taskBean.e_minute = start.get(Calendar.MINUTE);
    }

    private Calendar toCalendar(int year, int month, int day, int hour, int minute) {
        if (!isLunar) {
            long[] solar = CnNongLiManager.nongliToGongli(year, month, day, false);
            year = (int) solar[0];
            month = (int) solar[1];
            day = (int) solar[2];
        }
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day, hour, minute);
        return c;
    }

    /**
     * The end may not come before the start; all-day ranges compare whole days.
     */
    boolean isRangeValid() {
        boolean allDay = allDayCheckBox.isChecked();
        Calendar start = toCalendar(taskBean.s_year, taskBean.s_month, taskBean.s_date,
                allDay ? 0 : taskBean.s_hour, allDay ? 0 : taskBean.s_minute);
        Calendar end = toCalendar(taskBean.e_year, taskBean.e_month, taskBean.e_date,
                allDay ? 0 : taskBean.e_hour, allDay ? 0 : taskBean.e_minute);
        return !end.before(start);
    }

    void showRangeError() {
        TwoButtonDialog dialog = new TwoButtonDialog(getContext());
        dialog.setTitle(R.string.notice);
        dialog.setMessage(R.string.task_end_before_start);
        dialog.setPositiveButton(R.string.btn_ok, new CancelClickListener(this, dialog));
        dialog.show();
    }

    /**
     * Applies the all-day box: all day hides the time wheels.
     */
    void closePicker() {
        taskBean.isAllDayTask = allDayCheckBox.isChecked();
        timeWheels.setVisibility(taskBean.isAllDayTask ? View.GONE : View.VISIBLE);
    }

    String formatDate(int year, int month, int day) {
        return AppUtils.formatDate(year, month, day, isLunar ? 1 : 0, false);
    }

    String formatTime(int hour, int minute) {
        return AppUtils.formatTime(hour, minute);
    }
}
