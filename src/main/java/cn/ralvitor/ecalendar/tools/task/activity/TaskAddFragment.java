/*
 * Edits one task, either new or loaded by id, and saves it to the calendar database. onCreate
 * reads the creation arguments; onCreateView inflates the layout, and initViews either fills mBean
 * from the start values or starts a TaskLoadThread for an existing id. Two bottom panels, a time
 * picker and an advance/cycle selector, are opened and closed only through showPanel, and the
 * callback classes write picks back into mBean and the index fields. Saving, from the OK button or
 * the back key, computes the notify time, inserts or updates the row, refreshes reminders and
 * marks data as changed unless an existing task is unchanged.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.EcalendarTableTaskAndMeetingBean;
import cn.ralvitor.ecalendar.bean.NewSelectTimeBean;
import cn.ralvitor.ecalendar.common.AppSettings;
import cn.ralvitor.ecalendar.common.BaseEditText;
import cn.ralvitor.ecalendar.common.BaseTextView;
import cn.ralvitor.ecalendar.common.CalendarDataLoader;
import cn.ralvitor.ecalendar.common.RefreshableFragment;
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

/**
 * The fragment is its own click listener for every row registered in initViews, so onClick
 * dispatches on view id.
 */
public class TaskAddFragment extends RefreshableFragment implements View.OnClickListener {

    private static final String APP = "TaskAddActivity";
    /**
     * Panel ids accepted by showPanel; any other id only logs.
     */
    static final int CHOISE_TIME = 0;
    static final int CHOISE_REMIND_CYCLE = 2;

    private View rootView;
    LinearLayout contentLayout;
    BaseEditText titleEdit;
    private String initTitle;
    private boolean allDayDefault;
    private InputMethodManager imm;
    private boolean isWidgetAdd;
    /**
     * -1 marks a new task, which saveTask inserts; any other value is the id that initViews loads
     * and saveTask updates.
     */
    private int taskId = -1;
    private Calendar calendar;
    private LinearLayout remindPanel;
    private LinearLayout timePanel;
    private LinearLayout prevLayout;
    private LinearLayout nextLayout;
    ImageView allDayIcon;
    private TimePickerView timePickerView;
    private AdvanceCycleSelectorView cycleView;
    /**
     * saveTask compares this with bean.beanToString(); when they match, an existing task is not
     * written.
     */
    String originalData = "";
    /**
     * Decides whether OK reports RESULT_OK with isTask to the calling activity. saveTask sets it
     * on every path: true after an insert or update, false when an existing task is unchanged.
     */
    private boolean hasChanged = true;
    private BaseTextView startDateText;
    BaseTextView endDateText;
    BaseTextView startTimeText;
    BaseTextView endTimeText;
    BaseTextView alarmText;
    BaseTextView repeatText;
    EcalendarTableTaskAndMeetingBean mBean;
    /**
     * Built from mBean by buildSelectTimeBean each time the time panel opens; applySelectedTime
     * parses the picker's string into it, so a picker result can only be applied after the panel
     * has been opened.
     */
    private NewSelectTimeBean mSelectTimeBean = null;
    /**
     * Start values for a new task, read in onCreate or setInitialValues; the month is 1-based, as
     * the onCreate default adds 1 to Calendar.MONTH.
     */
    private int initMinute;
    private int initHour;
    private int initDate;
    private int initMonth;
    private int initYear;
    /**
     * Option positions handed to the advance/cycle selector; advanceToIndex and getCycleType
     * derive them from mBean, and AdvanceCycleCallback overwrites both on a pick.
     */
    int advanceIndex = 1;//提醒
    int cycleIndex;//重复
    /**
     * Each callback is created once per fragment and reused whenever a panel view is built or
     * rebuilt.
     */
    private ResultListener timeCallback = new SelectTimeCallback(this);
    private SelectorListener cycleCallback = new AdvanceCycleCallback(this);
    private OptionPickListener allDayCallback = new AllDayCallback(this);
    /**
     * Receives message 102 from initViews, 4 and 44 from AdvanceCycleCallback, and 101 with a size
     * flag from ResizeCallback.
     */
    Handler handler = new TaskAddFragmentHandler(this);
    Activity activity;
    /**
     * Dismissed in onDestroy when not null.
     */
    ProgressDialog progressDialog;
    
    /**
     * Packs the start values into arguments that onCreate reads back under the same keys; id -1
     * requests a new task and month is 1-based.
     */
    public static TaskAddFragment newInstance(boolean isAlldayTask, int id, int initYear, int initMonth, int initDate, int initHour, int initMinute, String title, boolean isWidgetAdd){
    	final TaskAddFragment fragment = new TaskAddFragment();
    	Bundle args = new Bundle();
		args.putInt("id", id);
        args.putBoolean("isAlldayTask", isAlldayTask);
        args.putInt("year", initYear);
        args.putInt("month", initMonth);
        args.putInt("date", initDate);
        args.putInt("hour", initHour);
        args.putInt("minute", initMinute);
        args.putString("title", title);
        args.putBoolean("isWidgetAdd", isWidgetAdd);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	// Each argument falls back to the current time when its key is missing (month made 1-based
    	// with + 1), and id falls back to -1, a new task.
    	final Bundle args = getArguments();
    	// activity is kept for every later system call, toast, broadcast and finish, so the
    	// fragment must be attached here.
    	activity = getActivity();
    	mBean = new EcalendarTableTaskAndMeetingBean();
    	imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    	taskId = args.getInt("id", -1);
    	allDayDefault = args.getBoolean("isAlldayTask", false);
    	Calendar calendar = Calendar.getInstance();
    	initYear = args.getInt("year", calendar.get(Calendar.YEAR));
    	initMonth = args.getInt("month", calendar.get(Calendar.MONTH) + 1);
    	initDate = args.getInt("date", calendar.get(Calendar.DAY_OF_MONTH));
    	initHour = args.getInt("hour", calendar.get(Calendar.HOUR_OF_DAY));
    	initMinute = args.getInt("minute", calendar.get(Calendar.MINUTE));
    	initTitle = args.getString("title");
    	isWidgetAdd = args.getBoolean("isWidgetAdd", false);
    	// The field calendar is a separate instance from the local one above; saveTask and
    	// refreshViews set it to the task's start time.
    	this.calendar = Calendar.getInstance();
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	// initViews reads rootView, so it is assigned before the call.
    	rootView = inflater.inflate(R.layout.taskandmeeting_frament, container, false);
    	initViews();
    	return rootView;
    }

    
    private void initViews() {
    	// ll_task is both the content layout and the ResizeLayout whose size changes feed
    	// ResizeCallback.
    	contentLayout = (LinearLayout) rootView.findViewById(R.id.ll_task);
    	if(contentLayout != null){
	        ((ResizeLayout) contentLayout.findViewById(R.id.ll_task)).setOnResizeListener(new ResizeCallback(this));
    	}
        // Cancel, OK, both date rows, the all-day icon, the reminder row and cancel-reminder all
        // go to onClick.
        rootView.findViewById(R.id.tv_cancel).setOnClickListener(this);
        rootView.findViewById(R.id.tv_ok).setOnClickListener(this);
        prevLayout = (LinearLayout) contentLayout.findViewById(R.id.l_0);
        prevLayout.setOnClickListener(this);
        nextLayout = (LinearLayout) contentLayout.findViewById(R.id.l_1);
        nextLayout.setOnClickListener(this);
        allDayIcon = (ImageView) contentLayout.findViewById(R.id.l_allday_img);
        allDayIcon.setOnClickListener(this);

        remindPanel = (LinearLayout) contentLayout.findViewById(R.id.ll_slide_bottom);
        ((RelativeLayout) contentLayout.findViewById(R.id.rl_remind)).setOnClickListener(this);	
        timePanel = (LinearLayout) contentLayout.findViewById(R.id.l_time_picker);
        contentLayout.findViewById(R.id.l_cancel_reminder).setOnClickListener(this);

        titleEdit = (BaseEditText) contentLayout.findViewById(R.id.et_title);
        // Message 102 is only queued on the handler; initViews continues without waiting for it.
        handler.sendEmptyMessage(102);
	    titleEdit.setOnClickListener(new HidePanelsClickListener(this));
	    
	    
        startDateText = (BaseTextView) contentLayout.findViewById(R.id.tv_startdate);
        endDateText = (BaseTextView) contentLayout.findViewById(R.id.tv_enddate);
        startTimeText = (BaseTextView) contentLayout.findViewById(R.id.tv_starttime);
        endTimeText = (BaseTextView) contentLayout.findViewById(R.id.tv_endtime);
        alarmText = (BaseTextView) contentLayout.findViewById(R.id.tv_reminder);
        repeatText = (BaseTextView) contentLayout.findViewById(R.id.tv_repeat);
        
        
        // New task: mBean is filled from the start values and shown at once. Existing task:
        // loading runs on a separate thread.
        if (taskId == -1) {
            mBean.sub_catId = 1000;
            if (initTitle != null) {
                titleEdit.setText(initTitle);
                titleEdit.setSelection(initTitle.length());
            }
            showKeyboard();
            // The start comes from the init values with the bean's own advance and cycle;
            // getEndTime is called before the end date is read back from mBean.
            mBean.getInitTime(initYear, initMonth, initDate, initHour, initMinute, 
            		mBean.advance, mBean.cycle, 2);
            mBean.getEndTime();
            startDateText.setText(AppUtils.formatDate(mBean.syear, mBean.smonth, mBean.sdate, mBean.isNormal, false));
            endDateText.setText(AppUtils.formatDate(mBean.eyear, mBean.emonth, mBean.edate, mBean.isNormal, false));
            // The all-day flag is applied after both dates are drawn, and only the timed layout
            // writes the time texts.
            mBean.isAllDayTask = allDayDefault;
            if (mBean.isAllDayTask) {				
                allDayIcon.setBackgroundResource(R.drawable.task_btn_allday_on);
                endDateText.setVisibility(View.VISIBLE);
                endTimeText.setVisibility(View.GONE);
                startTimeText.setVisibility(View.GONE);
            } else {
                allDayIcon.setBackgroundResource(R.drawable.task_btn_allday_normal);
                startTimeText.setVisibility(View.VISIBLE);
                endTimeText.setVisibility(View.VISIBLE);
                startTimeText.setText(AppUtils.formatTime(mBean.shour, mBean.sminute));
                endTimeText.setText(AppUtils.formatTime(mBean.ehour, mBean.eminute));
            }
            alarmText.setText(mBean.getAlarmName(0L));
            repeatText.setText(mBean.getRepeatName());
            // Both indexes must be set before the reminder panel first opens, because showPanel
            // passes them to the selector.
            advanceIndex = advanceToIndex(mBean.advance);// 0：无提醒 1：准时 2：5分钟前
            cycleIndex = getCycleType();
        } else {
            loadTask(taskId, activity);
        }
    }

    /** 将提前提醒的秒数转换为选项位置，未开启提醒时为 0 */
    int advanceToIndex(long advance) {
        int position = 0;
        // With isRing non-zero, advance seconds map to positions 0→1, 300→2, 600→3, 1800→4,
        // 3600→5, 86400→6 and 259200→7; any other value stays 0, the same as no reminder. For
        // example advance 1800 with isRing 1 gives 4, while the same advance with isRing 0 gives
        // 0.
        if(mBean.isRing != 0){
            if (advance == 0) {
                position = 1;
            } else if (advance == 300) {
                position = 2;
            } else if (advance == 600) {
                position = 3;
            } else if (advance == 1800) {
                position = 4;
            } else if (advance == 3600) {
                position = 5;
            } else if (advance == 86400) {
                position = 6;
            } else if (advance == 259200) {
                position = 7;
            }
        }
        return position;
    }
    
    private void loadTask(int id, Context context) {
    	// Loading runs on a TaskLoadThread, so initViews returns before the task's data is
    	// available.
    	new TaskLoadThread(this, context, id).start();
    }
    
    /**
     * The two panels never stay open together: opening one hides the other. The slide-in animation
     * plays only when the other panel was not already showing, so switching between panels does
     * not animate again.
     */
    void showPanel(int panelId, boolean isViewShow) {
        switch (panelId) {
            case CHOISE_TIME:
                AppUtils.log("i", APP, "CHOISE_TIME;isViewShow:" + isViewShow);
                if (isViewShow) {
                    // A fresh TimePickerView is built from a new snapshot of mBean on every
                    // opening, after the old view is removed, so the picker always starts from the
                    // bean's current values.
                    if (!timePanel.isShown()) {
                        buildSelectTimeBean();
                        timePickerView = new TimePickerView(activity, mSelectTimeBean, false,true);
                        timePanel.removeAllViews();
                        timePanel.addView(timePickerView);
                        timePickerView.setClickEvent(timeCallback);
                        timePickerView.setmCallBack(allDayCallback);
                        hideKeyboard();
                        if (!remindPanel.isShown())
                            timePanel.setAnimation(AnimationUtils.loadAnimation(activity, R.anim.visibily_bottom_in));
                        timePanel.setVisibility(View.VISIBLE);
                        remindPanel.setVisibility(View.GONE);
                        // Opening the time panel also clears any pending selection in the reminder
                        // selector.
                        if (cycleView != null) {
                            cycleView.resetSelection();
                        }
                    }
                } else {
                    if (timePanel.isShown()) {
                        timePanel.setAnimation(AnimationUtils.loadAnimation(activity, R.anim.visibily_bottom_out));
                        timePanel.setVisibility(View.GONE);
                    }
                }
                break;
            case CHOISE_REMIND_CYCLE:
                AppUtils.log("i", APP, "CHOISE_REMIND_CYCLE;isViewShow:" + isViewShow);
                if (isViewShow) {
                    if (!remindPanel.isShown()) {
                        // The selector view is built once and reused; later openings only push the
                        // current indexes and the isNormal == 0 flag into it.
                        if (cycleView == null) {
                            cycleView = new AdvanceCycleSelectorView(activity, advanceIndex, cycleIndex, mBean.isNormal == 0);
                            cycleView.setListener(cycleCallback);
                            remindPanel.addView(cycleView);

                        } else {
                            cycleView.setValues(advanceIndex, cycleIndex, mBean.isNormal == 0);
                        }
                        hideKeyboard();
                        if (!timePanel.isShown()) {
                            remindPanel.setAnimation(AnimationUtils.loadAnimation(activity, R.anim.visibily_bottom_in));
                        }
                        remindPanel.setVisibility(View.VISIBLE);
                        timePanel.setVisibility(View.GONE);
                    }
                } else {
                    if (remindPanel.isShown()) {
                        remindPanel.setAnimation(AnimationUtils.loadAnimation(activity, R.anim.visibily_bottom_out));
                        remindPanel.setVisibility(View.GONE);
                    }
                    // resetSelection runs on every close request, even when the panel was already
                    // hidden.
                    if (cycleView != null) {
                        cycleView.resetSelection();
                    }
                }
                break;
            default:
                AppUtils.log("i", APP, "default;isViewShow:" + isViewShow);
                break;
        }
    }
    
    /**
     * For an all-day task the stored start time is forced to 10:00 before saving; the end time and
     * timed tasks are left as they are.
     */
    private void applyAllDayDefaults(EcalendarTableTaskAndMeetingBean bean) {
        if (bean.isAllDayTask) {
            bean.shour = 10;
            bean.sminute = 0;
        }
    }
    
    /**
     * Needs mSelectTimeBean, which only showPanel creates, so it must follow an opened time panel.
     */
    void applySelectedTime(String result, boolean isEndDateTimeSelected) {
    	// The picker's string overwrites the snapshot, then every start and end field plus
    	// isNormal and the all-day flag are copied into mBean.
    	mSelectTimeBean.stringToBean(result);
        mBean.syear = mSelectTimeBean.s_year;
        mBean.smonth = mSelectTimeBean.s_month;
        mBean.sdate = mSelectTimeBean.s_date;
        mBean.shour = mSelectTimeBean.s_hour;
        mBean.sminute = mSelectTimeBean.s_minute;
        mBean.eyear = mSelectTimeBean.e_year;
        mBean.emonth = mSelectTimeBean.e_month;
        mBean.edate = mSelectTimeBean.e_date;
        mBean.ehour = mSelectTimeBean.e_hour;
        mBean.eminute = mSelectTimeBean.e_minute;
        mBean.isNormal = mSelectTimeBean.isNormal;
        mBean.isAllDayTask = mSelectTimeBean.isAllDayTask;

        startDateText.setText(AppUtils.formatDate(mBean.syear, mBean.smonth, mBean.sdate, mBean.isNormal, false));
        endDateText.setText(AppUtils.formatDate(mBean.eyear, mBean.emonth, mBean.edate, mBean.isNormal, false));
        if (mBean.isAllDayTask) {
            endDateText.setVisibility(View.VISIBLE);
            startTimeText.setVisibility(View.GONE);
            endTimeText.setVisibility(View.GONE);
        } else {
            startTimeText.setVisibility(View.VISIBLE);
            endTimeText.setVisibility(View.VISIBLE);
            startTimeText.setText(AppUtils.formatTime(mBean.shour, mBean.sminute));
            endTimeText.setText(AppUtils.formatTime(mBean.ehour, mBean.eminute));
        }

        // The cycle is remapped to fit the calendar type now selected: cycle 2 with isNormal 1
        // becomes 4, and cycle 3 with isNormal 0 becomes 0 with cycleWeek cleared. For example a
        // cycle-3 task moved to isNormal 0 ends with cycle 0 and the repeat text reflects that.
        if (mBean.cycle == 2) {
            if (mBean.isNormal == 1) {
                AppUtils.log("d", APP, "农历->阳历 mBean.cycle == 2");
                mBean.cycle = 4;
            }
        } else if (mBean.cycle == 3) {
            if (mBean.isNormal == 0) {
                AppUtils.log("d", APP, "阳历->农历  mBean.cycle == 3");
                mBean.cycle = 0;
                mBean.cycleWeek = 0;
            }
        }

        repeatText.setText(AppUtils.getCycleText(mBean.isNormal == 0, mBean.cycle, mBean.cycleWeek));
    }
    
    /**
     * Both branches fill bean.data from beanDataToString before writing, and both use the same
     * trimmed title.
     */
    private void saveTask(EcalendarTableTaskAndMeetingBean bean) {
        CalendarDatabase mDBW = CalendarDatabase.getInstance(activity);
        // Callers check for an empty or over-long title before calling, so the trimmed text is
        // stored as it stands.
        bean.title = titleEdit.getText().toString().trim();

        // Order matters: the all-day default changes shour, and computeNotifyTime then reads it,
        // so all-day reminders count from 10:00.
        applyAllDayDefaults(bean);
        // computeNotifyTime writes mBean rather than the parameter; the notify fields reach bean
        // because every caller passes mBean.
        computeNotifyTime();
        if (taskId == -1) {
            // Calendar months are 0-based, hence smonth - 1 (smonth 3 becomes month 2); seconds
            // and milliseconds keep whatever the calendar already held.
            calendar.set(bean.syear, bean.smonth - 1, bean.sdate, bean.shour, bean.sminute);
            bean.time = calendar.getTimeInMillis();
            hasChanged = true;
            bean.data = bean.beanDataToString();
            mDBW.insertTableData(bean);
            // Only inserts send the task-changed broadcast.
            activity.sendBroadcast(new Intent("CN_ETOUCH_TASK_CHANGED"));
        } else {
            bean.data = bean.beanDataToString();
            // The defaults and notify fields are applied before this comparison, so they count
            // toward the match. On a match the method returns early: no write, no reminder
            // refresh, and no data-changed flag.
            if (originalData.equals(bean.beanToString())) {
                hasChanged = false;
                return;
            }
            bean.flag = 6;
            bean.isSyn = 0;
            // calendar holds the last start time set on it (refreshViews sets it from the loaded
            // bean), so time is recomputed only when a start field differs from it.
            if (bean.sminute != calendar.get(Calendar.MINUTE)
                    || bean.shour != calendar.get(Calendar.HOUR_OF_DAY)
                    || bean.sdate != calendar.get(Calendar.DATE)
                    || bean.smonth != calendar.get(Calendar.MONTH) + 1
                    || bean.syear != calendar.get(Calendar.YEAR)) {
                calendar.set(bean.syear, bean.smonth - 1, bean.sdate, bean.shour, bean.sminute);
                bean.time = calendar.getTimeInMillis();
            }
            hasChanged = true;
            mDBW.updateTableData(bean);
        }
        // Both save paths end here with the reminder refresh and the data-changed flag.
        ReminderManager.getInstance(activity).updateNotice(bean.flag, bean.id);
        AppSettings.getInstance(activity).setDataChanged(true);
    }

    private void buildSelectTimeBean() {
        mSelectTimeBean = new NewSelectTimeBean(mBean.syear,
        		mBean.smonth, mBean.sdate, mBean.shour, mBean.sminute,
        		mBean.eyear, mBean.emonth, mBean.edate, mBean.ehour, mBean.eminute, mBean.isNormal,
        		mBean.isAllDayTask);
    }
    private void showKeyboard() {
        imm.showSoftInput(titleEdit, 0);
    }

    private void hideKeyboard() {
        // Needs a view with focus in the activity, since the window token is taken from
        // getCurrentFocus().
        imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    final void refreshViews() {
    	// Copies a loaded mBean into the selector indexes, the start-time calendar and every view.
    	// Unlike the new-task path, the alarm text comes from getAdvanceText with the isRing
    	// state.
    	advanceIndex = advanceToIndex(mBean.advance);
    	cycleIndex = getCycleType();
        // saveTask's update branch compares against this value to tell whether the start moved.
        calendar.set(mBean.syear, mBean.smonth - 1, mBean.sdate, mBean.shour, mBean.sminute);
        titleEdit.setText(mBean.title);
        // Places the cursor after the last character of the loaded title.
        titleEdit.setSelection(titleEdit.getText().toString().length());

        AppUtils.log("e", APP, "mBean.advance:" + mBean.advance + "  mBean.cycle:" + mBean.cycle + "  mBean.cycleWeek:"
                + mBean.cycleWeek);
        alarmText.setText(AppUtils.getAdvanceText(mBean.isRing != 0, mBean.advance));
        repeatText.setText(AppUtils.getCycleText(mBean.isNormal == 0, mBean.cycle, mBean.cycleWeek));

        startDateText.setText(AppUtils.formatDate(mBean.syear, mBean.smonth, mBean.sdate, mBean.isNormal, false));
        endDateText.setText(AppUtils.formatDate(mBean.eyear, mBean.emonth, mBean.edate, mBean.isNormal, false));
        if (mBean.isAllDayTask) {
            allDayIcon.setBackgroundResource(R.drawable.task_btn_allday_on);
            endDateText.setVisibility(View.VISIBLE);
            startTimeText.setVisibility(View.GONE);
            endTimeText.setVisibility(View.GONE);
        } else {
            allDayIcon.setBackgroundResource(R.drawable.task_btn_allday_normal);
            startTimeText.setVisibility(View.VISIBLE);
            endTimeText.setVisibility(View.VISIBLE);
            startTimeText.setText(AppUtils.formatTime(mBean.shour, mBean.sminute));
            endTimeText.setText(AppUtils.formatTime(mBean.ehour, mBean.eminute));
        }
    }
    
    private void computeNotifyTime() {

        // isNormal 1: calcNextOccurrence finds the next occurrence from today using cycle and
        // cycleWeek, then the advance is subtracted. Otherwise the start date goes through
        // nongliToGongli, the advance is subtracted on that result, and the date goes back through
        // calGongliToNongli.
        if (mBean.isNormal == 1) {
            Calendar filterCalendar = Calendar.getInstance();
            Calendar c = Calendar.getInstance();
            int targetYear = c.get(Calendar.YEAR);
            int targetMonth = c.get(Calendar.MONTH) + 1;
            int targetDay = c.get(Calendar.DAY_OF_MONTH);

            CalendarDataLoader loader = new CalendarDataLoader();
            int[] nextDate = loader.calcNextOccurrence(true, targetYear,
                    targetMonth, targetDay, false, mBean.syear,
                    mBean.smonth, mBean.sdate, mBean.cycle, mBean.cycleWeek);

            // Elements 1 to 3 of nextDate are used as year, 1-based month and day, hence the - 1;
            // element 0 is not read.
            filterCalendar.set(nextDate[1], nextDate[2] - 1, nextDate[3], mBean.shour, mBean.sminute);
            // Example: advance 1800 with a start of 08:10 gives a notify time of 07:40. Advance 0
            // or any value outside the list leaves the start time itself. Calendar.add carries
            // across day, month and year, so 86400 taken from the 1st lands on the previous
            // month's last day.
            if (mBean.advance != 0) {
                if (mBean.advance == 300) {
                    filterCalendar.add(Calendar.MINUTE, -5);

                } else if (mBean.advance == 600) {
                    filterCalendar.add(Calendar.MINUTE, -10);

                } else if (mBean.advance == 1800) {
                    filterCalendar.add(Calendar.MINUTE, -30);
                } else if (mBean.advance == 3600) {
                    filterCalendar.add(Calendar.HOUR_OF_DAY, -1);

                } else if (mBean.advance == 86400) {
                    filterCalendar.add(Calendar.DATE, -1);
                } else if (mBean.advance == 259200) {
                    filterCalendar.add(Calendar.DATE, -3);
                }
            }

            // The notify fields store a 1-based month, matching the start fields.
            mBean.nyear = filterCalendar.get(Calendar.YEAR);
            mBean.nmonth = filterCalendar.get(Calendar.MONTH) + 1;
            mBean.ndate = filterCalendar.get(Calendar.DAY_OF_MONTH);
            mBean.nhour = filterCalendar.get(Calendar.HOUR_OF_DAY);
            mBean.nminute = filterCalendar.get(Calendar.MINUTE);

        } else {
            Calendar filterCalendar = Calendar.getInstance();

            CnNongLiManager cnm = new CnNongLiManager();
            long[] day = cnm.nongliToGongli(mBean.syear, mBean.smonth, mBean.sdate, false);

            filterCalendar.set((int) day[0], (int) day[1] - 1, (int) day[2], mBean.shour, mBean.sminute);
            if (mBean.advance != 0) {
                if (mBean.advance == 300) {
                    filterCalendar.add(Calendar.MINUTE, -5);

                } else if (mBean.advance == 600) {
                    filterCalendar.add(Calendar.MINUTE, -10);

                } else if (mBean.advance == 1800) {
                    filterCalendar.add(Calendar.MINUTE, -30);
                } else if (mBean.advance == 3600) {
                    filterCalendar.add(Calendar.HOUR_OF_DAY, -1);

                } else if (mBean.advance == 86400) {
                    filterCalendar.add(Calendar.DATE, -1);
                } else if (mBean.advance == 259200) {
                    filterCalendar.add(Calendar.DATE, -3);
                }
            }

            // The date goes back through calGongliToNongli so the notify date uses the same
            // calendar as the start, while hour and minute are taken directly from the adjusted
            // time.
            long[] nongliTime = cnm.calGongliToNongli(filterCalendar.get(Calendar.YEAR), filterCalendar
                    .get(Calendar.MONTH) + 1, filterCalendar.get(Calendar.DAY_OF_MONTH));

            mBean.nyear = (int) nongliTime[0];
            mBean.nmonth = (int) nongliTime[1];
            mBean.ndate = (int) nongliTime[2];
            mBean.nhour = filterCalendar.get(Calendar.HOUR_OF_DAY);
            mBean.nminute = filterCalendar.get(Calendar.MINUTE);

        }

    }
    
	public int getCycleType() {
        // Maps mBean.cycle to a selector position: 0→0, 1→1, 2 or 4→2, and 3→3, or 4 when all
        // seven week flags are set; any other cycle returns 0.
        int cycleIndex = 0;
        if (mBean.cycle == 0) {
            cycleIndex = 0;
        } else if (mBean.cycle == 1) {
            cycleIndex = 1;
        } else if (mBean.cycle == 4 || mBean.cycle == 2) {
            cycleIndex = 2;
        } else if (mBean.cycle == 3) {
            // The week mask is turned into a string and parsed into flags, which are then counted.
            // For example five flags set give a count of 5 and position 3.
            boolean[] week = AppUtils.parseWeekFlags(
                    mBean.getCycleWeekToString(mBean.cycleWeek));
            int countWeek = 0;
            for (int x = 0; x < week.length; x++) {
                if (week[x]) {
                    countWeek++;
                }
            }
            // 一周七天全选时为 4
            if (countWeek == 7) {
                cycleIndex = 4;
            } else {
                cycleIndex = 3;
            }
        }
        return cycleIndex;
    }

	/**设置标题文本*/
    public void setTitleText(String title){
        // Ignored until onCreateView has built titleEdit.
        if(titleEdit != null){
        	titleEdit.setText(title);
        }
    }
    
    public boolean handleBackKey(int keyCode, KeyEvent event) {
    	// Returns false when the press is consumed here (a panel closed or the title rejected) and
    	// true otherwise, including after the activity is finished; other keys and key-up events
    	// also return true.
    	if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
            	// The reminder panel is checked first, and one press closes only one panel.
            	if(remindPanel.isShown()){
            		showPanel(CHOISE_REMIND_CYCLE, false);
            		return false;
            	}else if(timePanel.isShown()){
            		showPanel(CHOISE_TIME, false);
            		return false;
            	}else{
            		// The length check uses the untrimmed text, so leading and trailing spaces
            		// count toward the 100-character limit.
            		if (titleEdit.getText().toString().length() > 100) {
                        hasChanged = false;
                        titleEdit.setError(activity.getString(R.string.error_title_too_long));
                        titleEdit.requestFocus();
                        return false;
                    } else {
                        // A new task with a blank title is discarded and reported as unchanged; an
                        // existing task with a blank title skips saving. Both cases still finish
                        // the activity.
                        if (taskId == -1) {// 新建
                            if (!"".equals(titleEdit.getText().toString().trim())) {
                                saveTask(mBean);
                            } else {
                                hasChanged = false;
                            }
                        } else {
                            if (!titleEdit.getText()
                                    .toString().trim().equals(""))
                                saveTask(mBean);
                        }
                        activity.finish();
                        return true;// 退回上一个界面
                    }		
            	}
            }
        }
    	return true;
    }
    
    public String getTitleText(){
    	// Returns the trimmed title, or an empty string before the title field exists.
    	String title = "";
        if(titleEdit != null){
        	title = titleEdit.getText().toString().trim();
        }
        return title;
    }
    
    public void setInitialValues(boolean isAlldayTask, int id, int initYear, int initMonth, int initDate, int initHour, int initMinute, String title, boolean isWidgetAdd){
    	// onCreate overwrites these from the arguments and initViews reads them, so this takes
    	// effect only between onCreate and onCreateView.
    	taskId = id;
    	allDayDefault = isAlldayTask;
    	this.initYear = initYear;
    	this.initMonth = initMonth;
    	this.initDate = initDate;
    	this.initHour = initHour;
    	this.initMinute = initMinute;
    	initTitle = title;
    	this.isWidgetAdd = isWidgetAdd;
    }
    
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Cancel finishes without saving and without setting a result.
            case R.id.tv_cancel:// 返回
                hideKeyboard();
                activity.finish();
                break;
            case R.id.tv_ok: {// 保存

                // OK rejects an empty trimmed title first, then a raw title over 100 characters,
                // and saves only when both checks pass.
                if (titleEdit.getText().toString().trim().equals("")) {
                    titleEdit.setError(activity.getString(R.string.error_input_empty));
                    titleEdit.requestFocus();
                } else {
                    if (titleEdit.getText().toString().length() > 100) {
                        titleEdit.setError(activity.getString(R.string.error_title_too_long));
                        titleEdit.requestFocus();
                    } else {
                    	saveTask(mBean);
                    	hideKeyboard();
                    	if(isWidgetAdd){
                    		AppUtils.showToast(activity, R.string.toast_saved_to_notes);
                    	}
                    	// Sync is requested even when saveTask found an existing task unchanged.
                    	SynService.requestSync(activity.getApplicationContext(), mBean.id);
                    	// hasChanged was just set by saveTask, so RESULT_OK is reported only after
                    	// an insert or a real update.
                    	if (hasChanged) {
                    		Intent intent = new Intent();
                    		intent.putExtra("isTask", true);
                    		getActivity().setResult(Activity.RESULT_OK, intent);
                    	}
                        getActivity().finish();
                    	
                    }
                }
                break;
            }
            // When the panel is closed, showPanel creates timePickerView before selectStart is
            // called on it.
            case R.id.l_0: {
                // If the picker is already open, only its start field is selected.
                if (timePickerView != null && timePanel.isShown()) {
                	timePickerView.selectStart();
                } else {
                    showPanel(CHOISE_TIME, true);
                    timePickerView.selectStart();
                }
                break;
            }
            case R.id.l_1:
                // Same as the start row, but selects the end field.
                if (timePickerView != null && timePanel.isShown()) {
                	timePickerView.selectEnd();
                } else {
                    showPanel(CHOISE_TIME, true);
                    timePickerView.selectEnd();
                }
                break;
            case R.id.l_allday_img: {// 全天
                // The icon toggles mBean.isAllDayTask itself, unlike the picker's all-day option,
                // which only changes views; refresh() is then called on an open picker.
                if (!mBean.isAllDayTask) {
                    mBean.isAllDayTask = true;
                    allDayIcon.setBackgroundResource(R.drawable.task_btn_allday_on);
                    endDateText.setVisibility(View.VISIBLE);
                    startTimeText.setVisibility(View.GONE);
                    endTimeText.setVisibility(View.GONE);
                } else {
                    mBean.isAllDayTask = false;
                    allDayIcon.setBackgroundResource(R.drawable.task_btn_allday_normal);
                    startTimeText.setVisibility(View.VISIBLE);
                    endTimeText.setVisibility(View.VISIBLE);
                    startTimeText.setText(AppUtils.formatTime(mBean.shour, mBean.sminute));
                    endTimeText.setText(AppUtils.formatTime(mBean.ehour, mBean.eminute));
                }
                if (timePickerView != null && timePanel.isShown()) {
                	timePickerView.refresh();
                }
                break;
            }
            case R.id.l_cancel_reminder: {
                // advance and cycleWeek keep their values; with isRing 0, advanceToIndex returns
                // 0, which matches the advanceIndex set here.
                mBean.isRing = 0;
                mBean.cycle = 0;
                advanceIndex = 0;
                cycleIndex = 0;
                alarmText.setText(AppUtils.getAdvanceText(mBean.isRing != 0, mBean.advance));
                repeatText.setText(AppUtils.getCycleText(mBean.isNormal == 0, mBean.cycle, mBean.cycleWeek));
                break;
            }
            case R.id.rl_remind: {
                showPanel(CHOISE_REMIND_CYCLE, true);
                break;
            }
            default:
                break;
        }
    }
    
    @Override
    public void onDestroy() {
    	// The dialog is dismissed before super.onDestroy so it is not left showing after the
    	// fragment is destroyed.
    	if(progressDialog!=null){
    		progressDialog.dismiss();
    	}
    	super.onDestroy();
    }
}
