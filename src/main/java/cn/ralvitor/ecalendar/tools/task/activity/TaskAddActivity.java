/*
 * Screen for creating a task or editing an existing one, with bean as the shared record that every
 * view and listener reads and writes. onCreate reads intent extras: a new task gets its start and
 * end filled from those extras (defaulting to now), while an existing id is loaded on a background
 * thread. Two panels share the lower area, the time picker and the reminder/repeat selector, and
 * togglePanel keeps at most one of them visible. The listener objects and the handler write the
 * user's choices back into bean and the labels. OK and Back both go through saveTask, which
 * inserts or updates the row, refreshes reminders and marks data changed; hasChanged then decides
 * the result code.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.EcalendarTableTaskAndMeetingBean;
import cn.ralvitor.ecalendar.bean.NewSelectTimeBean;
import cn.ralvitor.ecalendar.common.AppSettings;
import cn.ralvitor.ecalendar.common.BaseButton;
import cn.ralvitor.ecalendar.common.BaseEditText;
import cn.ralvitor.ecalendar.common.BaseTextView;
import cn.ralvitor.ecalendar.common.CalendarDataLoader;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.manager.CalendarDatabase;
import cn.ralvitor.ecalendar.manager.ReminderManager;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.sync.SynService;
import cn.ralvitor.ecalendar.tools.task.picker.AdvanceCycleSelectorView;
import cn.ralvitor.ecalendar.tools.task.picker.OptionPickListener;
import cn.ralvitor.ecalendar.tools.task.picker.ResultListener;
import cn.ralvitor.ecalendar.tools.task.picker.SelectorListener;
import cn.ralvitor.ecalendar.tools.task.picker.TimePickerView;
import cn.ralvitor.ecalendar.tools.task.util.ResizeLayout;

import java.util.Calendar;

public class TaskAddActivity extends EFragmentActivity implements View.OnClickListener {
    ProgressDialog progressDialog;
    LinearLayout rootLayout;
    private BaseTextView startDateText;
    BaseTextView endDateText;
    BaseTextView startTimeText;
    BaseTextView endTimeText;
    BaseTextView alarmText;
    BaseTextView repeatText;
    ImageView allDayButton;
    BaseEditText titleEdit;
    EcalendarTableTaskAndMeetingBean bean;
    Activity activity;
    private InputMethodManager imm;
    private TimePickerView timePickerView;
    /**
     * -1 means a new task; any other value is the id loaded in onCreate and tells saveTask to
     * update rather than insert.
     */
    private int taskId = -1;
    /**
     * Serialized form of the task that saveTask compares against beanToString(); when the two are
     * equal, the edit is treated as unchanged.
     */
    String bakString = "";
    /**
     * Starts true, so a path that never reaches saveTask's comparison still reports RESULT_OK.
     */
    private boolean hasChanged = true;
    /**
     * Built fresh by createSelectTimeBean each time the time panel opens; applyBeanString parses
     * into it, so it must be non-null before that call.
     */
    private NewSelectTimeBean selectTimeBean = null;
    /**
     * Holds the task's start time as set by refreshViews; saveTask compares the edited start
     * against it to decide whether to recompute time.
     */
    private Calendar c;
    /**
     * Index into the reminder selector; getAdvanceIndex maps the bean's advance seconds onto it.
     */
    int advanceIndex = 1;
    int cycleIndex;
    private Intent intent;
    private LinearLayout remindLayout;
    private LinearLayout timeLayout;
    private boolean isWidgetAdd;
    private LinearLayout startDateLayout;
    private LinearLayout endDateLayout;
    private AdvanceCycleSelectorView remindCycleView;
    /**
     * The three listeners are built with this activity so picker and selector callbacks can write
     * into bean and the labels.
     */
    private ResultListener timePickerClickListener = new TaskAddResultListener(this);
    private SelectorListener remindCycleListener = new TaskAddAdvanceListener(this);
    private OptionPickListener timePickerCallBack = new TaskAddAllDayListener(this);

    /**
     * 查数据库
     */
    private void loadTask(final int id, final Context context) {
        // The query runs off the UI thread, so the fields are not filled when onCreate returns.
        new TaskAddLoadThread(this, context, id).start();
    }

    /**
     * Message 2/3 show and close the loading dialog, 4 and 44 apply the reminder and repeat
     * choice, 101 follows the keyboard and 102 focuses the title.
     */
    Handler handler = new TaskAddHandler(this);

    /**
     * Type 0 is the time picker and type 2 the reminder/repeat selector, with flag choosing open
     * or close. Opening one hides the other, so at most one panel shows. The enter animation plays
     * only when neither panel was already open, so swapping between panels does not animate.
     */
    void togglePanel(int type, boolean flag) {
        switch (type) {
            case 0://选择时间
                AppUtils.log("i", "TaskAddActivity", "CHOISE_TIME;isViewShow:" + flag);
                if (flag) {
                    if (!timeLayout.isShown()) {
                        // A new picker is built on every opening from a fresh snapshot of bean, so
                        // it always starts at the task's current start, end and mode.
                        createSelectTimeBean();
                        timePickerView = new TimePickerView(activity, selectTimeBean, false, true);
                        timeLayout.removeAllViews();
                        timeLayout.addView(timePickerView);
                        timePickerView.setClickEvent(timePickerClickListener);
                        timePickerView.setmCallBack(timePickerCallBack);
                        hideSoftInput();
                        if (!remindLayout.isShown()) {
                            timeLayout.setAnimation(AnimationUtils.loadAnimation(activity, R.anim.dialog_enter));
                        }
                        timeLayout.setVisibility(View.VISIBLE);
                        remindLayout.setVisibility(View.GONE);
                        // Leaving the selector for the time panel clears any half-made choice in
                        // it.
                        if (remindCycleView != null) {
                            remindCycleView.resetSelection();
                        }
                    }
                } else if (timeLayout.isShown()) {
                    timeLayout.setAnimation(AnimationUtils.loadAnimation(activity, R.anim.dialog_exit));
                    timeLayout.setVisibility(View.GONE);
                }
                break;
            case 2:// 选择提醒时间和重复周期
                AppUtils.log("i", "TaskAddActivity", "CHOISE_REMIND_CYCLE;isViewShow:" + flag);
                if (flag) {
                    if (!remindLayout.isShown()) {
                        // The selector view is created once and kept; later openings only push the
                        // current indices and the isNormal == 0 flag through setValues.
                        if (remindCycleView == null) {
                            remindCycleView = new AdvanceCycleSelectorView(activity, advanceIndex
                                    , cycleIndex, bean.isNormal == 0);
                            remindCycleView.setListener(remindCycleListener);
                            remindLayout.addView(remindCycleView);
                        } else {
                            remindCycleView.setValues(advanceIndex,
                                    cycleIndex, bean.isNormal == 0);
                        }
                        hideSoftInput();
                        if (!timeLayout.isShown()) {
                            remindLayout.setAnimation(AnimationUtils.loadAnimation(activity, R.anim.dialog_enter));
                        }
                        remindLayout.setVisibility(View.VISIBLE);
                        timeLayout.setVisibility(View.GONE);
                    }
                } else {
                    if (remindLayout.isShown()) {
                        remindLayout.setAnimation(AnimationUtils.loadAnimation(activity, R.anim.dialog_exit));
                        remindLayout.setVisibility(View.GONE);
                    }
                    if (remindCycleView != null) {
                        remindCycleView.resetSelection();
                    }
                }

                break;
            default:
                AppUtils.log("i", "TaskAddActivity", "default;isViewShow:" + flag);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.task_add);
        activity = this;
        bean = new EcalendarTableTaskAndMeetingBean();
        intent = getIntent();
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Month is read as 1-based (Calendar.MONTH + 1) to match the bean's smonth. Each time
        // extra defaults to the current moment.
        taskId = getIntent().getIntExtra("id", -1);
        boolean isAllDayTask = getIntent().getBooleanExtra("isAlldayTask", false);
        Calendar cal = Calendar.getInstance();
        int sYear = getIntent().getIntExtra("year", cal.get(Calendar.YEAR));
        int sMonth = getIntent().getIntExtra("month", cal.get(Calendar.MONTH) + 1);
        int sDate = getIntent().getIntExtra("date", cal.get(Calendar.DAY_OF_MONTH));
        int sHour = getIntent().getIntExtra("hour", cal.get(Calendar.HOUR_OF_DAY));
        int sMinute = getIntent().getIntExtra("minute", cal.get(Calendar.MINUTE));
        String title = getIntent().getStringExtra("title");
        isWidgetAdd = getIntent().getBooleanExtra("isWidgetAdd", false);
        c = Calendar.getInstance();
        initViews();
        // New task: fill the title and start/end from the extras now. An existing task is filled
        // later by the load thread.
        if (taskId == -1) {
            bean.sub_catId = 1000;
            if (title != null) {
                titleEdit.setText(title);
                titleEdit.setSelection(title.length());
            }
            showSoftInput();
            // The bean derives its start from the extras and then its end from that start. The
            // date labels are set only after this, so they show the derived values.
            bean.getInitTime(sYear, sMonth, sDate, sHour, sMinute,
                    bean.advance, bean.cycle, 2);
            bean.getEndTime();
            startDateText.setText(AppUtils.formatDate(bean.syear, bean.smonth, bean.sdate, bean.isNormal, false));
            endDateText.setText(AppUtils.formatDate(bean.eyear, bean.emonth, bean.edate, bean.isNormal, false));
            bean.isAllDayTask = isAllDayTask;
            // All-day mode shows only the date labels; the time labels are hidden but the bean
            // keeps its hour and minute.
            if (bean.isAllDayTask) {
                allDayButton.setBackgroundResource(R.drawable.time_change);
                endDateText.setVisibility(View.VISIBLE);
                endTimeText.setVisibility(View.GONE);
                startTimeText.setVisibility(View.GONE);
            } else {
                allDayButton.setBackgroundResource(R.drawable.time_change_normal);
                startTimeText.setVisibility(View.VISIBLE);
                endTimeText.setVisibility(View.VISIBLE);
                startTimeText.setText(AppUtils.formatTime(bean.shour, bean.sminute));
                endTimeText.setText(AppUtils.formatTime(bean.ehour, bean.eminute));
            }
            alarmText.setText(bean.getAlarmName(0L));
            repeatText.setText(bean.getRepeatName());
            // Indices are computed after the bean is filled, so the selector opens on the task's
            // actual reminder and repeat.
            advanceIndex = getAdvanceIndex(bean.advance);
            cycleIndex = getCycleIndex();
        } else {
            loadTask(taskId, getApplicationContext());
        }
    }

    /**
     * Maps a reminder lead in seconds to a selector index 1 to 7, but only while isRing is
     * non-zero. Not ringing, or a value outside the table, gives 0. For example, isRing 1 with
     * advance 1800 gives 4, while isRing 0 with the same advance gives 0. computeNotifyTime uses
     * the same seconds table to shift the alert time.
     */
    int getAdvanceIndex(long advance) {
        int i = 0;
        if (bean.isRing != 0) {
            if (advance == 0) {
                i = 1;
            } else if (advance == 300) {
                i = 2;
            } else if (advance == 600) {
                i = 3;
            } else if (advance == 1800) {
                i = 4;
            } else if (advance == 3600) {
                i = 5;
            } else if (advance == 86400) {
                i = 6;
            } else if (advance == 259200) {
                i = 7;
            }
        }
        return i;
    }

    private void initViews() {
        // The root is a ResizeLayout whose resize listener closes the picker panels when the
        // keyboard comes up.
        rootLayout = (LinearLayout) findViewById(R.id.rootLayout);
        // When the keyboard comes up the picker panels close (message 101).
        if (rootLayout != null)
            ((ResizeLayout) rootLayout.findViewById(R.id.rootLayout)).setOnResizeListener(new TaskAddResizeListener(this));

        BaseButton cencleButton = (BaseButton) findViewById(R.id.cancle);
        BaseButton okButton = (BaseButton) findViewById(R.id.ok);
        startDateLayout = (LinearLayout) rootLayout.findViewById(R.id.start_date_button);
        startDateLayout.setOnClickListener(this);
        endDateLayout = (LinearLayout) rootLayout.findViewById(R.id.end_date_button);
        endDateLayout.setOnClickListener(this);
        allDayButton = (ImageView) rootLayout.findViewById(R.id.change);
        allDayButton.setOnClickListener(this);
        remindLayout = (LinearLayout) rootLayout.findViewById(R.id.remindLayout);
        ((RelativeLayout) rootLayout.findViewById(R.id.remindSelector)).setOnClickListener(this);

        timeLayout = (LinearLayout) rootLayout.findViewById(R.id.timeLayout);
        rootLayout.findViewById(R.id.cancelTimeOk).setOnClickListener(this);
        titleEdit = (BaseEditText) rootLayout.findViewById(R.id.titleText);
        // Asks the handler to focus the title once the screen is built; tapping the title sends
        // the same message again.
        handler.sendEmptyMessage(102);
        titleEdit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                handler.sendEmptyMessage(102);
            }
        });

        startDateText = (BaseTextView) rootLayout.findViewById(R.id.start_date);
        endDateText = (BaseTextView) rootLayout.findViewById(R.id.end_date);
        startTimeText = (BaseTextView) rootLayout.findViewById(R.id.start_time);
        endTimeText = (BaseTextView) rootLayout.findViewById(R.id.end_time);

        alarmText = (BaseTextView) rootLayout.findViewById(R.id.remind);
        repeatText = (BaseTextView) rootLayout.findViewById(R.id.repeat_text);

        cencleButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancle:
                activity.setResult(RESULT_CANCELED);
                hideSoftInput();
                activity.finish();
                break;
            case R.id.start_date_button:
                // If the picker is already showing, just switch it to the start field. Otherwise
                // togglePanel builds and shows it first, then the start field is selected.
                if (timePickerView != null && timeLayout.isShown()) {
                    timePickerView.selectStart();
                } else {
                    togglePanel(0, true);
                    timePickerView.selectStart();
                }
                break;
            case R.id.end_date_button:
                if (timePickerView != null && timeLayout.isShown()) {
                    timePickerView.selectEnd();
                } else {
                    togglePanel(0, true);
                    timePickerView.selectEnd();
                }
                break;
            case R.id.change://全天日程状态改变
                // Flips the all-day mode and swaps which labels are visible. Hour and minute stay
                // in bean, so switching back restores the previous times.
                if (bean.isAllDayTask == false) {//do allday
                    bean.isAllDayTask = true;
                    allDayButton.setBackgroundResource(R.drawable.time_change);
                    endDateText.setVisibility(View.VISIBLE);
                    startTimeText.setVisibility(View.GONE);
                    endTimeText.setVisibility(View.GONE);
                } else {    //do not allday
                    bean.isAllDayTask = false;
                    allDayButton.setBackgroundResource(R.drawable.time_change_normal);
                    startTimeText.setVisibility(View.VISIBLE);
                    endTimeText.setVisibility(View.VISIBLE);
                    startTimeText.setText(AppUtils.formatTime(bean.shour, bean.sminute));
                    endTimeText.setText(AppUtils.formatTime(bean.ehour, bean.eminute));
                }
                // An open picker is refreshed so its columns follow the new all-day mode.
                if (timePickerView != null && timeLayout.isShown()) {
                    timePickerView.refresh();
                }
                break;

            case R.id.remindSelector:
                togglePanel(2, true);
                break;
            // Turns off both reminder and repeat. advance keeps its old value, but the label is
            // built with isRing false and both indices drop to 0.
            case R.id.cancelTimeOk:
                bean.isRing = 0;
                bean.cycle = 0;
                advanceIndex = 0;
                cycleIndex = 0;
                alarmText.setText(AppUtils.getAdvanceText((bean.isRing != 0), bean.advance));
                repeatText.setText(AppUtils.getCycleText((bean.isNormal) == 0, bean.cycle, bean.cycleWeek));
                break;
            case R.id.ok:
                // An empty check runs on the trimmed title, while the 100-character limit is
                // checked on the untrimmed text.
                if (titleEdit.getText().toString().trim().equals("")) {
                    titleEdit.setError(activity.getString(R.string.task_not_null));
                    titleEdit.requestFocus();
                } else {
                    if (titleEdit.getText().toString().length() > 100) {
                        titleEdit.setError(activity.getString(R.string.task_too_long));
                        titleEdit.requestFocus();
                    } else {

                        // saveTask sets hasChanged; an edit identical to bakString returns early
                        // and leads to RESULT_CANCELED here.
                        saveTask(bean);
                        if (hasChanged) {
                            setResult(RESULT_OK, intent);

                        } else {
                            setResult(RESULT_CANCELED);
                        }

                        hideSoftInput();

                        if (isWidgetAdd) {
                            AppUtils.showToast(activity, R.string.task_add_success);
                        }

                        // A sync is requested for bean.id whether or not anything was saved.
                        SynService.requestSync(activity.getApplicationContext(), bean.id);
                        activity.finish();
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * The order matters. The title and all-day start hour are fixed first, so computeNotifyTime
     * works from the final start, and only then is the row inserted or updated.
     */
    private void saveTask(EcalendarTableTaskAndMeetingBean mBean) {
        CalendarDatabase d = CalendarDatabase.getInstance(activity);

        mBean.title = titleEdit.getText().toString().trim();

        applyAllDayDefaults(mBean);

        computeNotifyTime();

        if (taskId == -1) {//新建
            // Calendar months are 0-based, hence smonth - 1. time is the start instant in
            // milliseconds.
            c.set(mBean.syear, mBean.smonth - 1, mBean.sdate, mBean.shour, mBean.sminute);
            mBean.time = c.getTimeInMillis();
            hasChanged = true;
            String bodyString = mBean.beanDataToString();
            mBean.data = bodyString;
            d.insertTableData(mBean);
            // Other components are told through this broadcast action that the task list changed.
            sendBroadcast(new Intent("CN_ETOUCH_TASK_CHANGED"));
        } else {//修改
            // data is rebuilt before the comparison, so a change in the serialized body also
            // counts as an edit.
            mBean.data = mBean.beanDataToString();
            String newStr = mBean.beanToString();
            if (bakString.equals(newStr)) {//No Change
                hasChanged = false;
                return;
            } else {
                // The changed row is marked with flag 6 and isSyn 0 before updating; the same flag
                // is passed to ReminderManager below.
                mBean.flag = 6;
                mBean.isSyn = 0;
                // time is recomputed only when the start differs from c, which refreshViews set to
                // the loaded start. Otherwise the stored time is kept.
                if (mBean.sminute != c.get(Calendar.MINUTE)
                        || mBean.shour != c.get(Calendar.HOUR_OF_DAY)
                        || mBean.sdate != c.get(Calendar.DAY_OF_MONTH)
                        || mBean.smonth != c.get(Calendar.MONTH) + 1
                        || mBean.syear != c.get(Calendar.YEAR)) {
                    c.set(mBean.syear, mBean.smonth - 1, mBean.sdate, mBean.shour, mBean.sminute);
                    mBean.time = c.getTimeInMillis();
                }
                hasChanged = true;
                d.updateTableData(mBean);
            }
        }
        // Reached after an insert or a changed edit; an unchanged edit returned above and skips
        // reminders and the data-changed mark.
        ReminderManager.getInstance(activity).updateNotice(
                mBean.flag, mBean.id);
        AppSettings.getInstance(activity).setDataChanged(true);
    }

    /**
     * All-day tasks are stored with a 10:00 start; the end fields are left as they are.
     */
    private void applyAllDayDefaults(EcalendarTableTaskAndMeetingBean mBean) {
        if (mBean.isAllDayTask) {
            mBean.shour = 10;
            mBean.sminute = 0;
        }
    }

    /**
     * 应用保存的事件时间 bean
     */
    void applyBeanString(String bakString, boolean flag) {
        // Parses the picker's result into selectTimeBean and copies every start/end field, the
        // mode and the all-day flag into bean before refreshing the labels.
        selectTimeBean.stringToBean(bakString);
        bean.syear = selectTimeBean.s_year;
        bean.smonth = selectTimeBean.s_month;
        bean.sdate = selectTimeBean.s_date;
        bean.shour = selectTimeBean.s_hour;
        bean.sminute = selectTimeBean.s_minute;
        bean.eyear = selectTimeBean.e_year;
        bean.emonth = selectTimeBean.e_month;
        bean.edate = selectTimeBean.e_date;
        bean.ehour = selectTimeBean.e_hour;
        bean.eminute = selectTimeBean.e_minute;
        bean.isNormal = selectTimeBean.isNormal;
        bean.isAllDayTask = selectTimeBean.isAllDayTask;
        startDateText.setText(AppUtils.formatDate(bean.syear, bean.smonth, bean.sdate, bean.isNormal, false));
        endDateText.setText(AppUtils.formatDate(bean.eyear, bean.emonth, bean.edate, bean.isNormal, false));
        if (bean.isAllDayTask) {
            endDateText.setVisibility(View.VISIBLE);
            startTimeText.setVisibility(View.GONE);
            endTimeText.setVisibility(View.GONE);
        } else {
            startTimeText.setVisibility(View.VISIBLE);
            endTimeText.setVisibility(View.VISIBLE);
            startTimeText.setText(AppUtils.formatTime(bean.shour, bean.sminute));
            endTimeText.setText(AppUtils.formatTime(bean.ehour, bean.eminute));
        }

        // Keeps the repeat rule consistent with the new isNormal. Cycle 1 stays. Cycle 2 with
        // isNormal 1 becomes 4. Cycle 3 with isNormal 0 is cleared to 0 together with cycleWeek.
        // For example, cycle 3 and isNormal 0 gives cycle 0, cycleWeek 0 and the no-repeat label.
        if (bean.cycle == 1) {
            //no modify
        } else if (bean.cycle == 2) {
            if (bean.isNormal == 1) {
                AppUtils.log("d", "TaskAddActivity", "农历->阳历 mBean.cycle == 2");
                //interchange of showing cycle between lunar calendar and solar calendar
                bean.cycle = 4;
            }
        } else if (bean.cycle == 3 && bean.isNormal == 0) {
            AppUtils.log("d", "TaskAddActivity", "阳历->农历  mBean.cycle == 3");
            bean.cycle = 0;
            bean.cycleWeek = 0;
        }

        repeatText.setText(AppUtils.getCycleText((bean.isNormal) == 0, bean.cycle, bean.cycleWeek));
    }

    /**
     * A copy of bean's times for the picker; picker edits reach bean only through applyBeanString.
     */
    private void createSelectTimeBean() {
        selectTimeBean = new NewSelectTimeBean(bean.syear, bean.smonth,
                bean.sdate, bean.shour, bean.sminute, bean.eyear,
                bean.emonth, bean.edate, bean.ehour, bean.eminute,
                bean.isNormal, bean.isAllDayTask);
    }

    private void showSoftInput() {
        imm.showSoftInput(titleEdit, 0);
    }

    /**
     * Uses the window token of whichever view has focus at the moment of the call.
     */
    private void hideSoftInput() {
        imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public boolean isUseGestureView() {
        return false;
    }

    @Override
    public boolean isGotoSlideGuide() {
        return false;
    }

    /**
     * Fills every label from a fully loaded bean and recomputes both selector indices. It also
     * sets c to the stored start, which becomes saveTask's baseline for detecting a moved start.
     */
    final void refreshViews() {
        advanceIndex = getAdvanceIndex(bean.advance);

        cycleIndex = getCycleIndex();
        c.set(bean.syear, bean.smonth - 1, bean.sdate, bean.shour, bean.sminute);
        titleEdit.setText(bean.title);
        titleEdit.setSelection(titleEdit.getText().toString().length());
        AppUtils.log("e", "TaskAddActivity", "mBean.advance:" + bean.advance + "  mBean.cycle:" + bean.cycle
                + "  mBean.cycleWeek:" + bean.cycleWeek);
        alarmText.setText(AppUtils.getAdvanceText((bean.isRing != 0), bean.advance));
        repeatText.setText(AppUtils.getCycleText((bean.isNormal) == 0, bean.cycle, bean.cycleWeek));
        startDateText.setText(AppUtils.formatDate(bean.syear, bean.smonth, bean.sdate, bean.isNormal, false));
        endDateText.setText(AppUtils.formatDate(bean.eyear, bean.emonth, bean.edate, bean.isNormal, false));
        if (bean.isAllDayTask) {

            allDayButton.setBackgroundResource(R.drawable.time_change);
            endDateText.setVisibility(View.VISIBLE);
            startTimeText.setVisibility(View.GONE);
            endTimeText.setVisibility(View.GONE);
        } else {
            allDayButton.setBackgroundResource(R.drawable.time_change_normal);
            startTimeText.setVisibility(View.VISIBLE);
            endTimeText.setVisibility(View.VISIBLE);
            startTimeText.setText(AppUtils.formatTime(bean.shour, bean.sminute));
            endTimeText.setText(AppUtils.formatTime(bean.ehour, bean.eminute));
        }
    }

    /**
     * Fills the n* fields with the moment the reminder fires: the start minus the advance lead.
     * The shift depends only on advance, not on isRing, and any advance outside the table leaves
     * the time unshifted.
     */
    private void computeNotifyTime() {
        if (bean.isNormal == 1) {
            Calendar calendar = Calendar.getInstance();
            Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH) + 1;
            int day = c.get(Calendar.DAY_OF_MONTH);
            int cycle = bean.cycle;
            int weekRepeat = bean.cycleWeek;
            CalendarDataLoader calendarLoader = new CalendarDataLoader();
            // With isNormal 1, the base is the next occurrence of the start date from today under
            // the repeat rule; elements 1 to 3 of the result are used as year, 1-based month and
            // day.
            int[] result = calendarLoader.calcNextOccurrence(true, year, month, day, false,
                    bean.syear, bean.smonth, bean.sdate, cycle, weekRepeat);
            // Example: start at 09:15 with advance 3600 gives nhour 8 and nminute 15. With 86400
            // the day moves back one, and Calendar rolls across month and year ends.
            calendar.set(result[1], result[2] - 1, result[3], bean.shour, bean.sminute);
            if (bean.advance == 0) {
            } else if (bean.advance == 300) {
                calendar.add(Calendar.MINUTE, -5);
            } else if (bean.advance == 600) {
                calendar.add(Calendar.MINUTE, -10);
            } else if (bean.advance == 1800) {
                calendar.add(Calendar.MINUTE, -30);
            } else if (bean.advance == 3600) {
                calendar.add(Calendar.HOUR_OF_DAY, -1);
            } else if (bean.advance == 86400) {
                calendar.add(Calendar.DAY_OF_MONTH, -1);
            } else if (bean.advance == 259200) {
                calendar.add(Calendar.DAY_OF_MONTH, -3);
            }
            bean.nyear = calendar.get(Calendar.YEAR);
            bean.nmonth = calendar.get(Calendar.MONTH) + 1;
            bean.ndate = calendar.get(Calendar.DAY_OF_MONTH);
            bean.nhour = calendar.get(Calendar.HOUR_OF_DAY);
            bean.nminute = calendar.get(Calendar.MINUTE);
        } else {
            // The other branch uses the start date itself, with no next-occurrence step. It
            // converts the date with nongliToGongli, shifts it in the Gregorian calendar, and
            // converts it back with calGongliToNongli; hour and minute come from the shifted
            // Calendar.
            Calendar c = Calendar.getInstance();
            long[] day = new CnNongLiManager().nongliToGongli(bean.syear, bean.smonth, bean.sdate, false);
            c.set((int) day[0], (int) day[1] - 1, (int) day[2], bean.shour, bean.sminute);
            if (bean.advance == 0) {
            } else if (bean.advance == 300) {
                c.add(Calendar.MINUTE, -5);
            } else if (bean.advance == 600) {
                c.add(Calendar.MINUTE, -10);
            } else if (bean.advance == 1800) {
                c.add(Calendar.MINUTE, -30);
            } else if (bean.advance == 3600) {
                c.add(Calendar.HOUR_OF_DAY, -1);
            } else if (bean.advance == 86400) {
                c.add(Calendar.DAY_OF_MONTH, -1);
            } else if (bean.advance == 259200) {
                c.add(Calendar.DAY_OF_MONTH, -3);
            }
            long[] nong = new CnNongLiManager().calGongliToNongli(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));

            bean.nyear = (int) nong[0];
            bean.nmonth = (int) nong[1];
            bean.ndate = (int) nong[2];
            bean.nhour = c.get(Calendar.HOUR_OF_DAY);
            bean.nminute = c.get(Calendar.MINUTE);
        }
    }

    /**
     * Maps the repeat rule to a selector index: cycle 0 gives 0, 1 gives 1, and 2 or 4 give 2.
     * Cycle 3 gives 4 when all seven weekday flags are set and 3 otherwise; any other cycle stays
     * 0. For example, a cycleWeek with five days set gives 3.
     */
    public int getCycleIndex() {
        int cycleIndex = 0;
        if (bean.cycle == 0) {
            cycleIndex = 0;
        } else if (bean.cycle == 1) {
            cycleIndex = 1;
        } else if (bean.cycle == 4 || bean.cycle == 2) {
            cycleIndex = 2;
        } else if (bean.cycle == 3) {
            boolean[] weekFlags = AppUtils.parseWeekFlags(bean
                    .getCycleWeekToString(bean.cycleWeek));
            int count = 0;
            for (boolean flag : weekFlags) {
                if (flag)
                    count++;
            }
            if (count == 7) {
                cycleIndex = 4;
            } else {
                cycleIndex = 3;
            }
        }
        return cycleIndex;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open panel, the selector before the time picker, and returns
        // without leaving. Only when no panel is open does it save and finish.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (remindLayout.isShown()) {
                togglePanel(2, false);
                return false;
            } else if (timeLayout.isShown()) {
                togglePanel(0, false);
                return false;
            }

            // An over-long title blocks leaving: an error shows and the screen stays.
            if (titleEdit.getText().toString().length() > 100) {
                hasChanged = false;
                titleEdit.setError(activity.getString(R.string.task_too_long));
                titleEdit.requestFocus();
                return false;
            }
            // A new task with a blank title is dropped and reported as cancelled. An edited task
            // with a blank title is not saved, and hasChanged keeps its current value.
            if (taskId == -1) {
                if (!"".equals(titleEdit.getText().toString().trim())) {
                    saveTask(bean);
                } else {
                    hasChanged = false;
                }
            } else {
                if (!titleEdit.getText().toString().trim().equals("")) {
                    saveTask(bean);
                }
            }
            if (hasChanged) {
                setResult(RESULT_OK, intent);
            } else {
                setResult(RESULT_CANCELED);
            }
            activity.finish();
        }
        // Every key, including Back after finish(), is also passed to the superclass handler.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // The loading dialog, if one was created, is dismissed so it is not left on the closing
        // window.
        if (progressDialog != null)
            progressDialog.dismiss();
        super.onDestroy();
    }
}
