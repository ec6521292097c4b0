/*
 * Drives a notice editing screen with a title field, date and time rows and an advance/repeat row;
 * each row opens a bottom panel that holds one picker fragment at a time in picker_container.
 * Picker callbacks only write the pending* fields or advanceType and cycleType. The panel's
 * confirm button copies those into the noticeData bean, and the save button writes the bean to
 * CalendarDatabase, requests a SynService sync, refreshes ReminderManager and finishes the
 * activity. An existing notice (noticeId not -1) is loaded by LoadNoticeThread and redrawn through
 * NoticeHandler, while a new one starts from the arguments read in onCreate. When the view is
 * destroyed the bean is cloned, so a recreated view of a new notice can restore it.
 */
package cn.ralvitor.ecalendar.tools.notice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.common.BaseButton;
import cn.ralvitor.ecalendar.common.BaseEditText;
import cn.ralvitor.ecalendar.common.BaseTextView;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.manager.CalendarDatabase;
import cn.ralvitor.ecalendar.manager.ReminderManager;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.sync.SynService;
import cn.ralvitor.ecalendar.tools.picker.DateCallback;
import cn.ralvitor.ecalendar.tools.picker.DatePickerFragment;
import cn.ralvitor.ecalendar.tools.picker.IntervalCallback;
import cn.ralvitor.ecalendar.tools.picker.IntervalPickerFragment;
import cn.ralvitor.ecalendar.tools.picker.SingleWheelCallback;
import cn.ralvitor.ecalendar.tools.picker.SingleWheelFragment;
import cn.ralvitor.ecalendar.tools.picker.TimeCallback;
import cn.ralvitor.ecalendar.tools.picker.TimePickerFragment;
import cn.ralvitor.ecalendar.tools.picker.ValueChangeListener;
import cn.ralvitor.ecalendar.tools.picker.WheelPickerFragment;

import java.util.Calendar;

import org.json.JSONArray;

/**
 * 提醒编辑页面
 */
public class NoticeEditFragment extends Fragment implements View.OnClickListener {
    private View rootView;
    private Context context;
    BaseTextView dateValueText;
    BaseTextView timeValueText;
    BaseTextView summaryText;
    private ImageButton saveButton;
    private ImageButton closeButton;
    private ImageButton confirmButton;
    private ImageButton hideButton;
    private LinearLayout dateRow;
    private LinearLayout timeRow;
    private RelativeLayout advanceRow;
    private LinearLayout panelLayout;
    private BaseButton resetButton;
    public BaseEditText titleEdit;
    DatePickerFragment datePickerFragment;
    private TimePickerFragment timePickerFragment;
    private SingleWheelFragment advancePickerFragment;
    private WheelPickerFragment cyclePickerFragment;
    private IntervalPickerFragment weekPickerFragment;
    private RelativeLayout titleLayout;
    private LinearLayout pickerTabLeft;
    private LinearLayout pickerTabRight;
    private BaseTextView labelTextOne;
    BaseTextView labelText;
    private BaseTextView labelTextTwo;
    BaseTextView timeText;
    BaseTextView dateText;
    String[] cycleOptions;
    String[] advanceOptions;
    /**
     * The one bean that this fragment, the helper listeners, LoadNoticeThread and NoticeHandler
     * all edit. onDestroyView clones it, and initViews may replace it with that clone.
     */
    EcalendarTableDataBean noticeData = new EcalendarTableDataBean();// 提醒数据
    /**
     * Snapshot taken in onDestroyView; initViews restores it only for a new notice (noticeId -1).
     */
    private EcalendarTableDataBean cachedData;
    public JSONArray extraJson = null;
    /**
     * -1 makes initViews skip the database load. saveNotice updates only when the id is above 0,
     * so an id of 0 from a missing "id" argument also inserts.
     */
    int noticeId = -1; // 提醒id
    // picker参数
    int pendingYear = -1;
    /**
     * The pending* fields hold picker choices that are not yet applied; the confirm button copies
     * them into noticeData. A pendingYear of 0 means no year, and showDatePicker replaces it with
     * the current year.
     */
    int pendingMonth = -1;
    int pendingDay = -1;
    int pendingHour = -1;
    int pendingMinute = -1;
    int cycleType = 0; // 提醒循环类型
    int advanceType = 0;// 提前类型
    /**
     * 1 for solar and 0 for lunar. It is set from the date picker's isSolar and, after a load,
     * from noticeData.isNormal.
     */
    int calendarType = 1; // 日期类型 阳历或农历
    /**
     * Overwritten by getCycleIndex whenever the stored cycle is weekly (3).
     */
    private boolean[] weekFlags = new boolean[]{true, true, true, true, true, false, false}; // 周循环每天的开关状态
    public String extraTextOne = "";
    public String extraTextTwo = "";
    public String extraTextThree = "";
    public String extraTextFour = "";
    /**
     * Values in use: 1 date, 2 time, 3 advance, 4 repeat cycle, 5 week picker. Tab clicks and the
     * confirm button branch on it.
     */
    public int pickerMode = 0; // picker层级
    private String textOptionA;
    private String textOptionB;
    private String textOptionC;
    private String textOptionD;
    /**
     * A Handler built this way binds to the looper of the thread that constructs the fragment, and
     * LoadNoticeThread posts through it so that its results are applied there.
     */
    Handler handler = new NoticeHandler(this);
    /**
     * Each listener keeps a back reference to this fragment and is attached to its picker whenever
     * that picker is shown.
     */
    DateCallback dateListener = new DateSelectAdapter(this);
    TimeCallback timeListener = new OuterTimeListener(this);
    SingleWheelCallback advanceListener = new RepeatSelectListener(this);
    ValueChangeListener cycleListener = new TypeSelectListener(this);
    IntervalCallback weekListener = new AdvanceSelectListener(this);

    // 提前时间(秒)对应的选项下标
    int getAdvanceIndex(long advance) {
        // Index 0 is reserved for a notice that does not ring (isRing 0), whatever its advance.
        // Otherwise the listed second counts map to indexes 1 to 7 in ascending order, and any
        // unlisted value falls back to 0; for example, isRing 2 with 3600 gives 5.
        if (noticeData.isRing == 0) {
            return 0;
        }
        if (advance == 0) {
            return 1;
        }
        if (advance == 300L) {
            return 2;
        }
        if (advance == 600L) {
            return 3;
        }
        if (advance == 1800L) {
            return 4;
        }
        if (advance == 3600L) {
            return 5;
        }
        if (advance == 86400L) {
            return 6;
        }
        if (advance == 259200L) {
            return 7;
        }
        return 0;
    }

    /**
     * Packs the id, date, time and title into arguments under the keys onCreate reads back, "date"
     * for the day and "min" for the minute.
     */
    public static NoticeEditFragment newInstanceWithDate(int id, int year, int month, int day, int hour, int minute, String
            title) {
        NoticeEditFragment fragment = new NoticeEditFragment();
        Bundle args = new Bundle();
        args.putInt("id", id);
        args.putInt("year", year);
        args.putInt("month", month);
        args.putInt("date", day);
        args.putInt("hour", hour);
        args.putInt("min", minute);
        args.putString("title", title);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Animates only when visibility actually changes, so repeated show or hide calls do not replay
     * the slide animation.
     */
    void setPanelVisible(boolean isVisible) {
        if (isVisible) {
            if (panelLayout.getVisibility() == View.GONE) {
                Animation anim = AnimationUtils.loadAnimation(context, R.anim.push_bottom_in);
                panelLayout.setAnimation(anim);
                panelLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if (panelLayout.getVisibility() == View.VISIBLE) {
                Animation anim = AnimationUtils.loadAnimation(context, R.anim.push_bottom_out);
                panelLayout.setAnimation(anim);
                panelLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Needs context and rootView, so it runs from onCreateView after both are set.
     */
    private void initViews() {
        // 加载资源
        cycleOptions = context.getResources().getStringArray(R.array.string_array_notice_dialog_repeat);
        advanceOptions = context.getResources().getStringArray(R.array.string_array_notice_dialog_advance);
        textOptionA = getString(R.string.btn_ok);
        textOptionB = getString(R.string.btn_cancel);
        textOptionC = getString(R.string.confirm);
        textOptionD = getString(R.string.reset);
        titleEdit = (BaseEditText) rootView.findViewById(R.id.tv_notice_description);
        titleEdit.setOnClickListener(new HidePanelClickListener(this));
        saveButton = (ImageButton) rootView.findViewById(R.id.confirm_button);
        saveButton.setOnClickListener(this);
        closeButton = (ImageButton) rootView.findViewById(R.id.cancel_button);
        closeButton.setOnClickListener(this);
        confirmButton = (ImageButton) rootView.findViewById(R.id.right_button);
        confirmButton.setOnClickListener(this);
        hideButton = (ImageButton) rootView.findViewById(R.id.left_button);
        hideButton.setOnClickListener(this);
        resetButton = (BaseButton) rootView.findViewById(R.id.bt_reset);
        resetButton.setOnClickListener(this);
        titleLayout = (RelativeLayout) rootView.findViewById(R.id.title_layout);
        advanceRow = (RelativeLayout) rootView.findViewById(R.id.ll_notice_advance_row);
        advanceRow.setOnClickListener(this);
        dateRow = (LinearLayout) rootView.findViewById(R.id.ll_notice_date_row);
        dateRow.setOnClickListener(this);
        timeRow = (LinearLayout) rootView.findViewById(R.id.ll_notice_time_row);
        timeRow.setOnClickListener(this);
        panelLayout = (LinearLayout) rootView.findViewById(R.id.ll_notice_panel_layout);
        pickerTabLeft = (LinearLayout) rootView.findViewById(R.id.ll_picker_tab_left);
        pickerTabLeft.setOnClickListener(this);
        pickerTabRight = (LinearLayout) rootView.findViewById(R.id.ll_picker_tab_right);
        pickerTabRight.setOnClickListener(this);
        timeValueText = (BaseTextView) rootView.findViewById(R.id.tv_notice_time);
        dateValueText = (BaseTextView) rootView.findViewById(R.id.tv_notice_date);
        labelTextOne = (BaseTextView) rootView.findViewById(R.id.tv_row_item_name);
        labelText = (BaseTextView) rootView.findViewById(R.id.tv_row_item_value);
        labelTextTwo = (BaseTextView) rootView.findViewById(R.id.tv_time_row_item_name);
        timeText = (BaseTextView) rootView.findViewById(R.id.tv_time_row_item_value);
        dateText = (BaseTextView) rootView.findViewById(R.id.tip_row_label);
        summaryText = (BaseTextView) rootView.findViewById(R.id.tip_row_text);

        // Fills the rows from noticeData as set up in onCreate; for an existing notice these are
        // replaced later, when NoticeHandler handles message 1.
        dateValueText.setText(formatDate(noticeData.syear, noticeData.smonth, noticeData.sdate, noticeData.isNormal == 1));
        timeValueText.setText(AppUtils.formatTime(noticeData.shour, noticeData.sminute));
        summaryText.setText(buildSummaryText());
        if (!TextUtils.isEmpty(noticeData.title)) {
            titleEdit.setText(noticeData.title);
            titleEdit.setSelection(noticeData.title.length());
        }
        // Posted rather than done inline, so focus is requested once the handler processes its
        // queue.
        handler.sendEmptyMessage(2);
        if (noticeId != -1) {
            dateText.setText(getString(R.string.jingshuoba_tianqi_time));
            loadNoticeFromDb();
        } else {
            // A recreated view of a new notice restores the snapshot from onDestroyView instead of
            // the argument values.
            if (cachedData != null) {
                noticeData = cachedData;
                refreshViews();
            }
        }
    }

    /**
     * 页面重新显示时刷新页面
     */
    private void refreshViews() {
        // Re-syncs the pending picker fields and the advance and cycle indexes with noticeData, as
        // well as the visible texts, so the pickers reopen on the restored values.
        pendingYear = noticeData.syear;
        pendingMonth = noticeData.smonth;
        pendingDay = noticeData.sdate;
        pendingHour = noticeData.shour;
        pendingMinute = noticeData.sminute;
        dateValueText.setText(formatDate(noticeData.syear, noticeData.smonth, noticeData.sdate, noticeData.isNormal == 1));
        timeValueText.setText(AppUtils.formatTime(noticeData.shour, noticeData.sminute));
        advanceType = getAdvanceIndex(noticeData.advance);
        cycleType = getCycleIndex();
        summaryText.setText(buildSummaryText());
    }

    private void loadNoticeFromDb() {
        // Returns at once; the loaded data arrives later through handler message 1.
        new LoadNoticeThread(this).start();
    }

    /**
     * 隐藏键盘
     */
    private void hideKeyboard() {
        // Runs at the start of every click. It only asks to hide the keyboard when an input method
        // is active, using the title field's window token.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(titleEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS); // 隐藏键盘
        }
    }

    /**
     * 显示日期选择picker
     */
    private void showDatePicker() {
        // Each show* method sets pickerMode, highlights one tab and swaps its picker into
        // picker_container with commitAllowingStateLoss. That call commits even after state has
        // been saved, at the risk of the change being lost on restore.
        pickerMode = 1;
        pickerTabLeft.setBackgroundColor(context.getResources().getColor(R.color.bg_notice_panel_tab_selected));
        pickerTabRight.setBackgroundColor(context.getResources().getColor(R.color.bg_notice_panel_tab_normal));

        // The picker opens in solar mode when calendarType is 1, and a yearless pending date
        // (pendingYear 0) opens on the current year.
        datePickerFragment = DatePickerFragment.newInstance(calendarType == 1, noticeData
                .sub_catId == 1004, false, pendingYear == 0 ? Calendar.getInstance().get
                (Calendar.YEAR) : pendingYear, pendingMonth, pendingDay);
        datePickerFragment.setListener(dateListener);
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();

        FragmentTransaction transaction = fragmentManager.beginTransaction();

        transaction.replace(R.id.picker_container, datePickerFragment).commitAllowingStateLoss();
    }

    private void showTimePicker() {
        pickerMode = 2;
        pickerTabRight.setBackgroundColor(context.getResources().getColor(R.color.bg_notice_panel_tab_selected));
        pickerTabLeft.setBackgroundColor(context.getResources().getColor(R.color.bg_notice_panel_tab_normal));

        timePickerFragment = TimePickerFragment.newInstance("HourMinuteFragment");
        timePickerFragment.setListener(timeListener);
        // Seeds the wheel from pendingHour and pendingMinute, which may differ from noticeData
        // until confirm.
        timePickerFragment.setTime(pendingHour, pendingMinute);
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();

        FragmentTransaction transaction = fragmentManager.beginTransaction();

        transaction.replace(R.id.picker_container, timePickerFragment).commitAllowingStateLoss();
    }

    private void showAdvancePicker() {
        pickerMode = 3;
        pickerTabLeft.setBackgroundColor(context.getResources().getColor(R.color.bg_notice_panel_tab_selected));
        pickerTabRight.setBackgroundColor(context.getResources().getColor(R.color.bg_notice_panel_tab_normal));

        advancePickerFragment = SingleWheelFragment.newInstance("AlarmAdvanceFragment");
        advancePickerFragment.setChangeListener(advanceListener);
        // Preselects the option from advanceType, which uses the same index scheme as
        // getAdvanceIndex.
        advancePickerFragment.setSelectedIndex(advanceType);
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();

        FragmentTransaction transaction = fragmentManager.beginTransaction();

        transaction.replace(R.id.picker_container, advancePickerFragment).commitAllowingStateLoss();
    }

    private void showCyclePicker() {
        // Makes the panel and the right tab visible itself, then builds the wheel preselected at
        // getCycleIndex() for the stored cycle.
        pickerMode = 4;
        setPanelVisible(true);
        pickerTabRight.setVisibility(View.VISIBLE);
        pickerTabRight.setBackgroundColor(context.getResources().getColor(R.color.bg_notice_panel_tab_selected));
        pickerTabLeft.setBackgroundColor(context.getResources().getColor(R.color.bg_notice_panel_tab_normal));

        cyclePickerFragment = WheelPickerFragment.newInstance(getCycleIndex());
        cyclePickerFragment.setListener(cycleListener);
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();

        FragmentTransaction transaction = fragmentManager.beginTransaction();

        transaction.replace(R.id.picker_container, cyclePickerFragment).commitAllowingStateLoss();
    }

    private void showWeekPicker() {
        pickerMode = 5;
        setPanelVisible(true);
        pickerTabRight.setVisibility(View.VISIBLE);
        pickerTabLeft.setBackgroundColor(context.getResources().getColor(R.color.bg_notice_panel_tab_normal));
        pickerTabRight.setBackgroundColor(context.getResources().getColor(R.color.bg_notice_panel_tab_selected));

        // The week picker is built from cycleType, the index chosen on the advance row.
        weekPickerFragment = IntervalPickerFragment.newInstance(cycleType);
        weekPickerFragment.setListener(weekListener);

        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();

        FragmentTransaction transaction = fragmentManager.beginTransaction();

        transaction.replace(R.id.picker_container, weekPickerFragment).commitAllowingStateLoss();
    }

    /**
     * Maps noticeData.cycle to an index into cycleOptions: 0 to 0, 1 to 1, and 2 or 4 to 2. Weekly
     * (3) maps to 4 when all seven parsed day flags are on and to 3 otherwise, and any other value
     * gives 0. A weekly cycle with five days on therefore returns 3, and it also overwrites the
     * weekFlags field.
     */
    public int getCycleIndex() {
        int index = 0;
        if (noticeData.cycle == 0) {
            index = 0;
        } else if (noticeData.cycle == 1) {
            index = 1;
        } else if (noticeData.cycle == 4 || noticeData.cycle == 2) {
            index = 2;
        } else if (noticeData.cycle == 3) {
            weekFlags = AppUtils.parseWeekFlags(noticeData.getCycleWeekToString(noticeData.cycleWeek));
            int max = 0;
            for (int i = 0; i < weekFlags.length; i++) {
                if (weekFlags[i]) {
                    max++;
                }
            }
            index = max == 7 ? 4 : 3;
        }
        return index;
    }

    private void saveNotice() {
        // 保存提醒数据，并返回上级
        noticeData.isSyn = 0;
        noticeData.title = titleEdit.getText().toString().trim();
        noticeData.flag = 5;
        noticeData.getReminderTime(noticeData);// 得到提醒时间
        // 写入数据库
        CalendarDatabase dbm = CalendarDatabase.getInstance(context);
        // Only ids above 0 update. Otherwise the row is inserted, and the returned row id becomes
        // noticeData.id, which the ReminderManager call below uses.
        if (noticeId > 0) {
            noticeData.flag = 6;
            dbm.updateTableData(noticeData);
            SynService.requestSync(context, noticeId);
        } else {
            long result = dbm.insertTableData(noticeData);
            noticeData.id = (int) result;

            // The change broadcast is sent only for inserts.
            context.sendBroadcast(new Intent("CN_ETOUCH_NOTICE_CHANGED"));
            SynService.requestSync(context, (int) result);
        }
        // 刷新提醒
        ReminderManager.getInstance(context).updateNotice(noticeData.flag, noticeData.id);

        // Reports RESULT_OK with isTask false to the calling activity and then closes it.
        Intent intent = new Intent();
        intent.putExtra("isTask", false);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    final String buildSummaryText() {
        // Joins the advance option and the repeat option with a comma. A weekly cycle (3) uses
        // option 4 when all parsed day flags are on and option 3 otherwise. Every other cycle
        // value indexes cycleOptions directly, so cycle 2 reads cycleOptions[2]. The day flags go
        // into a local array, so unlike getCycleIndex it leaves the weekFlags field alone.
        StringBuffer textBuf = new StringBuffer();
        textBuf.append(advanceOptions[getAdvanceIndex(noticeData.advance)]);
        textBuf.append(",");
        if (noticeData.cycle == 3) {
            boolean isEveryday = true;
            boolean[] weekFlags = AppUtils.parseWeekFlags(noticeData.getCycleWeekToString(noticeData.cycleWeek));
            for (int i = 0; i < weekFlags.length; i++) {
                if (!weekFlags[i]) {
                    isEveryday = false;
                }
            }
            if (!isEveryday) {
                textBuf.append(cycleOptions[3]);
            } else {
                textBuf.append(cycleOptions[4]);
            }
        } else {
            textBuf.append(cycleOptions[noticeData.cycle]);
        }
        return textBuf.toString();
    }

    /**
     * When isCal is true, a solar date is built through AppUtils.formatTwoDigits. When it is false,
     * the lunar month and day are 1-based indexes into CnNongLiManager, so month 3 reads
     * lunarMonth[2]. A year of 0 drops the year part, and a lunar month or day of 0 yields an
     * empty string.
     */
    public String formatDate(int year1, int month1, int date1, Boolean isCal) {
        // Reads its suffixes through context, which is set only in onCreateView, so callers must
        // run after the view exists.
        String yearTxt = context.getString(R.string.pick_year);
        String monthTxt = context.getString(R.string.pick_month);
        String dateTxt = context.getString(R.string.pick_date);
        if (isCal) {
            if (year1 == 0) {
                return AppUtils.formatTwoDigits(month1) + monthTxt + AppUtils.formatTwoDigits(date1) + dateTxt;
            }
            return year1 + yearTxt + AppUtils.formatTwoDigits(month1) + monthTxt + AppUtils.formatTwoDigits(date1) + dateTxt;
        }
        if (month1 == 0 || date1 == 0)
            return "";
        if (year1 == 0) {
            return CnNongLiManager.lunarMonth[month1 - 1] + CnNongLiManager.lunarDate[date1 - 1];
        }
        return year1 + yearTxt + CnNongLiManager.lunarMonth[month1 - 1] + CnNongLiManager.lunarDate[date1 - 1];
    }

    /**
     * Stores the title under "titleText" in the arguments, creating a bundle if there is none;
     * onResume copies it into the title field.
     */
    public void setTitleText(String titleText) {
        Bundle data = getArguments();
        if (data == null) {
            data = new Bundle();
        }
        data.putString("titleText", titleText);
        setArguments(data);
    }

    /**
     * Returns false only for a first back press while the panel is visible, and hides the panel in
     * that case. Any other key, a repeated back event, or back with the panel hidden returns true.
     */
    public boolean handleBackKey(int keyCode, KeyEvent event) {
        boolean result = false;
        if (keyCode == KeyEvent.KEYCODE_BACK &&
                event.getRepeatCount() == 0) {
            if (panelLayout.getVisibility() == View.VISIBLE) {
                setPanelVisible(false);
            } else {
                result = true;
            }
        } else {
            result = true;
        }
        return result;
    }

    /**
     * Returns an empty string before the view has been built.
     */
    public String getTitleText() {
        return titleEdit != null ? titleEdit.getText().toString().trim() : "";
    }

    /**
     * Sets the same fields as the arguments read in onCreate, writing directly to the bean and to
     * the pending picker values.
     */
    public void setNoticeData(int id, int year, int month, int day, int hour, int minute, String title) {
        noticeId = id;
        noticeData.syear = pendingYear = year;
        noticeData.smonth = pendingMonth = month;
        noticeData.sdate = pendingDay = day;
        noticeData.shour = pendingHour = hour;
        noticeData.sminute = pendingMinute = minute;
        noticeData.title = title;
    }

    /**
     * The date, time and advance rows open the panel with matching tab labels, and the tabs switch
     * pickers according to pickerMode. Confirm applies the pending values, and reset clears the
     * advance and the cycle.
     */
    @Override
    public void onClick(View view) {
        hideKeyboard();
        if (view == advanceRow) {
            setPanelVisible(true);
            pickerTabRight.setVisibility(View.VISIBLE);
            pickerTabRight.setBackgroundColor(context.getResources().getColor(R.color.bg_notice_panel_tab_selected));
            pickerTabLeft.setBackgroundColor(context.getResources().getColor(R.color.bg_notice_panel_tab_normal));

            labelTextOne.setText(getString(R.string.tip_label));
            labelTextTwo.setText(getString(R.string.advance_label));
            labelText.setText(advanceOptions[getAdvanceIndex(noticeData.advance)]);
            timeText.setText(cycleOptions[getCycleIndex()]);
            // Reloaded from the stored cycle, so a cycle choice that was never confirmed does not
            // carry over.
            cycleType = getCycleIndex();

            pickerTabLeft.setVisibility(View.VISIBLE);
            showAdvancePicker();
        } else if (view == dateRow) {
            setPanelVisible(true);
            pickerTabRight.setVisibility(View.VISIBLE);
            pickerTabLeft.setVisibility(View.VISIBLE);
            pickerTabLeft.setBackgroundColor(context.getResources().getColor(R.color.bg_notice_panel_tab_selected));
            pickerTabRight.setBackgroundColor(context.getResources().getColor(R.color.bg_notice_panel_tab_normal));

            labelTextOne.setText(getString(R.string.date_label));
            labelTextTwo.setText(getString(R.string.time_label));
            labelText.setText(formatDate(noticeData.syear, noticeData.smonth, noticeData.sdate, noticeData.isNormal == 1));
            timeText.setText(AppUtils.formatTime(noticeData.shour, noticeData.sminute));
            showDatePicker();
        } else if (view == timeRow) {
            setPanelVisible(true);
            pickerTabRight.setVisibility(View.VISIBLE);
            pickerTabLeft.setVisibility(View.VISIBLE);
            pickerTabRight.setBackgroundColor(context.getResources().getColor(R.color.bg_notice_panel_tab_selected));
            pickerTabLeft.setBackgroundColor(context.getResources().getColor(R.color.bg_notice_panel_tab_normal));

            labelTextOne.setText(getString(R.string.date_label));
            labelTextTwo.setText(getString(R.string.time_label));
            labelText.setText(formatDate(noticeData.syear, noticeData.smonth, noticeData.sdate, noticeData.isNormal == 1));
            timeText.setText(AppUtils.formatTime(noticeData.shour, noticeData.sminute));
            showTimePicker();
        } else if (view == pickerTabLeft) {
            if (pickerMode == 2) {
                showDatePicker();
            } else if (pickerMode == 4 || pickerMode == 5) {
                showAdvancePicker();
            }
        } else if (view == pickerTabRight) {
            if (pickerMode == 1) {
                showTimePicker();
            } else if (pickerMode == 3) {
                // Only a solar date with a year gets the cycle wheel; lunar or yearless dates get
                // the week picker.
                if (noticeData.isNormal == 1 && noticeData.syear != 0) {
                    showCyclePicker();
                } else {
                    showWeekPicker();
                }
            }
        } else if (view == confirmButton) {
            setPanelVisible(false);
            // The time is always copied. The date fields are copied only once the date picker has
            // been opened, since datePickerFragment stays null until then.
            if (pickerMode == 1 || pickerMode == 2) {
                noticeData.shour = pendingHour;
                noticeData.sminute = pendingMinute;
                if (datePickerFragment != null) {
                    noticeData.smonth = pendingMonth;
                    noticeData.sdate = pendingDay;
                    if (datePickerFragment.isSolar) {
                        noticeData.isNormal = 1;
                    } else {
                        noticeData.isNormal = 0;
                        noticeData.cycleWeek = 0;
                        if (noticeData.cycle > 2) {
                            noticeData.cycle = 0;
                        }
                        summaryText.setText(buildSummaryText());
                    }

                    noticeData.syear = pendingYear;
                    dateValueText.setText(formatDate(noticeData.syear, noticeData.smonth, noticeData.sdate, noticeData
                            .isNormal == 1));
                    // 设置当前周的循环时间
                    if (noticeData.cycle == 3 && cycleType == 3) {
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(noticeData.syear, noticeData.smonth - 1, noticeData.sdate);
                        int cweek = calendar.get(Calendar.DAY_OF_WEEK);
                        AppUtils.log("set周" + cweek);
                        StringBuffer sb = new StringBuffer();
                        for (int i = 0; i < 7; i++) {
                            // Position 0 is Monday. Calendar.DAY_OF_WEEK runs from Sunday 1 to
                            // Saturday 7, so (cweek + 5) % 7 maps Monday 2 to 0 and Sunday 1 to 6;
                            // a Wednesday (4) gives "0010000".
                            if (i == (cweek + 5) % 7) {
                                sb.append("1");
                            } else {
                                sb.append("0");
                            }
                        }
                        noticeData.cycleWeek = AppUtils.parseCycleWeek(sb.toString());
                    }
                }
                timeValueText.setText(AppUtils.formatTime(noticeData.shour, noticeData.sminute));
            } else if (pickerMode == 3 || pickerMode == 4 || pickerMode == 5 || pickerMode == 6) {
                // advanceType 0 means no ring. Any other index sets isRing 2 and takes the advance
                // from getAdvanceTime.
                if (advanceType == 0) {
                    noticeData.advance = 0;
                    noticeData.isRing = 0;
                } else {
                    noticeData.isRing = 2;
                    noticeData.advance = noticeData.getAdvanceTime(advanceType);
                }
                // cycleType is a cycleOptions index. 2 stores cycle 2, 3 a weekly repeat on the
                // start date's weekday, and 4 a weekly repeat on all seven days; anything else is
                // stored unchanged with an empty week mask.
                if (cycleType == 2) {
                    noticeData.cycle = 2;
                    noticeData.cycleWeek = 0;
                } else if (cycleType == 3) {
                    noticeData.cycle = 3;
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(noticeData.syear, noticeData.smonth - 1, noticeData.sdate);
                    int cweek = calendar.get(Calendar.DAY_OF_WEEK);
                    AppUtils.log("set周" + cweek);
                    StringBuffer sb = new StringBuffer();
                    for (int i = 0; i < 7; i++) {
                        if (i == (cweek + 5) % 7) {
                            sb.append("1");
                        } else {
                            sb.append("0");
                        }
                    }
                    noticeData.cycleWeek = AppUtils.parseCycleWeek(sb.toString());
                } else if (cycleType == 4) {
                    noticeData.cycle = 3;
                    noticeData.cycleWeek = AppUtils.parseCycleWeek("1111111");
                } else {
                    noticeData.cycle = cycleType;
                    noticeData.cycleWeek = 0;
                }
                if (noticeData.isNormal == 0 && cycleType == 2) {
                    noticeData.cycle = 2;
                    noticeData.cycleWeek = 0;
                }
                summaryText.setText(buildSummaryText());
            }
        } else if (view == hideButton) {
            setPanelVisible(false);
        } else if (view == saveButton) {
            saveNotice();
        } else if (view == closeButton) {
            getActivity().finish();
        } else if (view == resetButton) {
            setPanelVisible(false);
            // Leaves isRing untouched, so the summary's advance option becomes index 1 if the
            // notice still rings and 0 if it does not. advanceType is set to 1 for the next
            // advance picker.
            noticeData.advance = 0;
            noticeData.cycle = 0;
            noticeData.cycleWeek = 0;
            advanceType = 1;
            cycleType = 0;
            summaryText.setText(buildSummaryText());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle data = getArguments();
        // Defaults for a new notice, applied before the arguments are read. A newly inserted row
        // keeps lineType 5 and sub_catId 5014 unless a load replaces them.
        noticeData.lineType = 5;
        noticeData.sub_catId = 5014;
        noticeData.cycle = 0;
        cycleType = 0;
        noticeData.cycleWeek = 0;
        advanceType = getAdvanceIndex(noticeData.advance);
        if (data != null) {
            // Bundle.getInt returns 0 for an absent key, so missing arguments give id 0 and a zero
            // date and time.
            noticeId = data.getInt("id");
            noticeData.syear = pendingYear = data.getInt("year");
            noticeData.smonth = pendingMonth = data.getInt("month");
            noticeData.sdate = pendingDay = data.getInt("date");
            noticeData.shour = pendingHour = data.getInt("hour");
            noticeData.sminute = pendingMinute = data.getInt("min");
            noticeData.title = data.getString("title");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_notice_edit, container, false);
        // context must be set before initViews, which reads resources and formats dates through
        // it.
        context = getActivity();
        initViews();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Snapshot for the next initViews, which restores it only when noticeId is -1.
        cachedData = noticeData.clone();
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        // Applies a title passed in through setTitleText; an empty or absent value is ignored.
        Bundle data = getArguments();
        if (data != null) {
            String text = data.getString("titleText");
            if (!TextUtils.isEmpty(text) && titleEdit != null) {
                titleEdit.setText(text);
                titleEdit.setSelection(text.length());
            }
        }
        super.onResume();
    }
}
