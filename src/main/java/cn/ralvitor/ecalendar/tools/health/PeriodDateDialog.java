/*
 * Lets the user pick one date on a month calendar and stores it as a period health record in
 * CalendarDatabase, either adding a record or moving an existing one. Callers prepare the dialog
 * with initNewRecord for a new entry or showRecord to edit a bean, then show it. OK sends the
 * picked date through the bounds checks in onClick and then into saveDate. saveDate and
 * updateRecord write through the shared healthBean, insertOrUpdateRecord writes a separate bean,
 * and every write is followed by SynService.requestSync. When PeriodCycleManager finds a period
 * bean for a new date whose start or end is set, a TwoButtonDialog is shown instead of saving at
 * once.
 */
package cn.ralvitor.ecalendar.tools.health;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.HomeCalendarFragment;
import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.EcalendarHealthBean;
import cn.ralvitor.ecalendar.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.bean.PeriodBean;
import cn.ralvitor.ecalendar.common.BaseButton;
import cn.ralvitor.ecalendar.common.BaseTextView;
import cn.ralvitor.ecalendar.common.TwoButtonDialog;
import cn.ralvitor.ecalendar.common.PeriodCycleManager;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.manager.CalendarDatabase;
import cn.ralvitor.ecalendar.sync.SynService;
import cn.ralvitor.ecalendar.tools.women.view.WomenMonthPanel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

/**
 * The views and the single mutable healthBean are shared by all methods, so one instance holds the
 * state of one record at a time.
 */
public class PeriodDateDialog extends Dialog implements View.OnClickListener {
    Context context;
    private LinearLayout rootView;
    private WomenMonthPanel calendarView;
    private LinearLayout calendarContainer;
    private CheckBox typeCheckBox;
    private BaseTextView rangeText;
    private ImageView rangeIcon;
    private BaseButton okButton;
    private BaseButton cancelButton;

    /**
     * End of today at 23:59, keeping the seconds and milliseconds of construction time. Picks
     * after it are rejected as future dates, and computeValidRange uses it as the upper bound for
     * the newest record.
     */
    private long maxDate;

    /**
     * The record being created or edited; null until initNewRecord or showRecord runs, and
     * saveDate reads it without a null check.
     */
    private EcalendarHealthBean healthBean;
    /**
     * Set only here, so while it stays true any touch that reaches onTouchEvent closes the dialog.
     */
    private boolean autoDismiss = true;
    private boolean editing = false; // editing an existing record

    /**
     * Called after saves; when null, nobody is notified.
     */
    private OnDialogConfirmListener callback = null;

    /**
     * Allowed start and end in millis for the picked date while editing, filled by showRecord
     * through computeValidRange; onClick widens the end by one day minus 1 ms.
     */
    private long[] validRange = new long[2];

    public PeriodDateDialog(Context context) {
        super(context, R.style.MyDialog);
        this.context = context;

        // Inflated with no parent, so the root's size comes from the LayoutParams set below and
        // not from the layout XML.
        rootView = (LinearLayout) LayoutInflater.from(this.context).inflate(R.layout.dialog_period_calendar, null);

        Calendar now = Calendar.getInstance();
        // The panel opens on today; Calendar months are 0-based, and the panel's months are
        // treated as 1-based here and in onClick, hence the + 1.
        calendarView = new WomenMonthPanel(this.context, now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1,
                now.get(Calendar.DAY_OF_MONTH));
        calendarContainer = (LinearLayout) rootView.findViewById(R.id.ll_calendar_container);
        calendarContainer.addView(calendarView);
        typeCheckBox = (CheckBox) rootView.findViewById(R.id.cb_type);
        rangeText = (BaseTextView) rootView.findViewById(R.id.tv_range);
        rangeIcon = (ImageView) rootView.findViewById(R.id.iv_icon);
        okButton = (BaseButton) rootView.findViewById(R.id.btn_ok);
        cancelButton = (BaseButton) rootView.findViewById(R.id.btn_cancel);

        DisplayMetrics dm = new DisplayMetrics();
        dm = context.getResources().getDisplayMetrics();
        // Full screen width and two thirds of the screen height, e.g. 1080x1920 px gives
        // 1080x1280.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(dm.widthPixels, dm.heightPixels * 2 / 3);
        rootView.setLayoutParams(params);

        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        this.setContentView(rootView);

        Calendar max = Calendar.getInstance();
        // + 1 - 1 leaves the month index unchanged; only hour and minute move to 23:59, and
        // seconds and milliseconds keep their current values.
        max.set(max.get(Calendar.YEAR), max.get(Calendar.MONTH) + 1 - 1, max.get(Calendar.DAY_OF_MONTH), 23, 59);
        maxDate = max.getTimeInMillis();
    }

    /**
     * Wraps one key/value pair as a JSON object string, e.g. ("type", 2) gives {"type":2}; if put
     * throws, the stack trace is printed and "{}" is returned.
     */
    private String toJsonString(String key, Object value) {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put(key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return jsonObj + "";
    }

    /**
     * month is 1-based. In edit mode the record is rewritten only when the date changed. In new
     * mode, and only for sub_catId 6001, the method updates a record already on that day, defers
     * to a confirmation or to updateRecord when the day matches a known period, or inserts a new
     * record.
     */
    private void saveDate(int year, int month, int day) {
        // The old date is captured before any branch overwrites healthBean, so updateRecord can
        // still find the original row.
        int oldYear = healthBean.syear;
        int oldMonth = healthBean.smonth;
        int oldDate = healthBean.sdate;

        if (editing) {
            // Picking the same date saves nothing and leaves editing set.
            if (year != healthBean.syear || month != healthBean.smonth || day != healthBean.sdate) {
                // Looks up the row by the old date and moves it to the new one; healthBean itself
                // is not changed here.
                insertOrUpdateRecord(context, oldYear, oldMonth, oldDate, year, month, day, healthBean.type);

                HomeCalendarFragment.resumeRefreshFlag = true;
                HomeCalendarFragment.healthRefreshFlag = true;

                if (callback != null) {
                    callback.onConfirm();
                }

                // Cleared so that a later OK on this instance takes the new-record path.
                editing = false;
            }

        } else {
            CalendarDatabase database = CalendarDatabase.getInstance(context);

            // Only beans with sub_catId 6001, as set by initNewRecord, are handled; any other bean
            // falls through and nothing is saved.
            if (healthBean.sub_catId == 6001) {
                // Checks whether a 6001 record already exists on the picked day.
                Cursor cursor = database.getHealthyByDate(healthBean.sub_catId, year, month, day);

                if (cursor != null) {
                    // A record already exists on that day: its id from column 0 is reused and the
                    // row is overwritten, so no duplicate is inserted.
                    if (cursor.moveToFirst()) {
                        healthBean.syear = year;
                        healthBean.smonth = month;
                        healthBean.sdate = day;
                        healthBean.nyear = healthBean.syear;
                        healthBean.nmonth = healthBean.smonth;
                        healthBean.ndate = healthBean.sdate;

                        Calendar calendar = Calendar.getInstance();
                        // Keeps the bean's own hour and minute; Calendar months are 0-based, hence
                        // month - 1.
                        calendar.set(year, month - 1, day, healthBean.shour, healthBean.sminute);
                        healthBean.time = calendar.getTimeInMillis();
                        healthBean.id = Integer.valueOf(cursor.getString(0));

                        // In this class flag 5 goes with inserts and flag 6 with updates, and
                        // isSyn is reset to 0 before each write that is then passed to
                        // requestSync.
                        healthBean.flag = 6;
                        healthBean.isSyn = 0;

                        // An unchecked box means type 1 and a checked box means type 2; every save
                        // path here repeats this mapping.
                        if (!typeCheckBox.isChecked()) {
                            healthBean.type = 1;

                        } else if (typeCheckBox.isChecked()) {
                            healthBean.type = 2;
                        }

                        // setData runs before each write of healthBean in saveDate.
                        healthBean.setData();
                        database.updateTableData(healthBean);

                        SynService.requestSync(context, healthBean.id);

                        HomeCalendarFragment.resumeRefreshFlag = true;
                        HomeCalendarFragment.healthRefreshFlag = true;

                        if (callback != null) {
                            callback.onConfirm();
                        }

                    } else {
                        // exist records whether PeriodCycleManager matched the day to a period; a
                        // new record is inserted below only when it did not.
                        boolean exist = false;
                        if (!typeCheckBox.isChecked()) {
                            healthBean.type = 1;

                        } else if (typeCheckBox.isChecked()) {
                            healthBean.type = 2;
                        }

                        int type = healthBean.type;
                        Calendar tempCalendar = Calendar.getInstance();
                        // Only the date is set, so hour, minute and second keep the current time.
                        tempCalendar.set(year, month - 1, day);

                        PeriodCycleManager manager = PeriodCycleManager.getInstance(context);
                        // A non-null bean makes this path skip the insert; its stage picks the tip
                        // text, and isHasStart or isHasEnd decides between confirming and updating
                        // at once.
                        PeriodBean bean = manager.findPeriodBean(type, year, month, day, tempCalendar.getTimeInMillis());
                        if (bean != null) {
                            exist = true;

                            int startYear = 0;
                            int startMonth = 0;
                            int startDate = 0;
                            int endYear = 0;
                            int endMonth = 0;
                            int endDate = 0;

                            String message = "";

                            // Type 1: stage 11 uses tips1 and stage 12 uses tips0, and any other
                            // stage leaves the message empty. The picked year, month and day are
                            // appended, each followed by its unit string.
                            if (type == 1) {
                                if (bean.stage == 11) {
                                    message = context.getString(R.string.periodcalendar_canceldays_tips1)
                                            + year
                                            + context.getString(R.string.year)
                                            + month
                                            + context.getString(R.string.month)
                                            + day
                                            + context.getString(R.string.day);

                                } else if (bean.stage == 12) {
                                    message = context.getString(R.string.periodcalendar_canceldays_tips0)
                                            + year
                                            + context.getString(R.string.year)
                                            + month
                                            + context.getString(R.string.month)
                                            + day
                                            + context.getString(R.string.day);
                                }

                                // With a known start, the confirmation gets the period start as
                                // its first date and the picked day as its second; nothing is
                                // written until its positive button runs.
                                if (bean.isHasStart) {
                                    startYear = bean.periodStartYear;
                                    startMonth = bean.periodStartMonth;
                                    startDate = bean.periodStartDate;

                                    showConfirmDialog(type, message, startYear, startMonth, startDate, year, month, day);

                                } else {
                                    // With no start, the row at the old healthBean date is moved
                                    // to the picked day, or a row is inserted if none exists
                                    // there.
                                    updateRecord(context, type, oldYear, oldMonth, oldDate, year, month, day);
                                }

                            } else {
                                // Type 2: the last day is start + continueDate - 1 days, e.g. a
                                // start on the 10th with continueDate 5 ends on the 14th;
                                // Calendar.add rolls into the next month when needed.
                                Calendar endCalendar = Calendar.getInstance();
                                endCalendar.set(bean.periodStartYear, bean.periodStartMonth - 1, bean.periodStartDate);
                                endCalendar.add(Calendar.DATE, bean.continueDate - 1);

                                endYear = endCalendar.get(Calendar.YEAR);
                                endMonth = endCalendar.get(Calendar.MONTH) + 1;
                                endDate = endCalendar.get(Calendar.DATE);

                                if (bean.stage == 21) {
                                    message = context.getString(R.string.periodcalendar_canceldays_tips2)
                                            + year
                                            + context.getString(R.string.year)
                                            + month
                                            + context.getString(R.string.month)
                                            + day
                                            + context.getString(R.string.day);

                                } else if (bean.stage == 22) {
                                    message = context.getString(R.string.periodcalendar_canceldays_tips3)
                                            + year
                                            + context.getString(R.string.year)
                                            + month
                                            + context.getString(R.string.month)
                                            + day
                                            + context.getString(R.string.day);
                                }

                                // With a known end, the confirmation gets that last day as its
                                // first date; otherwise the row on the last day is moved to the
                                // picked day.
                                if (bean.isHasEnd) {
                                    startYear = endYear;
                                    startMonth = endMonth;
                                    startDate = endDate;

                                    showConfirmDialog(type, message, startYear, startMonth, startDate, year, month, day);

                                } else {
                                    updateRecord(context, type, endYear, endMonth, endDate, year, month, day);
                                }
                            }
                        }

                        // No matching period: a new record is inserted, the same way as when the
                        // cursor is null.
                        if (!exist) {
                            healthBean.syear = year;
                            healthBean.smonth = month;
                            healthBean.sdate = day;
                            healthBean.nyear = healthBean.syear;
                            healthBean.nmonth = healthBean.smonth;
                            healthBean.ndate = healthBean.sdate;

                            Calendar calendar = Calendar.getInstance();
                            calendar.set(year, month - 1, day, healthBean.shour, healthBean.sminute);
                            healthBean.time = calendar.getTimeInMillis();
                            healthBean.lineType = 6;
                            // id is -1 before the insert; the row id returned by insertTableData
                            // replaces it and is the id that gets synced.
                            healthBean.id = -1;

                            healthBean.flag = 5;
                            healthBean.isSyn = 0;

                            if (!typeCheckBox.isChecked()) {
                                healthBean.type = 1;

                            } else if (typeCheckBox.isChecked()) {
                                healthBean.type = 2;
                            }

                            healthBean.setData();
                            healthBean.id = (int) database.insertTableData(healthBean);

                            SynService.requestSync(context, healthBean.id);

                            HomeCalendarFragment.resumeRefreshFlag = true;
                            HomeCalendarFragment.healthRefreshFlag = true;
                            // In this class the health broadcast goes out only with inserts; the
                            // update paths rely on the refresh flags and the callback.
                            Intent healthRefreshIntent = new Intent("CN_ETOUCH_HEALTH_CHANGED");
                            context.sendBroadcast(healthRefreshIntent);

                            if (callback != null) {
                                callback.onConfirm();
                            }
                        }
                    }

                } else {

                    // A null cursor is treated as no existing record, so a new row is always
                    // inserted.
                    healthBean.syear = year;
                    healthBean.smonth = month;
                    healthBean.sdate = day;
                    healthBean.nyear = healthBean.syear;
                    healthBean.nmonth = healthBean.smonth;
                    healthBean.ndate = healthBean.sdate;

                    Calendar calendar = Calendar.getInstance();
                    calendar.set(year, month - 1, day, healthBean.shour, healthBean.sminute);
                    healthBean.time = calendar.getTimeInMillis();
                    healthBean.lineType = 6;
                    healthBean.id = -1;

                    healthBean.flag = 5;
                    healthBean.isSyn = 0;

                    if (!typeCheckBox.isChecked()) {
                        healthBean.type = 1;

                    } else if (typeCheckBox.isChecked()) {
                        healthBean.type = 2;
                    }

                    healthBean.setData();
                    healthBean.id = (int) database.insertTableData(healthBean);

                    SynService.requestSync(context, healthBean.id);

                    HomeCalendarFragment.resumeRefreshFlag = true;
                    HomeCalendarFragment.healthRefreshFlag = true;
                    Intent healthRefreshIntent = new Intent("CN_ETOUCH_HEALTH_CHANGED");
                    context.sendBroadcast(healthRefreshIntent);

                    if (callback != null) {
                        callback.onConfirm();
                    }
                }

                // Closed once here for every 6001 path, including the ones that opened a
                // confirmation.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }

    /**
     * Asks the user before a period boundary changes. The positive button passes this dialog, the
     * type and both dates to DatePickOptionClickListener, and the negative button gets
     * DialogEmptyClickListener; this method writes nothing itself.
     */
    private void showConfirmDialog(final int type, final String message, final int startYear, final int startMonth,
                                   final int startDate, final int endYear, final int endMonth, final int endDate) {

        TwoButtonDialog confirmDialog = new TwoButtonDialog(context);
        confirmDialog.setTitle(R.string.notice);
        confirmDialog.setMessage(message);
        confirmDialog.setPositiveButton(context.getString(R.string.iknow), new DatePickOptionClickListener(this, type,
                startYear, startMonth, startDate, endYear, endMonth, endDate));
        confirmDialog.setNegativeButton(context.getString(R.string.cancel), new DialogEmptyClickListener(this));
        confirmDialog.show();
    }

    /**
     * Builds a new EcalendarTableDataBean for the new date, with the current hour and minute and
     * data {"type": type}. It writes that bean over the row found at the old date, or inserts it
     * when no row exists. healthBean, the refresh flags and the callback are left to the caller.
     */
    private void insertOrUpdateRecord(Context context, int oldYear, int oldMonth, int oldDay, int year, int month,
                                      int day, int type) {
        CalendarDatabase database = CalendarDatabase.getInstance(context);
        // The lookup uses the old date; the new date is only what gets written.
        Cursor cursor = database.getHealthyByDate(6001, oldYear, oldMonth, oldDay);
        EcalendarTableDataBean db = new EcalendarTableDataBean();

        db.isRing = 0;
        db.catId = -1;
        db.lineType = 6;
        db.sub_catId = 6001;

        Calendar calendar = Calendar.getInstance();
        db.syear = year;
        db.smonth = month;
        db.sdate = day;
        // The stored time is the current hour and minute, not the record's earlier time.
        db.shour = calendar.get(Calendar.HOUR_OF_DAY);
        db.sminute = calendar.get(Calendar.MINUTE);
        db.nyear = db.syear;
        db.nmonth = db.smonth;
        db.ndate = db.sdate;
        db.nhour = db.shour;
        db.nminute = db.sminute;

        calendar.set(year, month - 1, day, db.shour, db.sminute);
        db.time = calendar.getTimeInMillis();
        db.data = toJsonString("type", type);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // The found row's id is carried into db, so the update is made on that row.
                db.id = Integer.valueOf(cursor.getString(0));

                // Columns 12 to 14 are compared with the new year, month and day; when all three
                // match, nothing is written.
                int prevYear = cursor.getInt(12);
                int prevMonth = cursor.getInt(13);
                int prevDay = cursor.getInt(14);

                if (year == prevYear && month == prevMonth && day == prevDay) {
                    cursor.close();
                    return;

                } else {
                    db.flag = 6;
                    db.isSyn = 0;

                    database.updateTableData(db);
                    SynService.requestSync(context, db.id);
                    cursor.close();
                }

            } else {
                // An empty cursor is closed before the insert; the null-cursor branch below
                // inserts the same way.
                cursor.close();

                db.id = -1;
                db.flag = 5;
                db.isSyn = 0;

                db.id = (int) database.insertTableData(db);
                SynService.requestSync(context, db.id);

                Intent healthRefreshIntent = new Intent("CN_ETOUCH_HEALTH_CHANGED");
                context.sendBroadcast(healthRefreshIntent);
            }

        } else {
            db.id = -1;
            db.flag = 5;
            db.isSyn = 0;

            db.id = (int) database.insertTableData(db);
            SynService.requestSync(context, db.id);

            Intent healthRefreshIntent = new Intent("CN_ETOUCH_HEALTH_CHANGED");
            context.sendBroadcast(healthRefreshIntent);
        }
    }

    /**
     * Works like insertOrUpdateRecord but writes through healthBean, overwriting its date, hour,
     * minute, time and data, and each write also sets the refresh flags and calls the callback. It
     * is not private, so other classes in this package can call it.
     */
    final void updateRecord(Context context, int type, int oldYear, int oldMonth, int oldDay, int year, int month,
                            int day) {
        CalendarDatabase database = CalendarDatabase.getInstance(context);
        Cursor cursor = database.getHealthyByDate(6001, oldYear, oldMonth, oldDay);

        healthBean.isRing = 0;
        healthBean.catId = -1;
        healthBean.lineType = 6;
        healthBean.sub_catId = 6001;

        Calendar calendar = Calendar.getInstance();
        healthBean.syear = year;
        healthBean.smonth = month;
        healthBean.sdate = day;
        healthBean.shour = calendar.get(Calendar.HOUR_OF_DAY);
        healthBean.sminute = calendar.get(Calendar.MINUTE);
        healthBean.nyear = healthBean.syear;
        healthBean.nmonth = healthBean.smonth;
        healthBean.ndate = healthBean.sdate;
        healthBean.nhour = healthBean.shour;
        healthBean.nminute = healthBean.sminute;

        calendar.set(year, month - 1, day, healthBean.shour, healthBean.sminute);
        healthBean.time = calendar.getTimeInMillis();
        // data comes from the type argument, which can differ from healthBean.type.
        healthBean.data = toJsonString("type", type);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                healthBean.id = Integer.valueOf(cursor.getString(0));

                int prevYear = cursor.getInt(12);
                int prevMonth = cursor.getInt(13);
                int prevDay = cursor.getInt(14);

                // When the stored date already matches, the method returns with no write, no
                // refresh flags and no callback.
                if (year == prevYear && month == prevMonth && day == prevDay) {
                    cursor.close();
                    return;

                } else {
                    healthBean.flag = 6;
                    healthBean.isSyn = 0;

                    database.updateTableData(healthBean);
                    SynService.requestSync(context, healthBean.id);

                    HomeCalendarFragment.resumeRefreshFlag = true;
                    HomeCalendarFragment.healthRefreshFlag = true;

                    if (callback != null) {
                        callback.onConfirm();
                    }

                    cursor.close();
                }

            } else {
                cursor.close();

                healthBean.id = -1;
                healthBean.flag = 5;
                healthBean.isSyn = 0;

                healthBean.id = (int) database.insertTableData(healthBean);
                SynService.requestSync(context, healthBean.id);

                Intent healthRefreshIntent = new Intent("CN_ETOUCH_HEALTH_CHANGED");
                context.sendBroadcast(healthRefreshIntent);

                HomeCalendarFragment.resumeRefreshFlag = true;
                HomeCalendarFragment.healthRefreshFlag = true;

                if (callback != null) {
                    callback.onConfirm();
                }
            }

        } else {
            healthBean.id = -1;
            healthBean.flag = 5;
            healthBean.isSyn = 0;

            healthBean.id = (int) database.insertTableData(healthBean);
            SynService.requestSync(context, healthBean.id);

            Intent healthRefreshIntent = new Intent("CN_ETOUCH_HEALTH_CHANGED");
            context.sendBroadcast(healthRefreshIntent);

            HomeCalendarFragment.resumeRefreshFlag = true;
            HomeCalendarFragment.healthRefreshFlag = true;

            if (callback != null) {
                callback.onConfirm();
            }
        }
    }

    /**
     * Computes the start and end in millis that a picked date must fall within while healthBean is
     * edited, using its neighbours in loadPeriods. Index pos - 1 caps the end and pos + 1 floors
     * the start, so lower indices hold later periods, and neighbours are kept 14 days apart. The
     * method also writes validMaxEnd and validMinStart into healthBean.validBean and updates the
     * range text and icon. If the bean, its validBean or its list position is missing, both bounds
     * stay 0.
     */
    private long[] computeValidRange() {
        long[] result = new long[2];

        ArrayList<PeriodBean> periodList = PeriodCycleManager.getInstance(context).loadPeriods();

        if (healthBean != null && healthBean.validBean != null && periodList.size() > healthBean.pos) {
            if (healthBean.pos > 0) {
                // 14 * 86400000L is 14 days, so a later period starting at T caps this record's
                // end at T minus 14 days. For pos 0 there is no later period, and the cap is
                // maxDate, the end of today.
                healthBean.validBean.validMaxEnd = periodList.get(healthBean.pos - 1).startDate - 14 * 86400000L;

            } else {
                healthBean.validBean.validMaxEnd = maxDate;
            }

            if (periodList.size() > healthBean.pos + 1) {
                healthBean.validBean.validMinStart = periodList.get(healthBean.pos + 1).startDate + 14 * 86400000L;

            } else {
                // With no earlier period, the floor is 14 days before this record's own start.
                healthBean.validBean.validMinStart = healthBean.validBean.startDate - 14 * 86400000L;
            }

            if (healthBean.type == 1) {
                if (healthBean.validBean.isHasEnd) {
                    // 1209600000L is also 14 days, and 86400000 * 23 / 24 is 23 hours, which fits
                    // in an int. For a known end E the start may run from E - 14d + 23h, or from
                    // validMinStart if that is later, up to E - 1d - 23h; onClick then adds one
                    // day minus 1 ms to the end.
                    long tmpStart = healthBean.validBean.endDate - 1209600000L + 86400000 * 23 / 24;
                    if (tmpStart > healthBean.validBean.validMinStart) {
                        result[0] = tmpStart;

                    } else {
                        result[0] = healthBean.validBean.validMinStart;
                    }

                    result[1] = healthBean.validBean.endDate - 86400000 - 86400000 * 23 / 24;

                } else {
                    result[0] = healthBean.validBean.validMinStart;
                    result[1] = healthBean.validBean.validMaxEnd;
                }

            } else {
                if (healthBean.validBean.isHasStart) {
                    // Type 2 with a known start S: the pick runs from S + 1 day to S + 14d - 23h,
                    // capped by validMaxEnd.
                    result[0] = healthBean.validBean.startDate + 86400000;

                    long tmpEnd = healthBean.validBean.startDate + 14 * 86400000L - 86400000 * 23 / 24;
                    if (tmpEnd < healthBean.validBean.validMaxEnd) {
                        result[1] = tmpEnd;

                    } else {
                        result[1] = healthBean.validBean.validMaxEnd;
                    }

                } else {
                    // With no start, the range runs from one day after validMinStart up to
                    // validMaxEnd.
                    result[0] = healthBean.validBean.validMinStart + 86400000;
                    result[1] = healthBean.validBean.validMaxEnd;
                }
            }
        }

        // Shows month and day only; both types use the same label text and differ only in the
        // icon, red for type 1 and green for type 2.
        SimpleDateFormat format = new SimpleDateFormat("MM月dd");
        String date1 = format.format(new Date(result[0]));
        AppUtils.log("tester--->date1" + date1);
        String date2 = format.format(new Date(result[1]));
        AppUtils.log("tester--->date2" + date2);
        if (healthBean.type == 1) {
            rangeText.setText(context.getString(R.string.periodcalendar_period) + "(" + date1 + "--" + date2 + ")");
            rangeIcon.setImageResource(R.drawable.schedule_red_ico);

        } else if (healthBean.type == 2) {
            rangeText.setText(context.getString(R.string.periodcalendar_period) + "(" + date1 + "--" + date2
                    + ")");
            rangeIcon.setImageResource(R.drawable.schedule_green_ico);
        }

        return result;
    }

    /**
     * Prepares a new record dated now, with sub_catId 6001, which saveDate needs before it saves
     * anything. editing is not reset here.
     */
    public void initNewRecord() {
        healthBean = new EcalendarHealthBean();
        healthBean.sub_catId = 6001;

        Calendar calendar = Calendar.getInstance();
        int syear = calendar.get(Calendar.YEAR);
        int smonth = calendar.get(Calendar.MONTH) + 1;
        int sday = calendar.get(Calendar.DAY_OF_MONTH);

        healthBean.syear = syear;
        healthBean.smonth = smonth;
        healthBean.sdate = sday;
        healthBean.shour = calendar.get(Calendar.HOUR_OF_DAY);
        healthBean.sminute = calendar.get(Calendar.MINUTE);
        healthBean.nyear = healthBean.syear;
        healthBean.nmonth = healthBean.smonth;
        healthBean.ndate = healthBean.sdate;
        healthBean.nhour = healthBean.shour;
        healthBean.nminute = healthBean.sminute;

        calendar.set(syear, smonth - 1, sday, healthBean.shour, healthBean.sminute);
        healthBean.time = calendar.getTimeInMillis();
        healthBean.lineType = 6;
    }

    /**
     * Switches to edit mode for bean, and a null bean is ignored. The range is computed before the
     * panel shows it, and the type checkbox is hidden because saves in edit mode keep
     * healthBean.type.
     */
    public void showRecord(EcalendarHealthBean bean) {
        if (bean == null) {
            return;
        }

        editing = true;

        healthBean = bean;
        validRange = computeValidRange();

        rangeText.setVisibility(View.VISIBLE);
        rangeIcon.setVisibility(View.VISIBLE);
        typeCheckBox.setVisibility(View.GONE);

        if (calendarView != null) {
            calendarView.showMonthInRange(bean.syear, bean.smonth, bean.sdate, validRange);
        }
    }

    public void setCallback(OnDialogConfirmListener listener) {
        callback = listener;
    }

    @Override
    public void onClick(View v) {
        // OK checks the panel's date; when a check fails, a toast shows and the dialog stays open
        // for another pick, otherwise saveDate runs and the dialog closes.
        if (v == okButton) {

            if (calendarView != null) {
                int year = calendarView.getNowViewYear();
                int month = calendarView.getNowViewMonth();
                int day = calendarView.getNowViewDate();

                Calendar cal = Calendar.getInstance();
                // Only the date is set, so select carries the current time of day, while maxDate
                // is 23:59 today.
                cal.set(year, month - 1, day);

                long select = cal.getTimeInMillis();
                if (select > maxDate) {
                    AppUtils.showToast(context, R.string.periodcalendar_select_date_future);
                    return;
                }

                // Edit mode also enforces validRange, with the end widened by one day minus 1 ms;
                // e.g. validRange[1] at D 00:00 admits picks up to D 23:59:59.999.
                if (editing
                        && (select < validRange[0] || select > validRange[1] + 86400000L - 1L)) {
                    AppUtils.showToast(context, R.string.periodcalendar_continue_date_prompt);
                    return;
                }

                // Reached only after both checks pass; a save path may open a confirmation dialog
                // even though this dialog is then dismissed.
                saveDate(year, month, day);
            }

            dismiss();

        } else if (v == cancelButton) {
            dismiss();
        }
    }

    /**
     * The dialog receives touches its views did not consume; while autoDismiss is set, such a
     * touch closes it before the default handling runs.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (autoDismiss) {
            dismiss();
        }
        return super.onTouchEvent(event);
    }

}
