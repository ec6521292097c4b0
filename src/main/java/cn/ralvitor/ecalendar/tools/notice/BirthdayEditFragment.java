/*
 * Provides an editing screen for one birthday or anniversary notice and saves it to
 * CalendarDatabase. It keeps the record being edited in noticeData, plus scratch copies of its
 * date, time and repeat choices that the pickers start from. Tapping a row opens a bottom bar and
 * swaps one picker fragment into fl_picker. tabState records which picker is showing, so the tab
 * buttons and the confirm button know what to switch to or copy back. Arguments are read in
 * onCreate, views are built in onCreateView through initViews, and onDestroyView snapshots the
 * record so it can be restored when the view is rebuilt. Saving writes the record, requests a
 * sync, updates reminders and finishes the activity.
 */
package cn.ralvitor.ecalendar.tools.notice;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.common.BaseButton;
import cn.ralvitor.ecalendar.common.BaseEditText;
import cn.ralvitor.ecalendar.common.BaseTextView;
import cn.ralvitor.ecalendar.common.EcalendarPrefs;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.manager.CalendarDatabase;
import cn.ralvitor.ecalendar.manager.ReminderManager;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.settings.ImportBirthdayActivity;
import cn.ralvitor.ecalendar.sync.SynService;
import cn.ralvitor.ecalendar.tools.picker.DateCallback;
import cn.ralvitor.ecalendar.tools.picker.DatePickerFragment;
import cn.ralvitor.ecalendar.tools.picker.IntervalCallback;
import cn.ralvitor.ecalendar.tools.picker.IntervalPickerFragment;
import cn.ralvitor.ecalendar.tools.picker.RepeatChangeCallback;
import cn.ralvitor.ecalendar.tools.picker.RepeatPickerFragment;
import cn.ralvitor.ecalendar.tools.picker.SingleWheelCallback;
import cn.ralvitor.ecalendar.tools.picker.SingleWheelFragment;
import cn.ralvitor.ecalendar.tools.picker.TimeCallback;
import cn.ralvitor.ecalendar.tools.picker.TimePickerFragment;
import cn.ralvitor.ecalendar.tools.task.activity.SelectContactActivity;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields fall into two groups. noticeData is the record that gets saved. The saved*, advanceIndex,
 * cycleType, weekIndex and weekFlags fields are scratch values that the pickers start from and
 * that confirm copies back. View fields stay null until onCreateView runs initViews.
 */
public class BirthdayEditFragment extends Fragment implements View.OnClickListener {
    
    /**
     * Read by initViews to pick the category: true gives sub_catId 1003 and shows the contact
     * button, false gives 1004 and hides it. onCreate replaces it with the "isBirthday" argument
     * when arguments exist.
     */
    public Boolean isBirthday = Boolean.valueOf(true);
    /**
     * Records which picker is in the bottom bar: 1 date, 2 time, 3 advance, 4 week repeat, 5
     * interval repeat. The date and time tabs read it to choose the next picker, and confirm reads
     * it to choose which fields to copy into noticeData.
     */
    public int tabState = 0;
    /**
     * Year that confirm writes into a type-1004 notice that has no year (syear 0) when its cycle
     * is 0.
     */
    public int defaultYear;
    /**
     * Import count read from EcalendarPrefs in onCreateView before initViews runs. At 3 or more,
     * the import row starts hidden.
     */
    private int shownCount = 0;
    /**
     * Contact details for a birthday. contactToJson writes them into noticeData.data on save,
     * contactsToJsonArray hands them to the contact picker, and the two parse methods fill them.
     */
    public String contactName = "";
    public String contactIcon = "";
    public String contactPhone = "";
    public String contactEmail = "";
    public BaseEditText titleEdit;
    
    private EcalendarPrefs settingsManager;
    private Context appContext;
    private LinearLayout dateTab;
    private LinearLayout timeTab;
    private ImageButton closeButton;
    private ImageButton confirmButton;
    private ImageButton saveButton;
    private ImageButton cancelButton;
    private BaseButton closeAdButton;
    
    DatePickerFragment dateFragment;
    private TimePickerFragment timeFragment;
    private SingleWheelFragment advanceFragment;
    private RepeatPickerFragment weekFragment;
    private IntervalPickerFragment cycleFragment;
    /**
     * Clone of noticeData taken in onDestroyView. initViews puts it back when the view is rebuilt
     * for a new notice, so edits made before the view was destroyed are kept.
     */
    private EcalendarTableDataBean savedBean;
    private RelativeLayout advanceRow;
    private RelativeLayout importRow;
    private RelativeLayout contactRow;
    private LinearLayout dateRow;
    private LinearLayout timeRow;
    BaseTextView dateText;
    BaseTextView timeText;
    private BaseTextView hintText;
    private ImageButton contactButton;
    private View rootView;
    private LinearLayout pickerContainer;
    private LinearLayout bottomBar;
    
    private String repeatPrefix;
    private String weekSuffixAlt;
    private String weekSuffixLast;
    private String weekSuffix;
    /**
     * -1 marks a new notice. initViews loads the stored record whenever this is not -1, and
     * saveNotice updates only when it is above 0 and inserts otherwise.
     */
    private int noticeId = -1;
    /**
     * One flag per weekday position 0 to 6, used for a weekly repeat on several days.
     * computeCycleIndex reloads it from a cycle-3 record, and confirm with cycleType 5 replaces it
     * with the week picker's dayChecks.
     */
    private boolean[] weekFlags = {true, true, true, true, true, false, false};
    
    CnNongLiManager nongliManager = new CnNongLiManager();
    EcalendarTableDataBean noticeData = new EcalendarTableDataBean();
    BaseTextView repeatText;
    BaseTextView rowValue;
    BaseTextView lunarText;
    String[] advanceNames;
    /**
     * Scratch date and time. The date and time pickers start from these, the preview row shows
     * them, and confirm copies them into noticeData. They stay -1 until arguments,
     * setInitialValues or refreshViews set them.
     */
    int savedYear = -1;
    int savedMonth = -1;
    int savedDate = -1;
    int savedHour = -1;
    int savedMinute = -1;
    /**
     * cycleType is the repeat index from computeCycleIndex (0 to 5), weekIndex is a chosen weekday
     * or week number, and advanceIndex is a position in advanceNames. Confirm turns these back
     * into cycle, cycleWeek, isRing and advance.
     */
    int cycleType = 0;
    int weekIndex = 0;
    int advanceIndex = 0;
    /**
     * Passed to the date picker and the preview row as the solar flag whenever it equals 1. No
     * code in this class changes it.
     */
    int calendarType = 1;
    String[] cycleNames;
    
    private BaseTextView rowLabel;
    private BaseTextView rowHint;
    BaseTextView rowDetail;
    Handler handler;
    DateCallback dateListener;
    TimeCallback timeListener;
    SingleWheelCallback advanceListener;
    RepeatChangeCallback weekListener;
    IntervalCallback cycleListener;
    
    /**
     * Each callback object is given this fragment so that picker changes can reach its fields.
     * They are created once here and attached again to every new picker instance.
     */
    public BirthdayEditFragment() {
        handler = new UpdateHandler(this);
        dateListener = new BirthdayDatePickCallback(this);
        timeListener = new TimePickCallback(this);
        advanceListener = new AdvancePickCallback(this);
        weekListener = new DualWheelListener(this);
        cycleListener = new SingleWheelListener(this);
    }
    
    // Maps an advance time in seconds to its position in the advance names list; 0 means no ring.
    private int advanceToIndex(long advance) {
        // Example: with isRing non-zero, an advance of 1800 seconds gives 4. An advance missing
        // from this list, or any advance while isRing is 0, gives 0, so an unlisted value is shown
        // as the first advance name.
        int index = 0;
        if (noticeData.isRing != 0) {
            if (advance == 0L) {
                index = 1;
            } else if (advance == 300L) {
                index = 2;
            } else if (advance == 600L) {
                index = 3;
            } else if (advance == 1800L) {
                index = 4;
            } else if (advance == 3600L) {
                index = 5;
            } else if (advance == 86400L) {
                index = 6;
            } else if (advance == 259200L) {
                index = 7;
            }
        }
        return index;
    }

    /**
     * onCreate reads these back under the same keys. Note that the minute is stored under "min".
     */
    public static BirthdayEditFragment newInstance(boolean birthday, int id, int year, int month, int date, int hour, int minute, String title) {
        BirthdayEditFragment fragment = new BirthdayEditFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isBirthday", birthday);
        bundle.putInt("id", id);
        bundle.putInt("year", year);
        bundle.putInt("month", month);
        bundle.putInt("date", date);
        bundle.putInt("hour", hour);
        bundle.putInt("min", minute);
        bundle.putString("title", title);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Starts a ContactLoadThread for the given id and returns at once, without waiting for it.
     */
    private void loadInBackground(int id) {
        new ContactLoadThread(this, id).start();
    }

    /**
     * Animates only when the visibility actually changes. A second call with the same flag does
     * nothing and does not replay the animation.
     */
    void setBottomBarVisible(boolean flag) {
        if(flag) {
            if(bottomBar.getVisibility() == View.GONE) {
                bottomBar.setAnimation(AnimationUtils.loadAnimation(appContext, R.anim.push_bottom_in));
                bottomBar.setVisibility(View.VISIBLE);
            }
        } else
        if(bottomBar.getVisibility() == View.VISIBLE) {
            bottomBar.setAnimation(AnimationUtils.loadAnimation(appContext, R.anim.push_bottom_out));
            bottomBar.setVisibility(View.GONE);
        }
    }

    /**
     * Needs rootView and appContext, so it must run inside onCreateView after both are set. The
     * string arrays loaded first are indexed later by buildRepeatText and onClick.
     */
    private void initViews() {
        advanceNames = appContext.getResources().getStringArray(R.array.advance_names_now);
        cycleNames = appContext.getResources().getStringArray(R.array.cycle_names_new);
        weekSuffix = getString(R.string.week_suffix);
        weekSuffixAlt = getString(R.string.week_suffix_alt);
        weekSuffixLast = getString(R.string.week_suffix_last);
        repeatPrefix = getString(R.string.repeat);
        titleEdit = (BaseEditText)rootView.findViewById(R.id.edit_title_edit);
        // The title field gets its own click listener instead of going through this fragment's
        // onClick.
        titleEdit.setOnClickListener(new ContactPickClickListener(this));
        contactButton = (ImageButton)rootView.findViewById(R.id.btn_contact_pick);
        contactButton.setOnClickListener(this);
        saveButton = (ImageButton)rootView.findViewById(R.id.btn_save);
        saveButton.setOnClickListener(this);
        closeButton = (ImageButton)rootView.findViewById(R.id.close_Button);
        closeButton.setOnClickListener(this);
        confirmButton = (ImageButton)rootView.findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(this);
        cancelButton = (ImageButton)rootView.findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(this);
        advanceRow = (RelativeLayout)rootView.findViewById(R.id.item_advance);
        advanceRow.setOnClickListener(this);
        contactRow = (RelativeLayout)rootView.findViewById(R.id.rl_import);
        contactRow.setOnClickListener(this);
        if(shownCount >= 3) {
            contactRow.setVisibility(View.GONE);
        }
        closeAdButton = (BaseButton)rootView.findViewById(R.id.btn_close);
        closeAdButton.setOnClickListener(this);
        importRow = (RelativeLayout)rootView.findViewById(R.id.BB_import_header);
        dateRow = (LinearLayout)rootView.findViewById(R.id.date_row);
        dateRow.setOnClickListener(this);
        timeRow = (LinearLayout)rootView.findViewById(R.id.time_row);
        timeRow.setOnClickListener(this);
        pickerContainer = (LinearLayout)rootView.findViewById(R.id.fl_picker);
        pickerContainer.setOnClickListener(this);
        bottomBar = (LinearLayout)rootView.findViewById(R.id.bottom_bar);
        dateTab = (LinearLayout)rootView.findViewById(R.id.tab_date);
        dateTab.setOnClickListener(this);
        timeTab = (LinearLayout)rootView.findViewById(R.id.tab_time);
        timeTab.setOnClickListener(this);
        repeatText = (BaseTextView)rootView.findViewById(R.id.tv_repeat);
        timeText = (BaseTextView)rootView.findViewById(R.id.tv_time_hhmm);
        dateText = (BaseTextView)rootView.findViewById(R.id.tv_date_ymd);
        lunarText = (BaseTextView)rootView.findViewById(R.id.tv_date_lunar_desc);
        rowLabel = (BaseTextView)rootView.findViewById(R.id.tv_label);
        rowValue = (BaseTextView)rootView.findViewById(R.id.tv_date_desc);
        rowHint = (BaseTextView)rootView.findViewById(R.id.tv_hint);
        rowDetail = (BaseTextView)rootView.findViewById(R.id.tv_hhmm);
        hintText = (BaseTextView)rootView.findViewById(R.id.titlebar_title_tv);
        // Replaces the sub_catId of 1003 set in onCreate, so the category always follows
        // isBirthday once the view exists.
        if(isBirthday.booleanValue()) {
            contactButton.setVisibility(View.VISIBLE);
            noticeData.sub_catId = 1003;
        } else {
            contactButton.setVisibility(View.GONE);
            noticeData.sub_catId = 1004;
        }
        dateText.setText(formatDateText(noticeData.syear, noticeData.smonth, noticeData.sdate, Boolean.valueOf(noticeData.isNormal == 1)));
        if (noticeData.isNormal == 1)
            lunarText.setVisibility(View.GONE);
        else
            lunarText.setVisibility(View.VISIBLE);
        timeText.setText(AppUtils.formatTime(noticeData.shour, noticeData.sminute));
        repeatText.setText(buildRepeatText());
        if(!TextUtils.isEmpty(noticeData.title)) {
            titleEdit.setText(noticeData.title);
            titleEdit.setSelection(noticeData.title.length());
        }
        handler.sendEmptyMessage(2);
        // An existing notice is reloaded by the background thread, and the snapshot is ignored.
        // Only a new notice is restored from the copy taken in onDestroyView, and refreshViews
        // then resyncs the scratch fields from it.
        if(noticeId != -1) {
            hintText.setText(getString(R.string.editSchedule));
            loadInBackground(noticeId);
        } else if(savedBean != null) {
            noticeData = savedBean;
            refreshViews();
        }
    }

    /**
     * Copies noticeData into the scratch fields and recomputes the picker indices, so the pickers
     * open on the record's own values after the record is replaced. Through computeCycleIndex,
     * this also reloads weekFlags for a cycle-3 record.
     */
    void refreshViews() {
        savedYear = noticeData.syear;
        savedMonth = noticeData.smonth;
        savedDate = noticeData.sdate;
        savedHour = noticeData.shour;
        savedMinute = noticeData.sminute;
        dateText.setText(formatDateText(noticeData.syear, noticeData.smonth, noticeData.sdate, Boolean.valueOf(noticeData.isNormal == 1)));
        if (noticeData.isNormal == 1)
            lunarText.setVisibility(View.GONE);
        else
            lunarText.setVisibility(View.VISIBLE);
        timeText.setText(AppUtils.formatTime(noticeData.shour, noticeData.sminute));
        advanceIndex = advanceToIndex(noticeData.advance);
        cycleType = computeCycleIndex();
        repeatText.setText(buildRepeatText());
    }

    private void hideKeyboard() {
        // Uses getActivity, so it only works while the fragment is attached. The soft keyboard is
        // hidden only if the input method reports itself active.
        InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if(imm.isActive())
            imm.hideSoftInputFromWindow(titleEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Each show method sets tabState, highlights one tab and replaces the picker in fl_picker.
     * commitAllowingStateLoss lets the replacement run even after the activity has saved its
     * state, but such a replacement is not restored later.
     */
    private void showDatePicker() {
        tabState = 1;
        dateTab.setBackgroundColor(appContext.getResources().getColor(R.color.blue_c1_20));
        timeTab.setBackgroundColor(appContext.getResources().getColor(R.color.blue_c1));
        // When savedYear is 0 (no year), the picker gets a flag saying so and the current calendar
        // year to start on instead of 0. The first argument is true only when calendarType is 1.
        dateFragment = DatePickerFragment.newInstance(calendarType == 1, savedYear == 0, true, savedYear == 0 ? Calendar.getInstance().get(Calendar.YEAR) : savedYear, savedMonth, savedDate);
        dateFragment.setListener(dateListener);
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fl_picker, dateFragment).commitAllowingStateLoss();
    }

    private void showTimePicker() {
        tabState = 2;
        timeTab.setBackgroundColor(appContext.getResources().getColor(R.color.blue_c1_20));
        dateTab.setBackgroundColor(appContext.getResources().getColor(R.color.blue_c1));
        timeFragment = TimePickerFragment.newInstance("HourMinuteFragment");
        timeFragment.setListener(timeListener);
        // Set after the listener is attached, so the picker opens on the scratch hour and minute
        // rather than on its own default.
        timeFragment.setTime(savedHour, savedMinute);
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fl_picker, timeFragment).commitAllowingStateLoss();
    }

    private void showAdvancePicker() {
        tabState = 3;
        dateTab.setBackgroundColor(appContext.getResources().getColor(R.color.blue_c1_20));
        timeTab.setBackgroundColor(appContext.getResources().getColor(R.color.blue_c1));
        // For a birthday (1003) the time tab is hidden, so neither repeat picker can be reached
        // from the advance picker. Confirm fixes that category's cycle at 1 anyway.
        if(noticeData.sub_catId == 1003) {
            timeTab.setVisibility(View.GONE);
        } else {
            timeTab.setVisibility(View.VISIBLE);
        }
        advanceFragment = SingleWheelFragment.newInstance("AlarmAdvanceFragment");
        advanceFragment.setChangeListener(advanceListener);
        advanceFragment.setSelectedIndex(advanceIndex);
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fl_picker, advanceFragment).commitAllowingStateLoss();
    }

    private void showWeekPicker() {
        tabState = 4;
        setBottomBarVisible(true);
        timeTab.setVisibility(View.VISIBLE);
        timeTab.setBackgroundColor(appContext.getResources().getColor(R.color.blue_c1_20));
        dateTab.setBackgroundColor(appContext.getResources().getColor(R.color.blue_c1));
        weekFragment = RepeatPickerFragment.newInstance();
        // Starts from the current cycleType, weekIndex and weekFlags, so reopening the week picker
        // shows the last choices made.
        weekFragment.setValues(cycleType, weekIndex, weekFlags);
        weekFragment.setListener(weekListener);
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fl_picker, weekFragment).commitAllowingStateLoss();
    }

    private void showCyclePicker() {
        tabState = 5;
        setBottomBarVisible(true);
        timeTab.setVisibility(View.VISIBLE);
        timeTab.setBackgroundColor(appContext.getResources().getColor(R.color.blue_c1_20));
        dateTab.setBackgroundColor(appContext.getResources().getColor(R.color.blue_c1));
        // Only cycleType is passed in, so the interval picker does not see weekIndex or weekFlags.
        cycleFragment = IntervalPickerFragment.newInstance(cycleType);
        cycleFragment.setListener(cycleListener);
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fl_picker, cycleFragment).commitAllowingStateLoss();
    }

    private void saveNotice() {
        // isSyn is reset to 0 before every write. flag 5 is used for an insert, and becomes 6
        // below for an update.
        noticeData.isSyn = 0;
        noticeData.title = titleEdit.getText().toString().trim();
        noticeData.flag = 5;
        // Only birthdays get contact JSON in data. For category 1004, data keeps whatever it held.
        if(noticeData.sub_catId == 1003)
            noticeData.data = contactToJson();
        // Called on the bean with the bean itself as the argument, before the record is written.
        noticeData.getReminderTime(noticeData);
        CalendarDatabase db = CalendarDatabase.getInstance(appContext);
        // A noticeId of 0 or -1 both take the insert path.
        if(noticeId > 0) {
            noticeData.flag = 6;
            db.updateTableData(noticeData);
            SynService.requestSync(appContext, noticeId);
        } else {
            long rowid = db.insertTableData(noticeData);
            // The new row id becomes the notice id, which the sync request and the reminder update
            // then use.
            noticeData.id = (int)rowid;
            // This change broadcast is sent only after an insert, not after an update.
            appContext.sendBroadcast(new Intent("CN_ETOUCH_NOTICE_CHANGED"));
            SynService.requestSync(appContext, (int)rowid);
        }
        // Runs on both paths, using the final flag (5 or 6) and the id of the saved row.
        ReminderManager.getInstance(appContext).updateNotice(noticeData.flag, noticeData.id);
        Intent intent = new Intent();
        intent.putExtra("isTask", false);
        // 0xffffffff is -1, the value of Activity.RESULT_OK. The "isTask" extra is false for this
        // screen.
        getActivity().setResult(0xffffffff, intent);
        getActivity().finish();
    }

    /**
     * Builds "advance name,repeat". Example: cycle 4 with cycleWeek 2 gives the advance name, a
     * comma, then repeatPrefix, "(", weekSuffix, 2, weekSuffixAlt and ")". Cycles other than 3, 4
     * and 5 index cycleNames directly by cycle, so cycle must fall inside that array.
     */
    final String buildRepeatText() {
        StringBuffer text = new StringBuffer();
        // Uses the stored advance, not advanceIndex, so the text shows the saved reminder until
        // confirm writes a new advance.
        text.append(advanceNames[advanceToIndex(noticeData.advance)]);
        text.append(",");
        if(noticeData.cycle == 4) {
            text.append(repeatPrefix + "(");
            text.append(weekSuffix + noticeData.cycleWeek + weekSuffixAlt);
            text.append(")");
        } else if(noticeData.cycle == 5) {
            text.append(repeatPrefix + "(");
            text.append(weekSuffix + noticeData.cycleWeek + weekSuffixLast);
            text.append(")");
        } else if (noticeData.cycle == 3) {
            text.append(repeatPrefix + "(" + weekSuffix);
            // The stored cycleWeek value is turned into a string, then into per-day flags, and
            // getCycleStringToString renders those flags as day text.
            boolean[] days = AppUtils.parseWeekFlags(noticeData.getCycleWeekToString(noticeData.cycleWeek));
            text.append(noticeData.getCycleStringToString(days));
            text.append(")");
        } else {
            text.append(cycleNames[noticeData.cycle]);
        }
        return text.toString();
    }

    /**
     * Wraps one contact object under the key "peoples", giving
     * {"peoples":{"name":...,"icon":...,"phone":...,"email":...}}. saveNotice stores this in
     * noticeData.data for birthdays.
     */
    public String contactToJson() {
        JSONObject contact = new JSONObject();
        JSONObject root = new JSONObject();
        try {
            contact.put("name", contactName);
            contact.put("icon", contactIcon);
            contact.put("phone", contactPhone);
            contact.put("email", contactEmail);
            root.put("peoples", contact);
        } catch(JSONException e) {
            e.printStackTrace();
        }
        return root.toString();
    }

    /**
     * Solar dates pass month and day through AppUtils.formatTwoDigits and add the unit strings.
     * Lunar dates look up CnNongLiManager.lunarMonth[month - 1] and lunarDate[date - 1], so both
     * must start at 1. A year of 0 drops the year part. A lunar month or date of 0 returns "".
     */
    public String formatDateText(int year, int month, int date, Boolean isSolar) {
        String yearUnit = appContext.getString(R.string.year2);
        String monthUnit = appContext.getString(R.string.month2);
        String dayUnit = appContext.getString(R.string.day2);
        String result;
        if(isSolar.booleanValue()) {
            if(year == 0)
                result = AppUtils.formatTwoDigits(month) + monthUnit + AppUtils.formatTwoDigits(date) + dayUnit;
            else
                result = year + yearUnit + AppUtils.formatTwoDigits(month) + monthUnit + AppUtils.formatTwoDigits(date) + dayUnit;
        } else if(month == 0 || date == 0)
            result = "";
        else
        if(year == 0)
            result = CnNongLiManager.lunarMonth[month - 1] + CnNongLiManager.lunarDate[date - 1];
        else
            result = year + yearUnit + CnNongLiManager.lunarMonth[month - 1] + CnNongLiManager.lunarDate[date - 1];
        return result;
    }

    /**
     * Expects a flat object, not the "peoples" wrapper that contactToJson writes. "name" and
     * "icon" are required, and a missing one throws a JSONException that is caught and printed.
     * Fields are set in order name, phone, icon, email, so a missing icon leaves name and phone
     * updated and email unchanged. A null or empty string changes nothing.
     */
    public void parseContactJson(String json) {
        if(json != null && !json.equals("")) {
            try {
                JSONObject contact = new JSONObject(json);
                contactName = contact.getString("name");
                if(contact.has("phone"))
                    contactPhone = contact.getString("phone");
                contactIcon = contact.getString("icon");
                if(contact.has("email"))
                    contactEmail = contact.getString("email");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns false only when the first Back press (not a repeat) closes the open
     * bottom bar. Every other case returns true.
     */
    public boolean handleBackKey(int keyCode, KeyEvent event) {
        // Any key other than Back, and any repeated Back press, returns true without touching the
        // bottom bar.
        boolean handled = false;
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if(bottomBar.getVisibility() == View.VISIBLE)
                setBottomBarVisible(false);
            else
                handled = true;
        } else {
            handled = true;
        }
        return handled;
    }

    /**
     * Holds the same four fields as contactToJson, but as a one-element array with no wrapper.
     * This is the shape sent to the contact picker and read back by parseContactsJsonArray.
     */
    public JSONArray contactsToJsonArray() {
        JSONArray contacts = new JSONArray();
        JSONObject contact = new JSONObject();
        try {
            contact.put("name", contactName);
            contact.put("phone", contactPhone);
            contact.put("icon", contactIcon);
            contact.put("email", contactEmail);
            contacts.put(contact);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return contacts;
    }

    /**
     * Reads only the first array element, and clears all four fields for an empty array. The title
     * is set from contactName even after a parse error. A null or empty string clears the fields
     * but leaves the title as it is.
     */
    public void parseContactsJsonArray(String json) {
        if(json != null && !json.equals("")) {
            try {
                JSONObject contact = null;
                JSONArray contacts = new JSONArray(json);
                if(contacts.length() > 0) {
                    contact = contacts.getJSONObject(0);
                    contactName = contact.getString("name");
                    if (contact.has("phone"))
                        contactPhone = contact.getString("phone");
                    contactIcon = contact.getString("icon");
                    if (contact.has("email"))
                        contactEmail = contact.getString("email");
                } else {
                    contactName = "";
                    contactPhone = "";
                    contactIcon = "";
                    contactEmail = "";
                }
            } catch(JSONException e) {
                e.printStackTrace();
            }
            titleEdit.setText(contactName);
            titleEdit.setSelection(contactName.length());
            titleEdit.setError(null); // the name is filled: its error popup no longer pulls the form back to it
        } else {
            contactName = "";
            contactPhone = "";
            contactIcon = "";
            contactEmail = "";
        }
    }

    /**
     * Stores the first three values returned by nongliManager.calGongliToNongli for the given date
     * as year, month and date, in both noticeData and the scratch fields. Hour, minute and title
     * are kept as given, and isNormal is not touched. If called before onCreate on a fragment with
     * arguments, onCreate overwrites these values.
     */
    public void setInitialValues(boolean birthday, int id, int year, int month, int date, int hour, int minute, String title) {
        isBirthday = Boolean.valueOf(birthday);
        noticeId = id;
        long lunar[] = nongliManager.calGongliToNongli(year, month, date);
        int lunarYear = (int)lunar[0];
        noticeData.syear = lunarYear;
        savedYear = lunarYear;
        int lunarMonth = (int)lunar[1];
        noticeData.smonth = lunarMonth;
        savedMonth = lunarMonth;
        int lunarDate = (int)lunar[2];
        noticeData.sdate = lunarDate;
        savedDate = lunarDate;
        noticeData.shour = hour;
        savedHour = hour;
        noticeData.sminute = minute;
        savedMinute = minute;
        noticeData.title = title;
    }

    /**
     * Maps the stored cycle to a repeat picker index. Cycle 0 gives 0, cycle 1 gives 1, cycles 2
     * and 4 give 2, cycle 5 gives 4, and any other value gives 0. Cycle 3 gives 3 when exactly one
     * weekday is set and 5 otherwise, including zero days; for example, two days gives 5. It also
     * overwrites weekFlags for cycle 3.
     */
    public int computeCycleIndex() {
        int index = 0;
        if(noticeData.cycle == 0) {
            index = 0;
        } else if(noticeData.cycle == 1) {
            index = 1;
        } else if(noticeData.cycle == 4 || noticeData.cycle == 2) {
            index = 2;
        } else if(noticeData.cycle == 3) {
            weekFlags = AppUtils.parseWeekFlags(noticeData.getCycleWeekToString(noticeData.cycleWeek));
            int count = 0;
            for(int day = 0; day < weekFlags.length; day++) {
                if(weekFlags[day]) {
                    count++;
                }
            }
            if(count == 1) {
                index = 3;
            } else {
                index = 5;
            }
        } else if(noticeData.cycle == 5){
            index = 4;
        }
        return index;
    }

    /**
     * Stores the title in the arguments. onResume copies it into the title field if it is
     * non-empty and the view exists, so a caller can set it before the view is built.
     */
    public void setTitleText(String title) {
        Bundle args = getArguments();
        if(args == null)
            args = new Bundle();
        args.putString("titleText", title);
        setArguments(args);
    }

    /**
     * Returns "" until the view has been created, and the trimmed text after that.
     */
    public String getTitleText() {
        String title;
        if(titleEdit != null)
            title = titleEdit.getText().toString().trim();
        else
            title = "";
        return title;
    }
    
    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
    }

    @Override
    public void onActivityResult(int reqCode, int resCode, Intent data) {
        super.onActivityResult(reqCode, resCode, data);
    }

    @Override
    public void onClick(View v) {
        // flag is never changed below, so the solar argument passed to formatDateText equals
        // calendarType == 1.
        boolean flag = true;
        // The keyboard is hidden first on every click, whichever view was tapped.
        hideKeyboard();
        // Advance row: the preview shows the stored advance and repeat, and cycleType is reset
        // from the record so that a repeat picker opened from here starts on the stored repeat.
        if(v == advanceRow) {
            setBottomBarVisible(true);
            timeTab.setVisibility(View.VISIBLE);
            timeTab.setBackgroundColor(appContext.getResources().getColor(R.color.blue_c1_20));
            dateTab.setBackgroundColor(appContext.getResources().getColor(R.color.blue_c1));
            rowLabel.setText(getString(R.string.reminder));
            rowHint.setText(getString(R.string.advance));
            rowValue.setText(advanceNames[advanceToIndex(noticeData.advance)]);
            // The preview indexes cycleNames by computeCycleIndex, whereas buildRepeatText indexes
            // it by the raw cycle value.
            rowDetail.setText(cycleNames[computeCycleIndex()]);
            cycleType = computeCycleIndex();
            dateTab.setVisibility(View.VISIBLE);
            showAdvancePicker();
        } else if(v == closeAdButton) {
            contactRow.setVisibility(View.GONE);
            // Each dismissal stores the count read at view creation plus one. Once the stored
            // count reaches 3, the row starts hidden.
            settingsManager.setImportTimes(shownCount + 1);
        } else if(v == contactRow) {
            // Build.VERSION.SDK is the API level as a string. Below 5, only a toast is shown and
            // nothing is launched.
            if (Integer.parseInt(Build.VERSION.SDK) >= 5) {
                Intent intent = new Intent(getActivity(), ImportBirthdayActivity.class);
                startActivityForResult(intent, 33);
            } else {
                Toast.makeText(getActivity(), R.string.android_version_low, Toast.LENGTH_SHORT).show();
            }
        } else if(v == contactButton) {
            Intent intent = new Intent(getActivity(), SelectContactActivity.class);
            intent.putExtra("sub_catId", noticeData.sub_catId + "");
            intent.putExtra("contacts", "" + contactsToJsonArray());
            // Launched on the activity, so its result goes to the activity's onActivityResult
            // rather than this fragment's. The contact goes out as one-element array JSON text,
            // and sub_catId as a string.
            getActivity().startActivityForResult(intent, 1003);
        } else if(v == dateRow) {
            setBottomBarVisible(true);
            timeTab.setVisibility(View.VISIBLE);
            dateTab.setVisibility(View.VISIBLE);
            dateTab.setBackgroundColor(appContext.getResources().getColor(R.color.blue_c1_20));
            timeTab.setBackgroundColor(appContext.getResources().getColor(R.color.blue_c1));
            rowLabel.setText(getString(R.string.solar_row));
            rowHint.setText(getString(R.string.time));
            rowValue.setText(formatDateText(savedYear, savedMonth, savedDate, Boolean.valueOf(calendarType == 1 ? flag : false)));
            rowDetail.setText(AppUtils.formatTime(noticeData.shour, noticeData.sminute));
            showDatePicker();
        } else if(v == timeRow) {
            setBottomBarVisible(true);
            timeTab.setVisibility(View.VISIBLE);
            dateTab.setVisibility(View.VISIBLE);
            timeTab.setBackgroundColor(appContext.getResources().getColor(R.color.blue_c1_20));
            dateTab.setBackgroundColor(appContext.getResources().getColor(R.color.blue_c1));
            rowLabel.setText(getString(R.string.solar_row));
            rowHint.setText(getString(R.string.time));
            rowValue.setText(formatDateText(savedYear, savedMonth, savedDate, Boolean.valueOf(calendarType == 1 ? flag : false)));
            rowDetail.setText(AppUtils.formatTime(noticeData.shour, noticeData.sminute));
            showTimePicker();
        } else if(v == dateTab) {
            // From the time picker this returns to the date picker, and from the week or interval
            // picker it returns to the advance picker. In any other state it does nothing.
            if(tabState == 2) {
                showDatePicker();
            } else if(tabState == 4 || tabState == 5) {
                showAdvancePicker();
            }
        } else if(v == timeTab) {
            // From the date picker this opens the time picker. From the advance picker it opens
            // the week picker for a solar record (isNormal 1) or the interval picker otherwise.
            if(tabState == 1) {
                showTimePicker();
            } else if(tabState == 3) {
                if(noticeData.isNormal == 1) {
                    showWeekPicker();
                } else {
                    showCyclePicker();
                }
            }
        } else if(v == confirmButton) {
            // Closes the bar, then commits the scratch values that match tabState. Cancel only
            // closes the bar, so scratch edits are not copied.
            setBottomBarVisible(false);
            if(tabState == 1 || tabState == 2) {
                // Time is always copied. The date is copied only once the date picker has been
                // opened, because dateFragment stays null until then.
                noticeData.shour = savedHour;
                noticeData.sminute = savedMinute;
                if(dateFragment != null) {
                    noticeData.smonth = savedMonth;
                    noticeData.sdate = savedDate;
                    if(dateFragment.isSolar){
                        noticeData.isNormal = 1;
                    }else{
                        // On a lunar date, weekday-based cycles (above 2) are dropped: cycle
                        // becomes 1 for category 1004 and 0 otherwise, and weekIndex is cleared.
                        // For example, a 1004 notice with cycle 4 becomes cycle 1 with cycleWeek
                        // 0.
                        noticeData.isNormal = 0;
                        noticeData.cycleWeek = 0;
                        if(noticeData.cycle > 2){
                            if(noticeData.sub_catId == 1004)
                                noticeData.cycle = 1;
                            else
                                noticeData.cycle = 0;
                        }
                        repeatText.setText(buildRepeatText());
                        weekIndex = 0;
                    }
                    // With no year, syear becomes 0, and a 1004 notice with cycle 0 moves to cycle
                    // 1 with its repeat text refreshed.
                    if(dateFragment.noYear){
                        noticeData.syear = 0;
                        if(noticeData.sub_catId == 1004 && noticeData.cycle == 0){
                            noticeData.cycle = 1;
                            noticeData.cycleWeek = 0;
                            repeatText.setText(buildRepeatText());
                        }
                    }else
                        noticeData.syear = savedYear;
                    dateText.setText(formatDateText(noticeData.syear, noticeData.smonth, noticeData.sdate, Boolean.valueOf(noticeData.isNormal == 1)));
                    if (noticeData.isNormal == 1)
                        lunarText.setVisibility(View.GONE);
                    else
                        lunarText.setVisibility(View.VISIBLE);
                }
                timeText.setText(AppUtils.formatTime(noticeData.shour, noticeData.sminute));
            } else if(tabState == 3 || tabState == 4 || tabState == 5 || tabState == 6) {
                // isRing is 0 when advance index 0 is chosen and 2 otherwise. The advance seconds
                // come from getAdvanceTime for the same index.
                if(advanceIndex == 0) {
                    noticeData.isRing = 0;
                } else {
                    noticeData.isRing = 2;
                }
                noticeData.advance = noticeData.getAdvanceTime(advanceIndex);
                StringBuffer weekBits;
                int i;
                // For a birthday, the repeat is fixed at cycle 1 with cycleWeek 0, whatever a
                // repeat picker last showed.
                if (noticeData.sub_catId == 1003) {
                    noticeData.cycle = 1;
                    noticeData.cycleWeek = 0;
                    repeatText.setText(buildRepeatText());
                } else {
                    // Example: cycleType 2 with weekIndex 1 gives cycle 4 and cycleWeek 2 on a
                    // solar date, but cycle 2 and cycleWeek 0 on a lunar date.
                    if(cycleType == 2){
                        if (noticeData.isNormal == 0) {
                            noticeData.cycle = 2;
                            noticeData.cycleWeek = 0;
                        } else {
                            noticeData.cycle = 4;
                            noticeData.cycleWeek = weekIndex + 1;
                        }
                    } else
                    if(cycleType == 4){
                        noticeData.cycle = 5;
                        noticeData.cycleWeek = weekIndex + 1;
                    } else
                    if(cycleType == 3){
                        noticeData.cycle = 3;
                        weekBits = new StringBuffer();
                        for(i = 0; i < 7; i++)
                            if(i == weekIndex){
                                weekBits.append("1");
                            }else{
                                weekBits.append("0");
                            }
                        noticeData.cycleWeek = AppUtils.parseCycleWeek(weekBits.toString());
                    } else
                    if(cycleType == 5) {
                        noticeData.cycle = 3;
                        weekBits = new StringBuffer();
                        // weekFragment is null until the week picker has been opened. In that case
                        // the current weekFlags are used as they stand.
                        if(weekFragment != null)
                            weekFlags = weekFragment.dayChecks;
                        for(i = 0; i < weekFlags.length; i++)
                            if(weekFlags[i]){
                                weekBits.append("1");
                            }else{
                                weekBits.append("0");
                            }
                        noticeData.cycleWeek = AppUtils.parseCycleWeek(weekBits.toString());
                    } else {
                        noticeData.cycle = cycleType;
                        noticeData.cycleWeek = 0;
                    }
                    if(noticeData.isNormal == 0 && cycleType == 2) {
                        noticeData.cycle = 2;
                        noticeData.cycleWeek = 0;
                    }
                    // A 1004 notice that has no year and cycle 0 receives defaultYear, and the
                    // date line is redrawn with it.
                    if(noticeData.sub_catId == 1004) {
                        if (noticeData.syear == 0 && noticeData.cycle == 0) {
                            noticeData.syear = defaultYear;
                            dateText.setText(formatDateText(noticeData.syear, noticeData.smonth, noticeData.sdate, Boolean.valueOf(noticeData.isNormal == 1)));
                            if (noticeData.isNormal == 1)
                                lunarText.setVisibility(View.GONE);
                            else
                                lunarText.setVisibility(View.VISIBLE);
                        }
                    }
                    repeatText.setText(buildRepeatText());
                }
            }
        } else if(v == cancelButton) {
            setBottomBarVisible(false);
        } else if(v == saveButton) {
            // For a birthday with an empty title, an error popup is shown and focus is moved to
            // the title field, and nothing is saved.
            if(noticeData.sub_catId == 1003 && titleEdit.getText().toString().equals("")) {
                titleEdit.setError(Html.fromHtml("<font color=\"#000000\">" + getResources().getString(R.string.noticetitle_null) + "</font>"));
                titleEdit.requestFocus();
            } else {
                saveNotice();
            }
        } else if(v == closeButton) {
            // Closes the screen without saving anything.
            getActivity().finish();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Bundle arguments = getArguments();
        // Defaults are set before the arguments are read. An advance of 86400 maps to index 6 only
        // if isRing is already non-zero; otherwise advanceToIndex gives 0.
        noticeData.sub_catId = 1003;
        noticeData.lineType = 2;
        noticeData.isNormal = 1;
        noticeData.advance = 86400L;
        noticeData.cycle = 1;
        cycleType = 1;
        noticeData.cycleWeek = 0;
        weekIndex = 0;
        advanceIndex = advanceToIndex(noticeData.advance);
        // Keys missing from the arguments read as 0, and a missing title reads as null.
        if(arguments != null) {
            isBirthday = Boolean.valueOf(arguments.getBoolean("isBirthday"));
            noticeId = arguments.getInt("id");
            int loadYear = arguments.getInt("year");
            noticeData.syear = loadYear;
            savedYear = loadYear;
            int loadMonth = arguments.getInt("month");
            noticeData.smonth = loadMonth;
            savedMonth = loadMonth;
            int loadDate = arguments.getInt("date");
            noticeData.sdate = loadDate;
            savedDate = loadDate;
            int loadHour = arguments.getInt("hour");
            noticeData.shour = loadHour;
            savedHour = loadHour;
            int loadMin = arguments.getInt("min");
            noticeData.sminute = loadMin;
            savedMinute = loadMin;
            noticeData.title = arguments.getString("title");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        rootView = inflater.inflate(R.layout.view_notice_add3, container, false);
        // appContext and shownCount must be set before initViews, which uses both.
        appContext = getActivity().getApplicationContext();
        settingsManager = EcalendarPrefs.create(appContext);
        shownCount = settingsManager.getImportTimes();
        initViews();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Cloned before the view goes, so initViews can restore the edits when the view is
        // recreated.
        savedBean = noticeData.clone();
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        // Applied on every resume, so a non-empty stored title replaces whatever text is in the
        // field.
        Bundle arguments = getArguments();
        if(arguments != null) {
            String titleText = arguments.getString("titleText");
            if(!TextUtils.isEmpty(titleText) && titleEdit != null) {
                titleEdit.setText(titleText);
                titleEdit.setSelection(titleText.length());
            }
        }
        super.onResume();
    }
}
