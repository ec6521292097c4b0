/*
 * Records and edits one day's health entries in an Android panel: period start or end
 * (sub-category 6001), a second on/off entry (6002), symptom markers, weight and temperature
 * through a ScaleView, a mood button and a note. setDate picks the day (today when any part is
 * zero), rebuilds the shared tableData, healthBean and noteBook, clears the markers and starts
 * background threads that load the day. onClick changes healthBean and the icons, then calls
 * saveRecord or clearDayRecord. Those write through CalendarDatabase, ask SynService to sync the
 * row and raise static refresh flags on EcalendarHealthActivity and CalendarHomeFragment.
 * initViews has to run before setDate, because setDate reaches moodButton and recordButton through
 * updateRecordButton.
 */
package cn.ralvitor.ecalendar.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.ralvitor.ecalendar.CalendarHomeFragment;
import cn.ralvitor.ecalendar.EcalendarHealthActivity;
import cn.ralvitor.ecalendar.HomeCalendarFragment;
import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.EcalendarHealthBean;
import cn.ralvitor.ecalendar.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.bean.EcalendarTableNoteBook;
import cn.ralvitor.ecalendar.bean.PeriodBean;
import cn.ralvitor.ecalendar.common.AppSettings;
import cn.ralvitor.ecalendar.common.BaseTextView;
import cn.ralvitor.ecalendar.common.TwoButtonDialog;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.EcalendarPrefs;
import cn.ralvitor.ecalendar.common.PeriodCycleManager;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.manager.CalendarDatabase;
import cn.ralvitor.ecalendar.sync.SynService;
import cn.ralvitor.ecalendar.tools.health.HealthRecordActivity;
import cn.ralvitor.ecalendar.tools.meili.ScaleChangeListener;
import cn.ralvitor.ecalendar.tools.meili.ScaleView;

import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AddHealthView extends LinearLayout implements View.OnClickListener {

    Context context;
    EFragmentActivity activity;
    EcalendarPrefs appConfig;
    private LinearLayout weightLayout, tempLayout, typeOneLayout;
    private LinearLayout typeTwoLayout, yamaLayout, symptomWrapper;
    private LinearLayout symptomContainer, scaleContainer;
    private ImageView moodButton, recordButton;
    private SymptomStatusView symptomView;
    private ScaleView scaleView;
    ImageView modeIcon, typeOneIcon, typeTwoIcon, flagIcon;
    BaseTextView yamaText, tempText, weightText, typeOneText, typeTwoText, noteText;
    private RelativeLayout markerContainer;
    /**
     * Six mood icons indexed by mood; moodIconsSelected holds the matching highlighted icons at
     * the same indexes.
     */
    int[] moodIconsNormal = {R.drawable.meiniu_default, R.drawable.keai_03, R.drawable.qieyi_03,
            R.drawable.qie_03, R.drawable.pibei_03, R.drawable.ku_03};
    int[] moodIconsSelected = {R.drawable.meiniu_default_b, R.drawable.keai_03_b, R.drawable.qieyi_03_b,
            R.drawable.qie_03_b, R.drawable.pibei_03_b, R.drawable.ku_03_b};
    /**
     * Index into the two mood icon arrays, so it must stay within 0–5. saveNote treats 0 as no
     * mood set.
     */
    int mood = 0;
    /**
     * Cycles 0 → 1 → 2 → 0 on each tap of the mood button. It only changes the button image and is
     * never saved.
     */
    private int moodState = 0;
    /**
     * Flipped by the ll_yama_mode row. When true, a 6002 record is saved for the selected day;
     * when false, that record is cleared.
     */
    boolean yamaChecked;
    private Animation inAnimation, outAnimation;
    /**
     * One ImageView per marker type number. The marker methods reuse the view found here rather
     * than adding another to markerContainer.
     */
    HashMap<Integer, ImageView> markerViews;
    int extraState;
    int markerState;
    private int pendingState;
    private View rootView;
    /**
     * Maps a marker type number to its {"type":n} JSON for each marker currently shown. The keys
     * match markerViews, and insertion order is kept.
     */
    public LinkedHashMap<Integer, JSONObject> dayData;
    /**
     * Set from outside through setIsYama. It is reset to false whenever a period button click
     * brings healthBean.type back to 0.
     */
    boolean yamaMode;
    /**
     * Holds healthBean.type as it was just before the latest tap on either period button.
     */
    int previousType;
    public EcalendarHealthBean healthBean;
    private boolean isToday;
    ValueSelectListener resultListener;
    /**
     * The day being edited, with a 1-based month. setDate fills these from its arguments, or from
     * today when any argument is 0.
     */
    int selectedYear, selectedMonth, selectedDay;
    private AppSettings preferences;
    /**
     * Made fresh in setDate and then moved by initTableData to the selected day at the current
     * hour and minute. saveRecord passes its millis to findPeriodBean.
     */
    private Calendar calendar;
    private int oneDayStatus;
    EcalendarTableNoteBook noteBook;

    Handler handler = new HealthViewHandler(this);

    /**
     * One bean reused for every write. Each save overwrites its sub_catId, data, id, flag and
     * isSyn, so its fields describe only the last write.
     */
    private EcalendarTableDataBean tableData;
    OnViewClickListener periodListener = new HealthViewClickListener(this);
    ScaleChangeListener scaleListener = new HealthDataListener(this);

    /**
     * The activity is cast to EFragmentActivity, so any other Activity type throws
     * ClassCastException here.
     */
    public AddHealthView(Activity callingActivity) {
        super(callingActivity);
        yamaChecked = false;
        markerViews = new HashMap<Integer, ImageView>();
        extraState = 0;
        markerState = 0;
        pendingState = 0;
        dayData = new LinkedHashMap<Integer, JSONObject>();
        yamaMode = false;
        previousType = 0;
        isToday = false;
        oneDayStatus = 0;
        context = callingActivity;
        activity = (EFragmentActivity) callingActivity;
        preferences = AppSettings.getInstance(context);
        appConfig = EcalendarPrefs.create(context);
    }

    /**
     * The context must also be an EFragmentActivity, or the cast below throws.
     */
    public AddHealthView(Context context) {
        super(context);
        yamaChecked = false;
        markerViews = new HashMap<Integer, ImageView>();
        extraState = 0;
        markerState = 0;
        pendingState = 0;
        dayData = new LinkedHashMap<Integer, JSONObject>();
        yamaMode = false;
        previousType = 0;
        isToday = false;
        this.context = context;
        activity = (EFragmentActivity) context;
        preferences = AppSettings.getInstance(this.context);
        appConfig = EcalendarPrefs.create(this.context);

    }

    /**
     * Layout-inflation constructor. It does not assign isToday or oneDayStatus, which keep their
     * Java defaults of false and 0.
     */
    public AddHealthView(Context context, AttributeSet attrs) {
        super(context, attrs);

        yamaChecked = false;
        markerViews = new HashMap<Integer, ImageView>();
        extraState = 0;
        markerState = 0;
        pendingState = 0;
        dayData = new LinkedHashMap<Integer, JSONObject>();
        yamaMode = false;
        previousType = 0;
        this.context = context;
        activity = (EFragmentActivity) context;
        preferences = AppSettings.getInstance(this.context);
        appConfig = EcalendarPrefs.create(this.context);
    }

    /**
     * Builds a one-key JSON object and returns its text; for example ("type", 2) gives {"type":2}.
     * If put throws, the error is printed and the object is returned without that key.
     */
    private String buildJsonString(String type, Object id) {
        JSONObject json = new JSONObject();
        try {
            json.put(type, id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // String concatenation calls JSONObject.toString().
        return "" + json;
    }

    /**
     * Shows the marker for key according to markerState: 1 stores {"type":7001}, 2 stores
     * {"type":7002}, and 0 removes the entry and hides the view. A view is created only the first
     * time a key is seen. For example, markerState 2 with a new key adds one laxi_03 image and
     * puts {"type":7002} under that key.
     */
    void updateMarker(int key) {
        if (markerViews.get(key) == null) {
            ImageView markerView = new ImageView(this.context);
            LayoutParams params = new LayoutParams(-2, -2);
            markerView.setLayoutParams(params);
            if (markerState == 1) {
                markerView.setImageResource(R.drawable.bianmi_03);
                dayData.put(key, buildTypeJson(7001));
            } else {
                if (markerState == 2) {
                    markerView.setImageResource(R.drawable.laxi_03);
                    dayData.put(key, buildTypeJson(7002));
                }
            }
            markerContainer.addView(markerView);
            markerViews.put(key, markerView);
            markerView.setVisibility(View.VISIBLE);
            return;
        }
        // From here on, the existing view for key is reused, so repeated calls never stack extra
        // images in markerContainer.
        ImageView markerView = markerViews.get(key);
        if (markerState == 1) {
            dayData.put(key, buildTypeJson(7001));
            markerView.setVisibility(View.VISIBLE);
            markerView.setImageResource(R.drawable.bianmi_03);
            return;
        } else {
            if (markerState == 2) {
                dayData.put(key, buildTypeJson(7002));
                markerView.setVisibility(View.VISIBLE);
                markerView.setImageResource(R.drawable.laxi_03);
                return;
            } else {
                if (markerState == 0) {
                    dayData.remove(Integer.valueOf(key));
                    markerView.setVisibility(View.GONE);
                    return;
                }
                return;
            }
        }
    }

    // 清除当天记录
    final void clearDayRecord(int subCatId, int year, int moth, int day) {
        // Starts a background thread first; the lookup and delete below run without waiting for
        // it.
        syncRecords();
        CalendarDatabase database = CalendarDatabase.getInstance(context);
        // Column 0 is read as the row id and column 1 as its data text.
        Cursor cursor = database.getHealthyByDate(subCatId, year, moth, day);
        if (cursor != null && cursor.moveToFirst()) {
            String typeData = cursor.getString(1);
            int id = cursor.getInt(0);
            // A row with empty data is deleted locally. Otherwise it is kept with flag 7 and isSyn
            // 0, so the sync can carry the removal.
            if (TextUtils.isEmpty(typeData)) {
                database.deleteTableDataById(id);
            } else {
                database.updateFlagAndSyn(id, 7, 0); // 设置同步标志，为后面的删除做准备
            }
            // Sync is requested for the id in both branches, including after a local delete.
            SynService.requestSync(context, id); // 请求同步
            EcalendarHealthActivity.pendingRefresh = true; // 记录变化通知Activity刷新UI
        }
        // The cursor is closed whether or not a row was found.
        if (cursor != null) {
            cursor.close();
        }
    }

    // 冲突处理提示框
    private void showPeriodDialog(final int type, String msg, final int syear,
                                  final int smonth, final int smday, final int nyear,
                                  final int nmonth, final int nmday) {
        // Nothing is saved until the user answers. OK passes both the recorded date (syear…) and
        // the selected date (nyear…) to HealthOptionClickListener, and Cancel passes only the type
        // to ResetColorClickListener.
        TwoButtonDialog dialog = new TwoButtonDialog(context);
        dialog.setTitle(R.string.notice);
        dialog.setMessage(msg);
        dialog.setPositiveButton(activity.getString(R.string.btn_ok),
                new HealthOptionClickListener(
                        this, type, syear, smonth, smday,
                        nyear, nmonth, nmday));
        dialog.setNegativeButton(activity.getString(R.string.btn_cancel),
                new ResetColorClickListener(this, type));
        dialog.show();
    }

    // 存数据库
    void saveRecord(int subCatId, String type, Object val) {
        // Starts the same background thread as clearDayRecord before writing, again without
        // waiting for it.
        syncRecords();
        tableData.sub_catId = subCatId;
        // An empty type stores an empty string; otherwise data becomes {type: val}, for example
        // {"type":1}.
        if (!TextUtils.isEmpty(type)) {
            tableData.data = buildJsonString(type, val);
        } else {
            tableData.data = "";
        }

        CalendarDatabase database = CalendarDatabase.getInstance(context);
        // Only sub-category 6001 goes through the period conflict check. Every other sub-category
        // takes the plain update-or-insert branch below.
        if (subCatId == 6001) {
            Cursor cursor = database.getHealthyByDate(subCatId,
                    selectedYear, selectedMonth, selectedDay);
            if (cursor != null) {
                if (cursor.moveToFirst()) { // 如果记录存在，进入更新分支
                    // The id is read from column 0 as text and parsed, so a non-numeric value
                    // would throw.
                    tableData.id = Integer.valueOf(cursor.getString(0));
                    tableData.flag = 6;
                    // Flag 6 is written on updates and flag 5 on inserts. Both use isSyn 0 just
                    // before the sync request.
                    tableData.isSyn = 0; // 设置同步标志，后面会请求同步
                    database.updateTableData(tableData);
                    SynService.requestSync(context, tableData.id);
                    EcalendarHealthActivity.pendingRefresh = true;
                    CalendarHomeFragment.pendingAlmanacRefresh = true;
                } else {
                    boolean shouldReturn = false;
                    // val must print as an integer. For healthBean.type 2, String.valueOf gives
                    // "2", which parses to 2; anything non-numeric throws NumberFormatException.
                    int enumType = Integer.valueOf(String.valueOf(val));
                    PeriodBean periodBean = PeriodCycleManager
                            .getInstance(activity).findPeriodBean(enumType,
                                    selectedYear, selectedMonth, selectedDay,
                                    calendar.getTimeInMillis());
                    // A null periodBean leaves shouldReturn false, and the plain insert below runs
                    // instead.
                    if (periodBean != null) { // 判断经期进行冲突处理
                        // Type 1 is checked against periodBean's start record; every other type is
                        // checked against the end date computed below.
                        if (enumType == 1) {
                            String warningMsg = "";
                            // Stage 11 or 12 chooses the message prefix. Any other stage leaves
                            // warningMsg empty, and an empty message is still shown if the dialog
                            // opens.
                            if (periodBean.stage == 11) { // 根据具体阶段提示
                                warningMsg = activity
                                        .getString(R.string.period_close_dialog_title_pre)
                                        + selectedYear
                                        + activity
                                        .getString(R.string.year)
                                        + selectedMonth
                                        + activity
                                        .getString(R.string.month)
                                        + selectedDay
                                        + activity
                                        .getString(R.string.ri);
                            } else if (periodBean.stage == 12) {
                                warningMsg = activity
                                        .getString(R.string.period_close_dialog_title_close)
                                        + selectedYear
                                        + activity
                                        .getString(R.string.year)
                                        + selectedMonth
                                        + activity
                                        .getString(R.string.month)
                                        + selectedDay
                                        + activity
                                        .getString(R.string.ri);
                            }

                            // When a start record exists, the user must confirm through the
                            // dialog. Otherwise savePeriodRecord runs with 0/0/0 as the date it
                            // looks up before writing the selected day.
                            if (periodBean.isHasStart) { // 存在与计算不符的经期开始记录则提示
                                shouldReturn = true;
                                showPeriodDialog(enumType, warningMsg,
                                        periodBean.periodStartYear,
                                        periodBean.periodStartMonth,
                                        periodBean.periodStartDate,
                                        selectedYear, selectedMonth,
                                        selectedDay);
                            } else {
                                savePeriodRecord(context, enumType, 0, 0, 0,
                                        selectedYear, selectedMonth,
                                        selectedDay);
                                shouldReturn = true;
                            }
                        } else {
                            // Calendar months are 0-based, hence the -1 here and the +1 below.
                            Calendar stationDay = Calendar.getInstance();
                            stationDay.set(periodBean.periodStartYear,
                                    periodBean.periodStartMonth - 1,
                                    periodBean.periodStartDate);
                            // The end date is the start date plus continueDate - 1 days. A start
                            // on day 10 with continueDate 5 gives day 14, and Calendar rolls into
                            // the next month when the sum passes the month's end.
                            stationDay.add(Calendar.DATE, periodBean.continueDate - 1);
                            int pServerYear = stationDay.get(Calendar.YEAR);
                            int mServerMoth = 1 + stationDay.get(Calendar.MONTH);
                            int dServerDay = stationDay.get(Calendar.DATE);
                            String warningMsg = "";
                            if (periodBean.stage == 21) {
                                warningMsg = activity
                                        .getString(R.string.period_end_dialog_title_pre)
                                        + selectedYear
                                        + activity
                                        .getString(R.string.year)
                                        + selectedMonth
                                        + activity
                                        .getString(R.string.month)
                                        + selectedDay
                                        + activity
                                        .getString(R.string.ri);
                            } else if (periodBean.stage == 22) {
                                warningMsg = activity
                                        .getString(R.string.period_end_dialog_title_end)
                                        + selectedYear
                                        + activity
                                        .getString(R.string.year)
                                        + selectedMonth
                                        + activity
                                        .getString(R.string.month)
                                        + selectedDay
                                        + activity
                                        .getString(R.string.ri);
                            }

                            // With an end record, the dialog offers moving it from the computed
                            // end date to the selected day. Without one, savePeriodRecord looks up
                            // the computed end date directly.
                            if (periodBean.isHasEnd) { // 存在与计算不符的经期结束记录则提示
                                shouldReturn = true;
                                showPeriodDialog(enumType, warningMsg,
                                        pServerYear, mServerMoth, dServerDay,
                                        selectedYear, selectedMonth,
                                        selectedDay);
                            } else {
                                savePeriodRecord(context, enumType,
                                        pServerYear, mServerMoth, dServerDay,
                                        selectedYear, selectedMonth,
                                        selectedDay);
                                shouldReturn = true;
                            }
                        }
                    }
                    // Every branch inside the periodBean check sets shouldReturn, so this insert
                    // runs only when findPeriodBean returned null.
                    if (!shouldReturn) { // 没有经期记录直接新建记录
                        tableData.id = -1;
                        tableData.flag = 5;
                        tableData.isSyn = 0;
                        long rowId = database.insertTableData(tableData);
                        tableData.id = (int) rowId;
                        SynService.requestSync(context, tableData.id);
                        EcalendarHealthActivity.pendingRefresh = true;
                        CalendarHomeFragment.pendingAlmanacRefresh = true;
                    }
                }
                // When the cursor itself is null, nothing is written for this call.
                cursor.close();
            }
        } else {
            // For sub-categories other than 6001, an existing row for the day is updated and
            // otherwise a row is inserted. Unlike the 6001 path, no refresh flags are set here.
            Cursor cursor = database.getHealthyByDate(subCatId,
                    this.selectedYear, this.selectedMonth, this.selectedDay);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    this.tableData.id = Integer.valueOf(cursor
                            .getString(0));
                    this.tableData.flag = 6;
                    this.tableData.isSyn = 0;
                    database.updateTableData(this.tableData);
                    SynService.requestSync(this.context, this.tableData.id);
                } else {
                    this.tableData.id = -1;
                    this.tableData.flag = 5;
                    this.tableData.isSyn = 0;
                    long tableId = database.insertTableData(this.tableData);
                    this.tableData.id = (int) tableId;
                    SynService.requestSync(this.context, this.tableData.id);
                }
                cursor.close();
            }
        }
    }

    // 切换某类标记的显示状态
    void toggleMarker(int markerType, boolean showTip) {
        String tip;
        // Only 1001, 2001, 3001, 4001 and 5001 are handled. Any other type returns here without
        // touching the views or dayData.
        if (markerType == 1001) {
            tip = activity.getString(R.string.tip_symptom_acne);
        } else if (markerType == 2001) {
            tip = activity.getString(R.string.tip_symptom_dark_circles);
        } else if (markerType == 3001) {
            tip = activity.getString(R.string.tip_symptom_dizzy);
        } else if (markerType == 4001) {
            tip = activity.getString(R.string.tip_health_chest_tight);
        } else {
            if (markerType != 5001) {
                return;
            }
            tip = activity.getString(R.string.tip_symptom_cramps);
        }
        // An existing view is toggled: a visible one is hidden and removed from dayData, and a
        // hidden one is shown again and re-added. The tip appears only when showing and showTip is
        // true.
        ImageView markerView = markerViews.get(markerType);
        if (markerView != null) {
            if (markerView.getVisibility() == View.VISIBLE) {
                dayData.remove(Integer.valueOf(markerType));
                markerView.setVisibility(View.GONE);
            } else {
                dayData.put(markerType, buildTypeJson(markerType));
                if (showTip) {
                    AppUtils.showToast(activity, tip);
                }
                markerView.setVisibility(View.VISIBLE);
            }
        } else {
            if (showTip) {
                AppUtils.showToast(activity, tip);
            }
            // First use of this type: the view is created already visible and recorded in both
            // maps.
            ImageView newMarker = new ImageView(context);
            newMarker.setLayoutParams(new LayoutParams(-2, -2));
            if (markerType == 1001) {
                newMarker.setImageResource(R.drawable.doudou_03);
            } else if (markerType == 2001) {
                // Type 2001 takes the selected icon for the current mood, so mood outside 0–5
                // throws ArrayIndexOutOfBoundsException here.
                newMarker.setImageResource(moodIconsSelected[mood]);
            } else if (markerType == 3001) {
                newMarker.setImageResource(R.drawable.touyun1);
            } else if (markerType == 4001) {
                newMarker.setImageResource(R.drawable.rufangteng_03);
            } else if (markerType == 5001) {
                newMarker.setImageResource(R.drawable.tongjing_03);
            }
            markerContainer.addView(newMarker);
            markerViews.put(markerType, newMarker);
            newMarker.setVisibility(View.VISIBLE);
            dayData.put(markerType, buildTypeJson(markerType));
        }
    }

    // 向数据库中添加经期记录
    void savePeriodRecord(Context applicationContext,
                                  int periodType, int pSyear,
                                  int pMonth, int pDay, int syear, int smonth,
                                  int sdate) {

        // The lookup uses the pSyear/pMonth/pDay date, while the row written carries
        // syear/smonth/sdate. This lets an existing record be moved to the selected day.
        CalendarDatabase database = CalendarDatabase.getInstance(applicationContext);
        Cursor typeData = database.getHealthyByDate(6001, pSyear, pMonth,
                pDay);
        tableData.isRing = 0;
        tableData.catId = -1;
        tableData.lineType = 6;
        tableData.sub_catId = 6001;

        // This local Calendar hides the field. It starts at the current time, so the record takes
        // the current hour and minute.
        Calendar calendar = Calendar.getInstance();
        tableData.syear = syear;
        tableData.smonth = smonth;
        tableData.sdate = sdate;
        tableData.shour = calendar.get(Calendar.HOUR_OF_DAY);
        tableData.sminute = calendar.get(Calendar.MINUTE);
        tableData.nyear = tableData.syear;
        tableData.nmonth = tableData.smonth;
        tableData.ndate = tableData.sdate;
        tableData.nhour = tableData.shour;
        tableData.nminute = tableData.sminute;
        // The timestamp is the selected day at the current hour and minute; month - 1 converts to
        // Calendar's 0-based months.
        calendar.set(syear, smonth - 1, sdate, tableData.shour,
                tableData.sminute);
        tableData.time = calendar.getTimeInMillis();

        tableData.data = buildJsonString("type", periodType);

        if (typeData != null) {
            // A row exists at the lookup date. Columns 12–14 are read as its start year, month and
            // day, and the row is updated only when they differ from the selected day, so an
            // unchanged date causes no write or sync.
            if (typeData.moveToFirst()) { // 如果记录存在，进入更新分支
                tableData.id = Integer.valueOf(typeData.getString(0));
                int pStart = typeData.getInt(12);
                int mStart = typeData.getInt(13);
                int dStart = typeData.getInt(14);
                if (!(syear == pStart && smonth == mStart && sdate == dStart)) {
                    tableData.flag = 6;
                    tableData.isSyn = 0;
                    database.updateTableData(tableData);
                    SynService.requestSync(applicationContext, tableData.id);
                    EcalendarHealthActivity.pendingRefresh = true; // 记录变化通知Activity刷新UI
                    CalendarHomeFragment.pendingAlmanacRefresh = true;
                }
                typeData.close();
                return;
            }
            typeData.close();
        }
        // No row was found at the lookup date, so a new row is inserted. The
        // CN_ETOUCH_HEALTH_CHANGED broadcast goes out only on this insert path.
        tableData.id = -1;
        tableData.flag = 5;
        tableData.isSyn = 0;
        long rowId = database.insertTableData(tableData);
        tableData.id = (int) rowId;
        SynService.requestSync(applicationContext, tableData.id);
        Intent intent = new Intent();
        intent.setAction("CN_ETOUCH_HEALTH_CHANGED");
        applicationContext.sendBroadcast(intent);
        EcalendarHealthActivity.pendingRefresh = true; // 记录变化通知Activity刷新UI
        CalendarHomeFragment.pendingAlmanacRefresh = true;
    }

    // 创建一个JSON Object
    JSONObject buildTypeJson(int typeNumber) {
        // Each call makes a new object, so dayData entries never share one. For example, 5001
        // gives {"type":5001}.
        JSONObject json = new JSONObject();
        try {
            json.put("type", typeNumber);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    // 初始化table data
    private void initTableData() {
        // A fresh bean per selected day keeps the previous day's row id from being reused by the
        // next save.
        tableData = new EcalendarTableDataBean();
        tableData.isRing = 0;
        tableData.catId = -1;
        tableData.syear = selectedYear;
        tableData.smonth = selectedMonth;
        tableData.sdate = selectedDay;
        // setDate has just set calendar to now, so the record takes the current hour and minute.
        tableData.shour = calendar.get(Calendar.HOUR_OF_DAY);
        tableData.sminute = calendar.get(Calendar.MINUTE);
        tableData.nyear = tableData.syear;
        tableData.nmonth = tableData.smonth;
        tableData.ndate = tableData.sdate;
        tableData.nhour = tableData.shour;
        tableData.nminute = tableData.sminute;
        // Moves the shared calendar to the selected day; saveRecord later reads this instant for
        // findPeriodBean.
        calendar.set(selectedYear, selectedMonth - 1, selectedDay,
                tableData.shour, tableData.sminute);
        tableData.time = calendar.getTimeInMillis();
        tableData.lineType = 6;
        healthBean = new EcalendarHealthBean();
        noteBook = new EcalendarTableNoteBook();
        // Old markers are hidden and both maps emptied before the loader threads start for the new
        // day.
        clearMarkers();
    }

    // 保存便签
    final void saveNote() {
        // For an existing note (id > 0) with mood 0, the note is kept only if it still has
        // content. That means note text, an image, a title with tags and newlines stripped, a
        // title containing "inputs", pictures or voice clips. An empty note is deleted.
        if (this.noteBook != null && this.noteBook.id > 0) {
            if (this.mood == 0) {
                if (this.noteBook.note != null &&
                        !this.noteBook.note.equals("")
                        || this.noteBook.image != null && !this.noteBook.image.equals("")
                        || this.noteBook.title != null && !this.noteBook.title.replaceAll("(<.*?>)|\n", "").trim().equals("")
                        || this.noteBook.title != null && this.noteBook.title.contains("inputs")
                        || this.noteBook.picList != null
                        && this.noteBook.picList.size() != 0
                        || this.noteBook.voiceList != null
                        && this.noteBook.voiceList.size() != 0) {
                    this.noteBook.mood = this.mood;
                    saveNoteBook(this.noteBook);
                } else {
                    deleteNote(this.noteBook);
                }
            } else {
                this.noteBook.mood = this.mood;
                saveNoteBook(this.noteBook);
            }
        } else if (this.mood != 0) {
            if (noteBook == null) {
                noteBook = new EcalendarTableNoteBook();
            }
            Calendar t = Calendar.getInstance();
            if (this.selectedYear == 0 || this.selectedMonth == 0 || this.selectedDay == 0) {
                noteBook.syear = t.get(Calendar.YEAR);
                noteBook.smonth = t.get(Calendar.MONTH) + 1;
                noteBook.sdate = t.get(Calendar.DAY_OF_MONTH);
            } else {
                noteBook.syear = this.selectedYear;
                noteBook.smonth = this.selectedMonth;
                noteBook.sdate = this.selectedDay;
            }
            noteBook.shour = t.get(Calendar.HOUR_OF_DAY);
            noteBook.sminute = t.get(Calendar.MINUTE);
            // The note's time is its day at the current hour and minute, with the month converted
            // to 0-based.
            t.set(noteBook.syear, noteBook.smonth - 1, noteBook.sdate, noteBook.shour, noteBook.sminute);
            long mmTime = t.getTimeInMillis();
            noteBook.time = mmTime;
            noteBook.mood = this.mood;
            saveNoteBook(this.noteBook);
        }
    }

    final void refreshPeriodData() {
        // Starts a SymptomUploadThread on this view and returns at once.
        new SymptomUploadThread(this).start();
    }

    // 清除当前选定日期的所有标记
    private void clearMarkers() {
        // Each view stays a child of markerContainer, so it is hidden before the maps are cleared.
        // Otherwise it would remain on screen, and later marker calls would add new views beside
        // it.
        for (ImageView markerView : markerViews.values())
            markerView.setVisibility(View.GONE);
        markerViews.clear();
        dayData.clear();
    }

    private void syncRecords() {
        // Starts a CreditFetchThread on this view. Both saveRecord and clearDayRecord call this
        // first.
        new CreditFetchThread(this).start();
    }

    /**
     * 获取某天心情内容
     */
    private void getOneDayNoteData() {
        // Starts a HealthCursorLoader thread for the selected day; setDate calls this after
        // initTableData.
        new HealthCursorLoader(this).start();
    }

    /**
     * 获取当前的数据
     */
    private void getOneDayPeriodData() {
        // Starts a HealthLoadThread for the selected day; setDate calls this before the note
        // loader.
        new HealthLoadThread(this).start();
    }

    // 初始化view
    public void initViews() {
        // Inflated without a parent. After removeAllViews it becomes this view's only child at the
        // end, so calling initViews again replaces the whole layout.
        rootView = inflate(context, R.layout.view_add_health, null);
        typeOneLayout = (LinearLayout) rootView.findViewById(R.id.ll_peroid_type_one);
        typeOneIcon = (ImageView) rootView.findViewById(R.id.iv_peroid_type_one);
        typeOneText = (BaseTextView) rootView.findViewById(R.id.tv_peroid_type_one);
        typeOneLayout.setOnClickListener(this);
        typeTwoLayout = (LinearLayout) rootView.findViewById(R.id.ll_peroid_type_two);
        typeTwoIcon = (ImageView) rootView.findViewById(R.id.iv_peroid_type_two);
        typeTwoText = (BaseTextView) rootView.findViewById(R.id.tv_peroid_type_two);
        typeTwoLayout.setOnClickListener(this);
        yamaLayout = (LinearLayout) rootView.findViewById(R.id.ll_yama_mode);
        yamaLayout.setOnClickListener(this);
        modeIcon = (ImageView) rootView.findViewById(R.id.iv_yama_mode);
        yamaText = (BaseTextView) rootView.findViewById(R.id.tv_yama_mode);
        symptomView = new SymptomStatusView(context);
        symptomView.setOnClickSymptomViewListener(periodListener);
        symptomWrapper = (LinearLayout) rootView.findViewById(R.id.ll_symptom_wrapper);
        symptomContainer = (LinearLayout) rootView.findViewById(R.id.ll_symptom_container);
        // The symptom view's height is chosen by screen density: above 1.5 gives 390dp, exactly
        // 1.5 gives 320dp and anything lower gives 280dp. On a density-2.0 screen, for example, it
        // is 390dp converted to pixels.
        float density = context.getResources().getDisplayMetrics().density;
        symptomContainer.removeAllViews();
        if (density > 1.5) {
            symptomContainer.addView(symptomView, new ViewGroup.LayoutParams(
                    LayoutParams.MATCH_PARENT, AppUtils.dipToPx(context, 390.0F)));
        } else if (density == 1.5) {
            symptomContainer.addView(symptomView, new ViewGroup.LayoutParams(
                    LayoutParams.MATCH_PARENT, AppUtils.dipToPx(context, 320.0F)));
        } else {
            symptomContainer.addView(symptomView, new ViewGroup.LayoutParams(
                    LayoutParams.MATCH_PARENT, AppUtils.dipToPx(context, 280.0F)));
        }
        recordButton = (ImageView) rootView.findViewById(R.id.iv_record);
        recordButton.setOnClickListener(this);
        scaleContainer = (LinearLayout) rootView.findViewById(R.id.ll_scale_container);
        // The scale picker fills scaleContainer (-1 is MATCH_PARENT) and reports through
        // scaleListener. The weight and temperature rows open it.
        scaleView = new ScaleView(activity);
        scaleView.setScaleListener(scaleListener);
        scaleContainer.removeAllViews();
        scaleContainer.addView(scaleView, -1, -1);
        weightLayout = (LinearLayout) rootView.findViewById(R.id.ll_weight);
        weightText = (BaseTextView) rootView.findViewById(R.id.tv_weight);
        weightLayout.setOnClickListener(this);
        tempLayout = (LinearLayout) rootView.findViewById(R.id.ll_temp);
        tempText = (BaseTextView) rootView.findViewById(R.id.tv_temp);
        tempLayout.setOnClickListener(this);
        moodButton = (ImageView) rootView.findViewById(R.id.iv_mood);
        moodButton.setOnClickListener(this);
        markerContainer = (RelativeLayout) rootView.findViewById(R.id.rl_period_marks);
        flagIcon = (ImageView) rootView.findViewById(R.id.iv_flag);
        inAnimation = AnimationUtils.loadAnimation(context, R.anim.move_in);
        outAnimation = AnimationUtils.loadAnimation(context, R.anim.move_out);
        rootView.setOnClickListener(this);
        removeAllViews();
        addView(rootView, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * 设置当前的日期
     */
    public void setDate(int year, int month, int day) {
        // Fresh Calendar at the current time, used both for today's parts and later by
        // initTableData.
        calendar = Calendar.getInstance();
        int sysYear = calendar.get(Calendar.YEAR); //获取系统的日期
        //年
        int sysMonth = calendar.get(Calendar.MONTH) + 1;  //月
        int sysDay = calendar.get(Calendar.DAY_OF_MONTH); //获取当前的天数
        // Any zero part falls back to today's full date rather than mixing parts.
        if (year == 0 || month == 0 || day == 0) {
            this.selectedYear = sysYear;
            this.selectedMonth = sysMonth;
            this.selectedDay = sysDay;
        } else {
            this.selectedYear = year;
            this.selectedMonth = month;
            this.selectedDay = day;
        }
        // isToday is true only when all three parts match the system date. It decides whether the
        // mood and record buttons are active.
        if (selectedDay == sysDay && selectedMonth == sysMonth
                && selectedYear == sysYear) {
            isToday = true;
        } else {
            isToday = false;
        }
        AppUtils.log("addHealth isToday=" + isToday);
        // This reads moodButton and recordButton, so initViews must have run before setDate.
        updateRecordButton();
        // The table data, beans and markers are reset before the two loader threads start, so the
        // loads begin from an empty day.
        initTableData();
        getOneDayPeriodData();
        getOneDayNoteData();

    }

    /**
     * 删除备忘录数据
     */
    public void deleteNote(EcalendarTableNoteBook meBook) {
        // Nothing is deleted locally. The note is flagged 7 with isSyn 0, the app's data-changed
        // setting is raised and a sync is requested, then CN_ETOUCH_NOTE_CHANGED is broadcast.
        CalendarDatabase database = CalendarDatabase.getInstance(activity);
        meBook.flag = 7;
        meBook.isSyn = 0;
        database.updateFlagSyn(meBook.id, meBook.flag, meBook.isSyn, true);
        preferences.setDataChanged(true);
        HomeCalendarFragment.resumeRefreshFlag = true;
        SynService.requestSync(activity, meBook.id);
        Intent intent = new Intent();
        intent.setAction("CN_ETOUCH_NOTE_CHANGED");
        context.sendBroadcast(intent);
    }

    /**
     * 根据是否为今天更新心情按钮和记录按钮
     */
    public void updateRecordButton() {
        // On days other than today, the record button is hidden and the mood button stops reacting
        // to taps.
        if (isToday) {
            moodButton.setOnClickListener(this);
            recordButton.setVisibility(View.VISIBLE);
        } else {
            recordButton.setVisibility(View.GONE);
            moodButton.setOnClickListener(null);
        }

    }

    /**
     * 保存当前的备忘录信息
     */
    public void saveNoteBook(EcalendarTableNoteBook noteBooks) {
        CalendarDatabase database = CalendarDatabase.getInstance(activity);
        // An id of 0 or more updates the row with flag 6. A negative id inserts with flag 5, takes
        // the new row id and broadcasts CN_ETOUCH_NOTE_CHANGED. Either way the home refresh flag
        // is set and a sync is requested for the resulting id.
        if (noteBooks.id >= 0) {
            noteBooks.flag = 6;
            noteBooks.isSyn = 0;
            noteBooks.data = noteBooks.beanToJsonString();
            database.updateTableData(noteBooks);
        } else {
            noteBooks.flag = 5;
            noteBooks.isSyn = 0;
            noteBooks.data = noteBooks.beanToJsonString();
            long uuid = database.insertTableData(noteBooks);
            noteBooks.id = (int) uuid;
            Intent intent = new Intent();
            intent.setAction("CN_ETOUCH_NOTE_CHANGED");
            context.sendBroadcast(intent);
        }
        HomeCalendarFragment.resumeRefreshFlag = true;
        SynService.requestSync(activity, noteBooks.id);
    }

    public int getOneDayStatus() {
        return oneDayStatus;
    }

    /**
     * 点击事件处理
     */
    @Override
    public void onClick(View view) {
        // Logs every click id; the switch below ignores ids it has no case for.
        AppUtils.log("onclick-->" + view.getId());
        switch (view.getId()) {
            case R.id.ll_peroid_type_one:
                // The type-one button moves healthBean.type 0 → 1, 1 → 0 and 2 → 1. For example,
                // from 2 a tap lights type one, greys type two and saves {"type":1} under 6001.
                previousType = healthBean.type;
                if (healthBean.type == 0) {
                    symptomView.scrollToOffset();
                    healthBean.type = 1;
                    typeOneIcon.setImageResource(R.drawable.xueliang1);
                    typeOneText.setTextColor(getResources().getColor(
                            R.color.ml_period_on));
                } else if (healthBean.type == 1) {
                    healthBean.type = 0;
                    typeOneIcon
                            .setImageResource(R.drawable.yima_come_gray);
                    typeOneText.setTextColor(getResources().getColor(
                            R.color.white));
                } else if (healthBean.type == 2) {
                    healthBean.type = 1;
                    typeOneIcon.setImageResource(R.drawable.xueliang1);
                    typeTwoIcon
                            .setImageResource(R.drawable.yima_go_gray);
                    typeOneText.setTextColor(getResources().getColor(
                            R.color.ml_period_on));
                    typeTwoText.setTextColor(getResources().getColor(
                            R.color.white));
                }
                // A non-zero type is saved through saveRecord and its conflict checks. Going back
                // to 0 removes the 6001 entry and hides a shown 5001 marker, which toggleMarker
                // does without a tip. It then clears the stored 6001 record whether or not dayData
                // had entries.
                if (healthBean.type != 0) {
                    saveRecord(6001, "type", healthBean.type);
                } else {
                    if (dayData.containsKey(6001) || dayData.containsKey(5001)) {
                        if (dayData.containsKey(6001)) {
                            dayData.remove(6001);
                        }
                        if (dayData.containsKey(5001)) {
                            toggleMarker(5001, true);
                        }
                        typeOneIcon
                                .setImageResource(R.drawable.yima_come_gray);
                        refreshPeriodData();
                    }
                    clearDayRecord(6001, selectedYear,
                            selectedMonth, selectedDay);
                    yamaMode = false;
                    healthBean.type = 0;
                    CalendarHomeFragment.pendingAlmanacRefresh = true;
                }
                break;
            case R.id.ll_peroid_type_two:
                // The type-two button mirrors this: 0 → 2, 2 → 0 and 1 → 2, greying type one
                // whenever type two is lit.
                previousType = healthBean.type;
                if (healthBean.type == 0) {
                    symptomView.scrollToOffset();
                    healthBean.type = 2;
                    typeTwoIcon.setImageResource(R.drawable.yima_go_on);
                    typeTwoText.setTextColor(getResources().getColor(
                            R.color.ml_period_on));
                } else if (healthBean.type == 2) {
                    healthBean.type = 0;
                    typeTwoIcon
                            .setImageResource(R.drawable.yima_go_gray);
                    typeTwoText.setTextColor(getResources().getColor(
                            R.color.white));
                } else if (healthBean.type == 1) {
                    healthBean.type = 2;
                    typeOneIcon
                            .setImageResource(R.drawable.yima_come_gray);
                    typeTwoIcon.setImageResource(R.drawable.yima_go_on);
                    typeOneText.setTextColor(getResources().getColor(
                            R.color.white));
                    typeTwoText.setTextColor(getResources().getColor(
                            R.color.ml_period_on));
                }
                if (healthBean.type != 0) {
                    saveRecord(6001, "type", healthBean.type);
                } else {
                    if (dayData.containsKey(6001) || dayData.containsKey(5001)) {
                        if (dayData.containsKey(6001)) {
                            dayData.remove(6001);
                        }
                        if (dayData.containsKey(5001)) {
                            toggleMarker(5001, true);
                        }
                        // This greys the type-one icon even on the type-two path, so both icons
                        // show off once the type is 0.
                        typeOneIcon
                                .setImageResource(R.drawable.yima_come_gray);
                        refreshPeriodData();
                    }
                    clearDayRecord(6001, selectedYear,
                            selectedMonth, selectedDay);
                    CalendarHomeFragment.pendingAlmanacRefresh = true;
                    yamaMode = false;
                    healthBean.type = 0;
                }
                break;
            case R.id.ll_yama_mode:
                // Flips the flag and its icon and text, then saves {"type":1} under 6002 when on
                // or clears that day's 6002 record when off.
                if (yamaChecked) {
                    yamaChecked = false;
                    modeIcon.setImageResource(R.drawable.aiai);
                    yamaText.setText(getResources().getString(R.string.aiai_period_no));
                } else {
                    yamaChecked = true;
                    modeIcon
                            .setImageResource(R.drawable.aiaile);
                    yamaText.setText(getResources().getString(R.string.aiai_period_yes));
                }
                if (yamaChecked) {
                    saveRecord(6002, "type", 1);
                } else {
                    clearDayRecord(6002, selectedYear,
                            selectedMonth, selectedDay);
                }
                break;
            case R.id.iv_record:
                Intent intent = new Intent(this.context,
                        HealthRecordActivity.class);
                context.startActivity(intent);
                break;
            case R.id.ll_weight:
                // Opens the picker in mode 2, starting from today's weight when positive and
                // otherwise from the latest weight in EcalendarPrefs.
                scaleView.showPicker(2, healthBean.weight > 0 ? healthBean.weight : appConfig.getLatestWeight());
                setScaleContainerIsVisibily(true);
                break;
            case R.id.ll_temp:
                // Opens the picker in mode 1, starting from today's temperature when positive and
                // otherwise from 36.5.
                scaleView.showPicker(1, healthBean.temp > 0 ? healthBean.temp : 36.5f);
                setScaleContainerIsVisibily(true);
                break;
            case R.id.iv_mood:
                // Only swaps the button image through three states; neither mood nor any record is
                // changed here.
                if (moodState == 0) {
                    moodState = 1;
                    moodButton.setImageResource(R.drawable.girl1_03);
                } else if (moodState == 1) {
                    moodState = 2;
                    moodButton.setImageResource(R.drawable.girl3_03_03);
                } else if (moodState == 2) {
                    moodState = 0;
                    moodButton.setImageResource(R.drawable.girl2_03_03);
                }
                break;
        }
    }

    public void setIsYama(boolean bool) {
        // Stored only; onClick sets it back to false whenever a period type is cleared.
        this.yamaMode = bool;
    }

    /**
     * Storing the status also rebuilds every view, so this is one way to run initViews before
     * setDate.
     */
    public void setOneDayStatus(int status) {
        this.oneDayStatus = status;
        initViews();
    }

    public void setResultListener(ValueSelectListener listener) {
        this.resultListener = listener;
    }

    public void setScaleContainerIsVisibily(boolean bool) {
        AppUtils.log("setScaleContainerIsVisibily-->" + bool);
        // Changes visibility only when it differs from the requested state.
        if (bool) {
            if (scaleContainer.getVisibility() == View.GONE) {
                scaleContainer.setVisibility(View.VISIBLE);
            }
        } else {
            if (scaleContainer.getVisibility() == View.VISIBLE) {
                scaleContainer.setVisibility(View.GONE);
            }
        }
    }
}
