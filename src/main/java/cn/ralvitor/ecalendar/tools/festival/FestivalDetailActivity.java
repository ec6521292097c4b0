/*
 * Shows the details of one festival or personal date, with a count of days until its next
 * occurrence or since it passed. onCreate reads today's solar date, converts it to a lunar date,
 * binds the views and starts FestivalDetailLoadThread for the id passed in the intent. updateDays
 * chooses today's solar or lunar date as the origin from the record's dateType and calls
 * calculateDays, which returns the day count and stores the chosen occurrence's text and year in
 * festivalData. showFestival then fills the views from a record. Both entry points use fields that
 * onCreate fills (today's dates, unit strings, name arrays), so they must run after it.
 */
package cn.ralvitor.ecalendar.tools.festival;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.EActivity;
import cn.ralvitor.ecalendar.lunar.LunarCalendar;
import cn.ralvitor.ecalendar.model.FestivalData;
import cn.ralvitor.ecalendar.manager.AppUtils;

import java.util.Calendar;
import java.util.Date;

public class FestivalDetailActivity extends EActivity {
    private ViewGroup rootView;
    /**
     * calculateDays writes targetDate and targetYear into this object, not into the record passed
     * to updateDays.
     */
    FestivalData festivalData = new FestivalData();
    /**
     * Today's solar date with a 1-based month; it is the origin for solar records.
     */
    int curYear = 0;
    int curMonth = 0;
    int curDay = 0;
    /**
     * Today's lunar date from LunarCalendar.solarToLunar; it is the origin for lunar records.
     */
    int lunarYear = 0;
    int lunarMonth = 0;
    int lunarDay = 0;
    /**
     * Today's lunar leap-month flag. updateDays passes it for both solar and lunar records.
     */
    private boolean isLeap = false;
    /**
     * Defaults to 0 when the extra is absent; only -1 skips loading.
     */
    private int festivalId = 0;
    TextView daysView;
    Button firstButton;
    Button secondButton;
    TextView titleView;
    TextView statusView;
    LinearLayout solarLayout;
    LinearLayout lunarLayout;
    TextView solarDateView;
    TextView lunarDateView;
    TextView typeView;
    TextView weekView;
    Handler handler = new FestivalDetailHandler(this);
    /**
     * typeNames is indexed by type - 2 and weekNames by cycleType in showFestival.
     */
    String[] typeNames;
    String[] weekNames;
    private Typeface typeface;
    private String unitYear;
    private String unitMonth;
    private String unitDay;
    /**
     * Lunar month and day names, indexed by month - 1 and day - 1 in formatDate.
     */
    private String[] lunarMonths;
    private String[] lunarDays;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView adds content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_keepaccount);
        typeNames = getResources().getStringArray(R.array.festival_type_names);
        weekNames = getResources().getStringArray(R.array.weeks);
        unitYear = getResources().getString(R.string.year);
        unitMonth = getResources().getString(R.string.month);
        unitDay = getResources().getString(R.string.day);
        lunarMonths = LunarCalendar.monthNames;
        lunarDays = LunarCalendar.dayNames;
        Date date = new Date();
        // Date.getYear counts from 1900 and getMonth is 0-based, so 2024 comes back as 124 and
        // March as 2.
        this.curYear = 1900 + date.getYear();
        this.curMonth = 1 + date.getMonth();
        this.curDay = date.getDate();
        // The instance is discarded; only static members of LunarCalendar are used after this.
        new LunarCalendar();
        long[] lunar = LunarCalendar.solarToLunar(this.curYear, this.curMonth, this.curDay);
        this.lunarYear = (int) lunar[0];
        this.lunarMonth = (int) lunar[1];
        this.lunarDay = (int) lunar[2];
        // Any nonzero value in slot 6 marks today's lunar month as a leap month.
        this.isLeap = lunar[6] == 0 ? false : true;
        this.rootView = (ViewGroup) findViewById(R.id.rl_root);
        this.daysView = (TextView) findViewById(R.id.tv_days);
        this.titleView = (TextView) findViewById(R.id.tv_festival_name);
        this.statusView = (TextView) findViewById(R.id.tv_days_text);
        this.solarDateView = (TextView) findViewById(R.id.tv_solar_date);
        this.lunarDateView = (TextView) findViewById(R.id.tv_lunar_date);
        this.typeView = (TextView) findViewById(R.id.tv_type);
        this.weekView = (TextView) findViewById(R.id.tv_week);
        this.firstButton = (Button) findViewById(R.id.header_btn_back);
        this.secondButton = (Button) findViewById(R.id.header_btn_actiontext);
        this.solarLayout = (LinearLayout) findViewById(R.id.ll_solar);
        this.lunarLayout = (LinearLayout) findViewById(R.id.ll_lunar);
        this.typeface = Typeface.createFromAsset(getAssets(), "etouch_cg.ttf");
        this.daysView.setTypeface(this.typeface);
        this.daysView.getPaint().setFakeBoldText(true);
        // Each view gets its own listener object, and every one of them wraps this activity.
        this.firstButton.setOnClickListener(createClickListener());
        this.secondButton.setOnClickListener(createClickListener());
        this.solarLayout.setOnClickListener(createClickListener());
        this.lunarLayout.setOnClickListener(createClickListener());
        this.festivalId = getIntent().getIntExtra("festival_id", 0);
        // An id of 0, including the default, still starts the load; only -1 skips it.
        if (this.festivalId != -1) {
            int festivalId = this.festivalId;
            new FestivalDetailLoadThread(this, this, festivalId).start();
        }
        ViewGroup root = this.rootView;
        onViewsReady();
    }

    // Days from the origin date to the next occurrence of the target date for the given repeat type.
    private int calculateDays(boolean isSolar, int originYear, int originMonth, int originDay, boolean isLeap, int targetYear, int targetMonth, int targetDay, int caculateType) {
        // Side effect: festivalData.targetDate and targetYear are set to the occurrence the count
        // points at. Cycle type 0 counts to the fixed date and goes negative once it has passed.
        // Type 1 repeats yearly, 2 monthly and 3 weekly. Spans are milliseconds divided by
        // 86400000 and rounded to the nearest whole day, so a span across a daylight-saving shift
        // still counts its full days.
        int days;
        // The Date(year - 1900, month - 1, day) constructor rolls overflowing days into the next
        // month, for example 31 April becomes 1 May. This is why the repeating cases clamp the day
        // to the length that AppUtils.getMonthDays gives.
        if (isSolar) {
            int resultDay;
            switch (caculateType) {
                case 0: {
                    Date originDate = new Date(originYear - 1900, originMonth - 1, originDay);
                    // Example: origin 2024-03-01 and target 2024-03-10 give 9. The count is
                    // negative once the target date is behind the origin.
                    days = (int) Math.round((new Date(targetYear - 1900, targetMonth - 1, targetDay).getTime() - originDate.getTime()) / 86400000.0);
                    resultDay = targetDay;
                    break;
                }
                case 1: {
                    Date originDate = new Date(originYear - 1900, originMonth - 1, originDay);
                    Date targetDate = new Date(targetYear - 1900, targetMonth - 1, targetDay);
                    // after() is strict, so a stored date equal to today takes the recurrence path
                    // below.
                    if (targetDate.after(originDate)) {
                        days = (int) Math.round((targetDate.getTime() - originDate.getTime()) / 86400000.0);
                        resultDay = targetDay;
                        break;
                    }
                    Date fromDate = new Date(originYear - 1900, originMonth - 1, originDay);
                    // resultDay briefly holds the length of the target month in the origin year.
                    // For a date stored as 29 February, that length is 28 in a non-leap year.
                    resultDay = AppUtils.getMonthDays(isSolar, originYear, targetMonth, 0);
                    // Builds this year's occurrence, clamped to the month end. Example: stored
                    // 2020-02-29 with today 2023-03-01 gives 2023-02-28 minus 2023-03-01, which is
                    // -1.
                    days = (int) Math.round(((targetDay > resultDay ? new Date(originYear - 1900, targetMonth - 1, resultDay) : new Date(originYear - 1900, targetMonth - 1, targetDay)).getTime() - fromDate.getTime()) / 86400000.0);
                    // The clamped day is kept only when this year's occurrence is still ahead and
                    // the stored day is past the month end. Otherwise the stored day is restored.
                    if (days < 0 || targetDay <= resultDay) {
                        resultDay = targetDay;
                    }
                    // This year's occurrence has passed, so the next year is used, clamped to its
                    // month length. Continuing the example, 2024-02-29 minus 2023-03-01 gives 365.
                    if (days < 0) {
                        targetYear = originYear + 1;
                        int maxDay = AppUtils.getMonthDays(isSolar, targetYear, targetMonth, 0);
                        days = (int) Math.round(((resultDay > maxDay ? new Date(targetYear - 1900, targetMonth - 1, maxDay) : new Date(targetYear - 1900, targetMonth - 1, resultDay)).getTime() - fromDate.getTime()) / 86400000.0);
                        if (days >= 0 && resultDay > maxDay) {
                            resultDay = maxDay;
                        }
                        break;
                    }
                    targetYear = originYear;
                    break;
                }
                case 2: {
                    Date originDate = new Date(originYear - 1900, originMonth - 1, originDay);
                    Date targetDate = new Date(targetYear - 1900, targetMonth - 1, targetDay);
                    if (targetDate.after(originDate)) {
                        days = (int) Math.round((targetDate.getTime() - originDate.getTime()) / 86400000.0);
                        resultDay = targetDay;
                        break;
                    }
                    Date fromDate = new Date(originYear - 1900, originMonth - 1, originDay);
                    // For the monthly cycle the clamp uses the origin's current month. Example: a
                    // stored day of 31 with today 2024-04-10 clamps to 30 April, giving 20 days,
                    // and resultDay stays 30.
                    resultDay = AppUtils.getMonthDays(isSolar, originYear, originMonth, 0);
                    days = (int) Math.round(((targetDay > resultDay ? new Date(originYear - 1900, originMonth - 1, resultDay) : new Date(originYear - 1900, originMonth - 1, targetDay)).getTime() - fromDate.getTime()) / 86400000.0);
                    if (days < 0 || targetDay <= resultDay) {
                        resultDay = targetDay;
                    }
                    if (days < 0) {
                        // The occurrence in this month has passed, so the next month is used.
                        // December wraps to January and bumps originYear, which is a local copy.
                        // fromDate was built earlier, so the span is still measured from today.
                        targetMonth = originMonth + 1;
                        if (targetMonth > 12) {
                            originYear++;
                            targetMonth = 1;
                        }
                        int maxDay = AppUtils.getMonthDays(isSolar, originYear, targetMonth, 0);
                        days = (int) Math.round(((resultDay > maxDay ? new Date(originYear - 1900, targetMonth - 1, maxDay) : new Date(originYear - 1900, targetMonth - 1, resultDay)).getTime() - fromDate.getTime()) / 86400000.0);
                        if (days >= 0 && resultDay > maxDay) {
                            resultDay = maxDay;
                            targetYear = originYear;
                            break;
                        }
                        targetYear = originYear;
                        break;
                    }
                    // The occurrence falls on or after today in the current month.
                    targetMonth = originMonth;
                    targetYear = originYear;
                    break;
                }
                case 3: {
                    Date originDate = new Date(originYear - 1900, originMonth - 1, originDay);
                    Date targetDate = new Date(targetYear - 1900, targetMonth - 1, targetDay);
                    if (targetDate.after(originDate)) {
                        days = (int) Math.round((targetDate.getTime() - originDate.getTime()) / 86400000.0);
                        resultDay = targetDay;
                        break;
                    }
                    // farCalendar and toCalendar are used only for their day-of-week and date
                    // fields. The span is measured between midnight Dates, so the time of day left
                    // in the calendars does not matter.
                    Calendar farCalendar = Calendar.getInstance();
                    farCalendar.set(originYear, originMonth - 1, originDay);
                    Calendar toCalendar = Calendar.getInstance();
                    toCalendar.set(targetYear, targetMonth - 1, targetDay);
                    // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), and (target + 7 - origin)
                    // % 7 is the forward gap from 0 to 6. Example: origin Wednesday (4) and target
                    // Monday (2) give (2 + 3) % 7 = 5, and Wednesday plus 5 days is Monday.
                    int originWeekDay = 7 - farCalendar.get(Calendar.DAY_OF_WEEK);
                    farCalendar.add(Calendar.DATE, (toCalendar.get(Calendar.DAY_OF_WEEK) + originWeekDay) % 7);
                    targetYear = farCalendar.get(Calendar.YEAR);
                    targetMonth = farCalendar.get(Calendar.MONTH) + 1;
                    resultDay = farCalendar.get(Calendar.DAY_OF_MONTH);
                    Date fromDate = new Date(originYear - 1900, originMonth - 1, originDay);
                    // The result is always between 0 and 6, and 0 means the weekday is today.
                    days = (int) Math.round((new Date(targetYear - 1900, targetMonth - 1, resultDay).getTime() - fromDate.getTime()) / 86400000.0);
                    break;
                }
                // An unknown cycle type gives 0 days and keeps the stored date as the target.
                default:
                    days = 0;
                    resultDay = targetDay;
                    break;
            }
            this.festivalData.targetDate = formatDate(isSolar, targetYear, targetMonth, resultDay, true);
            this.festivalData.targetYear = targetYear;
        } else {
            // The lunar branch handles only the one-off and yearly cycles. Every other cycle type
            // gives 0.
            new LunarCalendar();
            switch (caculateType) {
                case 0:
                    days = LunarCalendar.daysBetween(originYear, originMonth, originDay, isLeap, targetYear, targetMonth, targetDay);
                    break;
                case 1:
                    // A stored lunar year after the current one is counted directly. Otherwise
                    // this lunar year's date is tried first, and the next year's date is used if
                    // that one has passed.
                    if (targetYear > originYear) {
                        days = LunarCalendar.daysBetween(originYear, originMonth, originDay, isLeap, targetYear, targetMonth, targetDay);
                    } else {
                        days = LunarCalendar.daysBetween(originYear, originMonth, originDay, isLeap, originYear, targetMonth, targetDay);
                        if (days < 0) {
                            targetYear = originYear + 1;
                            days = LunarCalendar.daysBetween(originYear, originMonth, originDay, isLeap, targetYear, targetMonth, targetDay);
                        } else {
                            targetYear = originYear;
                        }
                    }
                    break;
                default:
                    days = 0;
                    break;
            }
            // The month and day are used as 1-based indexes into the lunar name arrays, so they
            // must fall within those arrays.
            this.festivalData.targetDate = formatDate(isSolar, targetYear, targetMonth, targetDay, true);
            this.festivalData.targetYear = targetYear;
        }
        return days;
    }

    private View.OnClickListener createClickListener() {
        return new FestivalDetailClickListener(this);
    }

    /**
     * dateType 0 counts from today's solar date; any other value counts from today's lunar date.
     * The count goes into f.days.
     */
    public final void updateDays(FestivalData f) {
        if (f.dateType == 0) {
            f.days = calculateDays(true, this.curYear, this.curMonth, this.curDay, this.isLeap, f.year, f.month, f.day, f.cycleType);
        } else {
            f.days = calculateDays(false, this.lunarYear, this.lunarMonth, this.lunarDay, this.isLeap, f.year, f.month, f.day, f.cycleType);
        }
    }

    /**
     * Pads each part to two digits, so (9, 5) gives "09:05" and (14, 30) gives "14:30".
     */
    static String formatTime(int hours, int time) {
        String hourText;
        String minuteText;
        if (hours < 10) {
            hourText = "0" + hours;
        } else {
            hourText = "" + hours;
        }
        StringBuffer buffer = new StringBuffer().append(hourText).append(":");
        if (time < 10) {
            minuteText = "0" + time;
        } else {
            minuteText = "" + time;
        }
        return buffer.append(minuteText).toString();
    }

    /**
     * The year appears only when time is true. Solar parts are plain digits followed by the unit
     * strings, for example 2024, 3 and 8 with time true give "2024" + unitYear + "3" + unitMonth +
     * "8" + unitDay. Lunar parts come from the name arrays.
     */
    final String formatDate(boolean isSolar, int year, int month, int day, boolean time) {
        return new StringBuilder(String.valueOf(time ? new StringBuilder(String.valueOf(String.valueOf(year))).append(this.unitYear).toString() : "")).append(isSolar ? new StringBuilder(String.valueOf(String.valueOf(month))).append(this.unitMonth).toString() : this.lunarMonths[month - 1]).append(isSolar ? new StringBuilder(String.valueOf(String.valueOf(day))).append(this.unitDay).toString() : this.lunarDays[day - 1]).toString();
    }

    static void showFestival(FestivalDetailActivity activity, FestivalData festival) {
        activity.titleView.setText(festival.name);
        String prefix = "";
        // Types 2 and 3 show a count of years from festival.targetYear - festival.year. Example:
        // 2024 - 1990 gives "[34" + the type's suffix string + "] ".
        if (festival.type == 2) {
            prefix = "[" + (festival.targetYear - festival.year) + activity.getResources().getString(R.string.suiyi) + "] ";
        } else if (festival.type == 3) {
            prefix = "[" + (festival.targetYear - festival.year) + activity.getResources().getString(R.string.zhouniang) + "] ";
        }
        // Zero days counts as "to come". The number shown is the absolute value, so the status
        // text carries the direction.
        String status = festival.days >= 0
                ? prefix + activity.getResources().getString(R.string.festival_days_to_come)
                : prefix + activity.getResources().getString(R.string.festival_days_passed);
        activity.statusView.setText(status);
        activity.daysView.setText(String.valueOf(Math.abs(festival.days)));
        // Both date lines use the record's own calendar (solar when dateType is 0). One shows the
        // start date and time and the other the end, and the year is shown only for types above 1.
        activity.solarDateView.setText(activity.formatDate(festival.dateType == 0, festival.year, festival.month, festival.day, festival.type > 1)
                + " " + formatTime(festival.hour, festival.minute));
        activity.lunarDateView.setText(activity.formatDate(festival.dateType == 0, festival.endYear, festival.endMonth, festival.endDay, festival.type > 1)
                + " " + formatTime(festival.endHour, festival.endMinute));
        // Types 0 and 1 are plain festivals and hide the second header button. Higher types index
        // typeNames from 0.
        if (festival.type <= 1) {
            activity.secondButton.setVisibility(View.GONE);
            activity.typeView.setText(activity.getResources().getString(R.string.festival_type_festival));
        } else {
            activity.secondButton.setVisibility(View.VISIBLE);
            activity.typeView.setText(activity.typeNames[festival.type - 2]);
        }
        // cycleType must be a valid index into the weeks array.
        activity.weekView.setText(activity.weekNames[festival.cycleType]);
    }
}
