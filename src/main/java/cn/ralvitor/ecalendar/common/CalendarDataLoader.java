/*
 * Turns stored calendar records into per-day data for a Gregorian month view, a one-day list and
 * reminder notices. It also computes the dates of recurring events and of four festivals that
 * follow a rule. buildMonthDays creates one CnDayBean per day with lunar, solar-term and holiday
 * details. When asked, it then has applyEventsToDays read the month's rows from CalendarDatabase
 * and place each row on the days its Gregorian or lunar cycle reaches; refreshDayEvents clears
 * those results and places the rows again on the same list. loadDaySchedules and loadDayNotices
 * filter one date's rows by the same cycle rules and append any festival on that date, while
 * calcNextOccurrence and calcDaysBetween supply the day counts these checks and
 * buildFestivalNotice use. The methods that read the ringManager and appSettings fields first
 * assign them, so the fields carry no state from one call to the next.
 */
package cn.ralvitor.ecalendar.common;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.CnDayBean;
import cn.ralvitor.ecalendar.bean.EcalendarLightBean;
import cn.ralvitor.ecalendar.bean.EcalendarNoticeLightBean;
import cn.ralvitor.ecalendar.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.manager.CalendarDatabase;
import cn.ralvitor.ecalendar.manager.HolidayManager;
import cn.ralvitor.ecalendar.nongliManager.CnJieQiManager;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class CalendarDataLoader {

    /**
     * Read through getFlag with a festival id as a string, such as "-1"; a stored flag makes that
     * festival's isRing 2 when tips are shown.
     */
    private EcalendarPrefs ringManager;

    /**
     * Settings singleton. isShowTips gates the rings of festival entries and of sub_catId 998/999,
     * while isShowGuide and isAutoSync gate the rings of other sub-categories in
     * applyEventsToDays.
     */
    private AppSettings appSettings;

    /**
     * Fills each day bean in data with the events, festival entries, health values and tally flags
     * of its date. data must hold consecutive days of one Gregorian month starting at day 1, so
     * that list index equals date minus 1. At least two days are needed, because the
     * last-lunar-month test reads the last two entries. Every placement adds to eventNum,
     * festivalList and oneDayAllData, so the list must be new (buildMonthDays) or cleared first
     * (refreshDayEvents), or items are counted twice.
     */
    private void applyEventsToDays(Context context, ArrayList<CnDayBean> data) {
        ApplicationManager mApp = (ApplicationManager) context.getApplicationContext();
        String notebookPassword = AppSettings.getInstance(context).getNotebookPassword();
        boolean notebookLocked = !TextUtils.isEmpty(notebookPassword);
        // Type 1 rows are dropped below only when a notebook password is stored and the app is
        // locked.
        if (notebookLocked) {
            notebookLocked = AppSettings.getInstance(ApplicationManager.appContext).isAppLocked();
        }

        // Start time for the duration that is logged once the festivals have been added.
        long starTime = System.currentTimeMillis();

        // The first day gives the Gregorian year and month being filled; every Gregorian cycle
        // check below compares a row's start date against these two values.
        int fyear = data.get(0).normalYear;
        int fmonth = data.get(0).normalMonth;

        // Lunar year and month of day 1, the first of the two lunar months that the lunar cases
        // place rows into.
        int fchyear = data.get(0).chinaYear;
        int fchmonth = data.get(0).chinaMonth;

        // fchdateFirst anchors the index arithmetic for lunar rows: lunar day d of the first lunar
        // month sits at list index d - fchdateFirst.
        int fchyearFirst = fchyear;
        int fchmonthFirst = fchmonth;
        int fchdateFirst = data.get(0).chinaDate;
        boolean fIsLeapMonth = data.get(0).isLeapMonth;

        int index = data.size() - 1;

        // When the final day opens a new lunar month and the day before it is already in a month
        // other than day 1's, the Gregorian month touches three lunar months, and the middle one
        // is taken as the last. Example: day 1 is in lunar month 3, month 4 begins on the 2nd and
        // month 5 on the 31st, so fchmonthLast becomes 4 and month 5's single day gets no lunar
        // rows.
        if ((data.get(data.size() - 1 - 0).chinaMonth != data.get(data.size() - 1 - 1).chinaMonth) && (fchmonth != data.get(data.size() - 1 - 1).chinaMonth)) {
            index = data.size() - 2;//不直接取chinaMonth字段作最后一个月
        }

        // Year, month and leap flag of the last lunar month handled, read from the entry chosen
        // just above.
        int fchyearLast = data.get(index).chinaYear;
        int fchmonthLast = data.get(index).chinaMonth;
        boolean fIsLeapMonthLast = data.get(index).isLeapMonth;

        int ds = data.size();

        // Lengths of the first and last lunar months, leap flag included. limit is added when
        // mapping a day of the next lunar month to a list index, and both values cap lunar start
        // days, so that a 30th lands on the 29th of a 29-day month.
        int limit = AppUtils.getMonthDays(false, fchyear, fchmonth, fIsLeapMonth ? 1 : 0);
        int limitLast = AppUtils.getMonthDays(false, fchyearLast, fchmonthLast, fIsLeapMonthLast ? 1 : 0);

        // 查询出所有事件
        CalendarDatabase db = CalendarDatabase.getInstance(context);
        // Rows from this query are placed only by the cycle logic below. Columns 0 to 28 are read
        // by position, so their order must match the query's select list.
        Cursor c = db.getEventsByDateRange(fyear, fmonth, fchyearFirst, fchmonthFirst, fchyearLast, fchmonthLast);

        // Zodiac sign names handed to getAstroName for birthday rows.
        String[] sAstro = context.getResources().getStringArray(R.array.astro);

        appSettings = AppSettings.getInstance(context);
        // Read once per call rather than per row; they only decide whether a row keeps its ring,
        // never whether it is placed.
        boolean s = appSettings.isShowTips();
        boolean showSeastion = appSettings.isShowGuide();
        boolean showType = appSettings.isAutoSync();
        EcalendarLightBean lb;
        // A null or empty cursor places nothing from the database, but the festival steps after
        // the loop still run.
        if (c != null && c.moveToFirst())
            do {

                int type = c.getInt(5);
                int catId = c.getInt(8);
                int sub_catId = c.getInt(28);

                // Inside this do-while, continue jumps to the moveToNext test, so a skipped row
                // still advances the cursor instead of looping on it.
                if (type == 1 && notebookLocked)
                    continue;
                // A new bean is made for each row. The weekly, every-N-days and daily cases may
                // attach this one instance to several days.
                lb = new EcalendarLightBean();
                lb.id = c.getInt(0);
                lb.sid = c.getString(1); // sid string
                lb.flag = c.getInt(2);
                lb.isSyn = c.getInt(3); // 是否同步过; 0表示没, 1表示同步过

                lb.lineType = type; // linetype type 记事类型 鸡毛 事件, 生活记
                lb.title = c.getString(6); // title
                // title may later be stripped of markup or given age text, while sourceTitle keeps
                // the stored text (notebook rows reset it just below).
                lb.sourceTitle = c.getString(6);
                lb.note = c.getString(7); // note
                lb.catId = catId;
                lb.sub_catId = sub_catId;
                // Rows without a sub-category, except notebook rows, move catId into sub_catId and
                // set catId to -1. All later tests on sub_catId (998, 1000, 1003, 6001 and so on)
                // then see the category value, and -1 tells the title fallback below which field
                // to use.
                if (lb.sub_catId == 0 && lb.lineType != 1) {
                    lb.sub_catId = lb.catId;
                    lb.catId = -1;
                }
                // A blank title falls back to the category name, taken from sub_catId when the swap
                // above set catId to -1. title must be non-null because trim is called on it.
                lb.title = TextUtils.isEmpty(lb.title.trim()) ? AppUtils.getSubCatName(context, lb.catId == -1 ? lb.sub_catId : lb.catId) : lb.title;

                lb.isRing = c.getInt(9); // 记事提醒方式 ; 0表示无提醒
                lb.isNormal = c.getInt(11); // 0表示农历事件, 1表示公历事件
                lb.syear = c.getInt(12);
                lb.smonth = c.getInt(13);
                lb.sdate = c.getInt(14);
                lb.shour = c.getInt(15);
                lb.sminute = c.getInt(16);

                // cycle picks the repeat rule in the placement switches. cycleWeek is that rule's
                // parameter: a weekday bit mask for weekly rows, and the step N for every-N-months
                // and every-N-days rows.
                lb.cycle = c.getInt(23);
                lb.cycleWeek = c.getInt(24);
                lb.data = c.getString(25);
                // lineType decides how the data column is parsed and which needShowViewType the
                // item gets; lineType 3 leaves needShowViewType unset here.
                switch (lb.lineType) {

                    case 1: {
                        if (notebookLocked) {
                            continue;
                        }
                        lb.needShowViewType = 0;
                        lb.jsonStringToBean(lb.data);
                        String degub = lb.title;
                        lb.sourceTitle = lb.title;
                        if (degub.contains("<inputs")) {
                            lb.todolist = AppUtils.parseTodoList(degub);
                            degub = degub.replaceAll("<inputs.*?</inputs>", "");
                        }
                        degub = degub.replaceAll("(<.*?>)|\n", "");
                        lb.title = degub;
                        lb.note = lb.getNewTitle();
                        lb.getTitle(lb.title);

                        break;
                    }
                    case 3:
                        // lineType 3 and 4 only parse the data column into the bean here; their
                        // placement on days happens in the cycle switch below, like every other
                        // type.
                        lb.getAlldayTaskFromData(lb.data);
                        break;
                    case 4: {
                        lb.needShowViewType = 6;
                        lb.jsonStringToBean4Todo(lb.data);
                        break;
                    }
                    case 6:
                        // Health rows write one value onto their day, chosen by sub_catId. sdate
                        // is used directly as the day of the month, so it must be a date of the
                        // viewed month. mood and aiai go through Integer.valueOf, which throws
                        // NumberFormatException on a non-numeric value. These rows then fall
                        // through to the cycle placement like any other.
                        if (lb.sub_catId == 6004) {
                            data.get(lb.sdate - 1).temp = lb.getHealthData("temp", lb.data);
                        } else if (lb.sub_catId == 6003) {
                            data.get(lb.sdate - 1).weight = lb.getHealthData("weight", lb.data);
                        } else if (lb.sub_catId == 6001) {
                            data.get(lb.sdate - 1).type = lb.getHealthData("type", lb.data);
                        } else if (lb.sub_catId == 6005) {
                            data.get(lb.sdate - 1).symptom = lb.getHealthData("Symptom", lb.data);
                        } else if (lb.sub_catId == 6006) {
                            data.get(lb.sdate - 1).mood = Integer.valueOf(lb.getHealthData("mood", lb.data));
                        } else if (lb.sub_catId == 6002) {
                            data.get(lb.sdate - 1).aiai = Integer.valueOf(lb.getHealthData("type", lb.data));
                        }
                        break;
                    case 7:
                        // Tally rows mark their day through isHasTallyData. Like health rows, they
                        // index data by sdate - 1 without first checking it against the month's
                        // length.
                        lb.stringDataToBean4Tally(lb.data);
                        data.get(lb.sdate - 1).isHasTallyData = true;
                        lb.needShowViewType = 8;
                        break;
                    // Any lineType not listed, including 2, uses view type 1.
                    default:
                        lb.needShowViewType = 1;
                        break;
                }

                // The three tests are exclusive, so at most one applies to a row, and each only
                // clears isRing. The row is still placed and counted below.
                if (!s && (lb.sub_catId == 998 || lb.sub_catId == 999)) {//节气和24时节气
                    lb.isRing = 0;
                } else if (!showType && lb.sub_catId == 1000) {//是否开启同步行事历
                    lb.isRing = 0;
                } else if (!showSeastion && (lb.sub_catId > 1000 && lb.sub_catId != 5001)) {//是否开启显示生活记
                    lb.isRing = 0;
                }

                // Birthday rows (sub_catId 1003) always get an icon. When a birth year is stored,
                // they also get a sign and an animal year in brackets, which the yearly cases
                // append to a lineType 2 title.
                if (lb.sub_catId == 1003) {
                    lb.getBirIconPic();
                    if (lb.syear != 0) {
                        lb.astroName = AppUtils.getAstroName(sAstro, lb.syear, lb.smonth, lb.sdate, lb.isNormal);
                        lb.animalYear = AppUtils.getAnimalYear(lb.syear, lb.smonth, lb.sdate, lb.isNormal);
                        lb.animalYear = "(" + lb.animalYear + ")";
                    }
                }

                // Gregorian placement. Each case writes through index sdate - 1, after limiting
                // sdate to the month's length where the case needs it.
                if (lb.isNormal == 1) {// 公历事件
                    switch (lb.cycle) {
                        case 0:// 不重复
                            // 没有把跨月的不重复事件挑出来
                            if (lb.sdate <= ds) {
                                // A lineType 2 row also goes into the day's festivalList as a
                                // small JSON object holding title and sub_catId. A JSONException
                                // from put is swallowed, so the row is left out of that list but
                                // is still counted and added below.
                                if (lb.lineType == 2) {
                                    try {
                                        // festivalList is created on first use; a day with no such
                                        // entries keeps it null, so readers must allow for null.
                                        if (data.get(lb.sdate - 1).festivalList == null)
                                            data.get(lb.sdate - 1).festivalList = new ArrayList<JSONObject>();
                                        JSONObject jo = new JSONObject();
                                        jo.put("title", lb.title);
                                        jo.put("sub_catId", lb.sub_catId);
                                        data.get(lb.sdate - 1).festivalList.add(jo);
                                    } catch (Exception e) {
                                    }
                                }
                                if (lb.sub_catId != 5001)
                                    data.get(lb.sdate - 1).eventNum++;
                                data.get(lb.sdate - 1).addOneBean2oneDayAllData(lb);
                            }

                            break;
                        case 1:// 每年
                            // Yearly: a start day past this month's end is moved to the last day,
                            // so a 31st shows on the 30th of a 30-day month. The row shows from
                            // its start year onward, and its start month is not compared here.
                            if (lb.sdate > ds)
                                lb.sdate = ds;
                            if (fyear >= lb.syear) {
                                if (lb.lineType == 2) {
                                    try {
                                        if (data.get(lb.sdate - 1).festivalList == null)
                                            data.get(lb.sdate - 1).festivalList = new ArrayList<JSONObject>();
                                        JSONObject jo = new JSONObject();
                                        jo.put("title", lb.title);
                                        jo.put("sub_catId", lb.sub_catId);
                                        data.get(lb.sdate - 1).festivalList.add(jo);
                                        // Age text is appended after the JSON entry was built, so
                                        // festivalList keeps the plain title while the bean's
                                        // title gains the extra text. A birthday gets age, animal
                                        // year and sign; sub_catId 1004 gets the age only.
                                        // getAgeText receives fyear - syear, for example 30 for a
                                        // row that began 30 years earlier, and nothing when syear
                                        // is 0.
                                        if (lb.sub_catId == 1003) {
                                            lb.title = lb.title + (lb.syear > 0 ? AppUtils.getAgeText(fyear - lb.syear, lb.sub_catId) : "") + "  " + lb.animalYear + "  " + lb.astroName;
                                        } else if (lb.sub_catId == 1004) {
                                            lb.title = lb.title + (lb.syear > 0 ? AppUtils.getAgeText(fyear - lb.syear, lb.sub_catId) : "");
                                        }
                                    } catch (Exception e) {
                                    }
                                }
                                // Unlike the one-off case, a yearly row with sub_catId 5001 also
                                // counts in eventNum.
                                data.get(lb.sdate - 1).eventNum++;
                                data.get(lb.sdate - 1).addOneBean2oneDayAllData(lb);
                            }
                            break;
                        case 2:// 每月
                            // Monthly: shown on the same day number in every month from the start
                            // month on, and clamped to the month's last day.
                            if ((fyear > lb.syear) || (fyear == lb.syear && fmonth >= lb.smonth)) {

                                if (lb.sdate > ds)
                                    lb.sdate = ds;
                                if (lb.lineType == 2) {
                                    try {
                                        if (data.get(lb.sdate - 1).festivalList == null)
                                            data.get(lb.sdate - 1).festivalList = new ArrayList<JSONObject>();
                                        JSONObject jo = new JSONObject();
                                        jo.put("title", lb.title);
                                        jo.put("sub_catId", lb.sub_catId);
                                        data.get(lb.sdate - 1).festivalList.add(jo);
                                    } catch (Exception e) {
                                    }
                                }
                                data.get(lb.sdate - 1).eventNum++;
                                data.get(lb.sdate - 1).addOneBean2oneDayAllData(lb);

                            }
                            break;
                        case 3:// 每周
                            // Weekly: nothing is shown before the start month. Each day whose
                            // weekPosition bit is set in cycleWeek gets the row, and in the start
                            // month only days on or after the start date do.
                            if (!((fyear > lb.syear) || (fyear == lb.syear && fmonth >= lb.smonth)))
                                break;
                            for (CnDayBean b3 : data) {
                                // This one lb is added to every matching day, and its
                                // syear/smonth/sdate are rewritten to each match, so after the
                                // loop they hold the last match. In the start month the >= test
                                // compares against the rewritten sdate, which still gives the
                                // right days because the days are visited in ascending order.
                                if (isWeekdayInMask(b3.weekPosition, lb.cycleWeek)) {
                                    if (fyear == lb.syear && fmonth == lb.smonth) {
                                        if (b3.normalDate >= lb.sdate) {
                                            lb.syear = b3.normalYear;
                                            lb.smonth = b3.normalMonth;
                                            lb.sdate = b3.normalDate;

                                            if (lb.lineType == 2) {
                                                try {
                                                    if (data.get(lb.sdate - 1).festivalList == null)
                                                        data.get(lb.sdate - 1).festivalList = new ArrayList<JSONObject>();
                                                    JSONObject jo = new JSONObject();
                                                    jo.put("title", lb.title);
                                                    jo.put("sub_catId", lb.sub_catId);
                                                    data.get(lb.sdate - 1).festivalList.add(jo);
                                                } catch (Exception e) {
                                                }
                                            }
                                            if (lb.sub_catId != 5001)
                                                data.get(lb.sdate - 1).eventNum++;
                                            data.get(lb.sdate - 1).addOneBean2oneDayAllData(lb);
                                        }
                                    } else {
                                        lb.syear = b3.normalYear;
                                        lb.smonth = b3.normalMonth;
                                        lb.sdate = b3.normalDate;
                                        if (lb.lineType == 2) {
                                            try {
                                                if (data.get(lb.sdate - 1).festivalList == null)
                                                    data.get(lb.sdate - 1).festivalList = new ArrayList<JSONObject>();
                                                JSONObject jo = new JSONObject();
                                                jo.put("title", lb.title);
                                                jo.put("sub_catId", lb.sub_catId);
                                                data.get(lb.sdate - 1).festivalList.add(jo);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        if (lb.sub_catId != 5001)
                                            data.get(lb.sdate - 1).eventNum++;
                                        data.get(lb.sdate - 1).addOneBean2oneDayAllData(lb);
                                    }
                                }
                            }

                            break;

                        case 4:// 每几个月
                            // Every N months, with N held in cycleWeek. m counts whole months from
                            // the start month: for a start in month 11 and a view of month 5 of
                            // the next year, m = 12 + 5 - 11 = 6, shown when cycleWeek divides 6
                            // (such as 2, 3 or 6). cycleWeek 0 would make the modulo throw
                            // ArithmeticException.
                            if ((fyear > lb.syear) || (fyear == lb.syear && fmonth >= lb.smonth)) {
                                int m = (fyear - lb.syear) * 12 + fmonth - lb.smonth;
                                if (m % lb.cycleWeek == 0) {
                                    if (lb.sdate > ds)
                                        lb.sdate = ds;
                                    // Every-N-months rows are counted and added, but get no
                                    // festivalList entry even for lineType 2.
                                    data.get(lb.sdate - 1).eventNum++;
                                    data.get(lb.sdate - 1).addOneBean2oneDayAllData(lb);
                                }
                            }
                            break;
                        case 5:// 每n天
                            // Every N days: nothing is shown before the start month, and each day
                            // of the month is tested in turn.
                            if (!((fyear > lb.syear) || (fyear == lb.syear && fmonth >= lb.smonth)))
                                break;
                            for (CnDayBean cnDayBean2 : data) {
                                // calcNextOccurrence with cycle type 0 returns the signed day
                                // count from lb's current date to this day. Because each match
                                // moves lb's date, the next match is measured from the previous
                                // one: with N = 4 and a start on the 3rd, days 3, 7, 11 and so on
                                // match. A negative gap can also divide N (-4 % 4 is 0), which is
                                // why the start month only accepts days on or after sdate.
                                int[] d1 = calcNextOccurrence(true, lb.syear, lb.smonth, lb.sdate, false, cnDayBean2.normalYear, cnDayBean2.normalMonth, cnDayBean2.normalDate, 0, 0);
                                if (d1[0] % lb.cycleWeek == 0) {
                                    if (fyear == lb.syear && fmonth == lb.smonth) {
                                        if (cnDayBean2.normalDate >= lb.sdate) {
                                            lb.syear = cnDayBean2.normalYear;
                                            lb.smonth = cnDayBean2.normalMonth;
                                            lb.sdate = cnDayBean2.normalDate;
                                            data.get(lb.sdate - 1).eventNum++;
                                            data.get(lb.sdate - 1).addOneBean2oneDayAllData(lb);
                                        }
                                    } else {
                                        lb.syear = cnDayBean2.normalYear;
                                        lb.smonth = cnDayBean2.normalMonth;
                                        lb.sdate = cnDayBean2.normalDate;
                                        data.get(lb.sdate - 1).eventNum++;
                                        data.get(lb.sdate - 1).addOneBean2oneDayAllData(lb);
                                    }
                                }
                            }

                            break;
                        case 6:// 每天
                            // Daily: every day of a month after the start month, and from sdate on
                            // in the start month. Each match rewrites lb's date, as in the weekly
                            // case.
                            if (!((fyear > lb.syear) || (fyear == lb.syear && fmonth >= lb.smonth)))
                                break;
                            for (CnDayBean b5 : data) {
                                if (fyear == lb.syear && fmonth == lb.smonth) {
                                    if (b5.normalDate >= lb.sdate) {
                                        lb.syear = b5.normalYear;
                                        lb.smonth = b5.normalMonth;
                                        lb.sdate = b5.normalDate;
                                        data.get(lb.sdate - 1).eventNum++;
                                        data.get(lb.sdate - 1).addOneBean2oneDayAllData(lb);
                                    }

                                } else {
                                    lb.syear = b5.normalYear;
                                    lb.smonth = b5.normalMonth;
                                    lb.sdate = b5.normalDate;
                                    data.get(lb.sdate - 1).eventNum++;
                                    data.get(lb.sdate - 1).addOneBean2oneDayAllData(lb);
                                }
                            }

                            break;

                    }
                } else if (lb.isNormal == 0) {// 农历事件
                    // Lunar placement. Day d of the first lunar month maps to index d -
                    // fchdateFirst, and day d of the next lunar month to d + limit - fchdateFirst;
                    // indices outside 0 to ds - 1 are dropped. Example: day 1 is lunar day 20 of a
                    // 30-day month, so lunar day 25 goes to index 5 (the 6th) and day 3 of the
                    // next month to 3 + 30 - 20 = 13 (the 14th). Lunar cycles other than 0, 1 and
                    // 2 place nothing.
                    switch (lb.cycle) {
                        case 0:// 不重复
                            if (lb.syear == fchyear && lb.smonth == fchmonth) {
                                // A day past the lunar month's length, such as a 30th in a 29-day
                                // month, is moved to the last day.
                                if (lb.sdate > limit)
                                    lb.sdate = limit;

                                int num = lb.sdate - fchdateFirst;
                                if (num >= 0 && num < ds) {
                                    if (lb.lineType == 2) {
                                        try {
                                            if (data.get(num).festivalList == null)
                                                data.get(num).festivalList = new ArrayList<JSONObject>();
                                            JSONObject jo = new JSONObject();
                                            jo.put("title", lb.title);
                                            jo.put("sub_catId", lb.sub_catId);
                                            data.get(num).festivalList.add(jo);
                                        } catch (Exception e) {
                                        }
                                    }
                                    data.get(num).eventNum++;
                                    data.get(num).addOneBean2oneDayAllData(lb);
                                }
                            }

                            // The same row is tested against the last lunar month; its day is
                            // offset by the whole length of the first lunar month. The bounds
                            // check rejects the result when both months are one and the same.
                            if (lb.syear == fchyearLast && lb.smonth == fchmonthLast) {
                                if (lb.sdate > limitLast)
                                    lb.sdate = limitLast;

                                int num = lb.sdate + limit - fchdateFirst;
                                if (num >= 0 && num < ds) {
                                    if (lb.lineType == 2) {
                                        try {
                                            if (data.get(num).festivalList == null)
                                                data.get(num).festivalList = new ArrayList<JSONObject>();
                                            JSONObject jo = new JSONObject();
                                            jo.put("title", lb.title);
                                            jo.put("sub_catId", lb.sub_catId);
                                            data.get(num).festivalList.add(jo);
                                        } catch (Exception e) {
                                        }
                                    }
                                    data.get(num).eventNum++;
                                    data.get(num).addOneBean2oneDayAllData(lb);
                                }
                            }

                            break;
                        case 1:// 每年
                            // Yearly lunar: matched on lunar month alone, from the start year on,
                            // once against the first lunar month and once against the last.
                            if (lb.smonth == fchmonth && fchyear >= lb.syear) {
                                if (lb.sdate > limit)
                                    lb.sdate = limit;

                                int num = lb.sdate - fchdateFirst;
                                if (num >= 0 && num < ds) {
                                    if (lb.lineType == 2) {
                                        try {
                                            CnDayBean day = data.get(num);
                                            // This break leaves the switch on cycle, not just the
                                            // try. A lineType 2 row landing on a day of a leap
                                            // ninth month is neither counted nor added, and the
                                            // last-month block below is skipped for it.
                                            if (day.isLeapMonth && day.chinaMonth == 9) {
                                                break;
                                            }
                                            if (data.get(num).festivalList == null)
                                                data.get(num).festivalList = new ArrayList<JSONObject>();
                                            JSONObject jo = new JSONObject();
                                            jo.put("title", lb.title);
                                            jo.put("sub_catId", lb.sub_catId);
                                            data.get(num).festivalList.add(jo);
                                            if (lb.sub_catId == 1003) {
                                                lb.title = lb.title + (lb.syear > 0 ? AppUtils.getAgeText(fchyear - lb.syear, lb.sub_catId) : "") + "  " + lb.animalYear + "  " + lb.astroName;
                                            } else if (lb.sub_catId == 1004) {
                                                lb.title = lb.title + (lb.syear > 0 ? AppUtils.getAgeText(fchyear - lb.syear, lb.sub_catId) : "");
                                            }
                                        } catch (Exception e) {
                                        }
                                    }
                                    data.get(num).eventNum++;
                                    data.get(num).addOneBean2oneDayAllData(lb);
                                }
                            }

                            if (lb.smonth == fchmonthLast && fchyearLast >= lb.syear) {
                                if (lb.sdate > limitLast)
                                    lb.sdate = limitLast;

                                int num = lb.sdate + limit - fchdateFirst;
                                if (num >= 0 && num < ds) {
                                    if (lb.lineType == 2) {
                                        try {
                                            if (data.get(num).festivalList == null)
                                                data.get(num).festivalList = new ArrayList<JSONObject>();
                                            JSONObject jo = new JSONObject();
                                            jo.put("title", lb.title);
                                            jo.put("sub_catId", lb.sub_catId);
                                            data.get(num).festivalList.add(jo);
                                            if (lb.sub_catId == 1003) {
                                                // Age here is counted from fchyearLast, so in a
                                                // Gregorian month that crosses the lunar new year,
                                                // the part after the crossing uses the later lunar
                                                // year.
                                                lb.title = lb.title + (lb.syear > 0 ? AppUtils.getAgeText(fchyearLast - lb.syear, lb.sub_catId) : "") + "  " + lb.animalYear + "  " + lb.astroName;
                                            } else if (lb.sub_catId == 1004) {
                                                lb.title = lb.title + (lb.syear > 0 ? AppUtils.getAgeText(fchyearLast - lb.syear, lb.sub_catId) : "");
                                            }
                                        } catch (Exception e) {
                                        }
                                    }
                                    data.get(num).eventNum++;
                                    data.get(num).addOneBean2oneDayAllData(lb);
                                }
                            }

                            break;
                        case 2:// 每月
                            // Monthly lunar: from the start month on, the row is placed on its day
                            // number in both the first and the last lunar month, so it can appear
                            // twice in one Gregorian month. A clamp to limit made in the first
                            // block stays in sdate when the second block runs.
                            if (fchyear > lb.syear || (fchyear == lb.syear && fchmonth >= lb.smonth)) {
                                if (lb.sdate > limit)
                                    lb.sdate = limit;

                                int num1 = lb.sdate - fchdateFirst;
                                if (num1 >= 0 && num1 < ds) {
                                    if (lb.lineType == 2) {
                                        try {
                                            if (data.get(num1).festivalList == null)
                                                data.get(num1).festivalList = new ArrayList<JSONObject>();
                                            JSONObject jo = new JSONObject();
                                            jo.put("title", lb.title);
                                            jo.put("sub_catId", lb.sub_catId);
                                            data.get(num1).festivalList.add(jo);
                                        } catch (Exception e) {
                                        }
                                    }
                                    data.get(num1).eventNum++;
                                    data.get(num1).addOneBean2oneDayAllData(lb);
                                }
                            }

                            if (fchyearLast > lb.syear || (fchyearLast == lb.syear && fchmonthLast >= lb.smonth)) {
                                if (lb.sdate > limitLast)
                                    lb.sdate = limitLast;

                                int num1 = lb.sdate + limit - fchdateFirst;
                                if (num1 >= 0 && num1 < ds) {
                                    if (lb.lineType == 2) {
                                        try {
                                            if (data.get(num1).festivalList == null)
                                                data.get(num1).festivalList = new ArrayList<JSONObject>();
                                            JSONObject jo = new JSONObject();
                                            jo.put("title", lb.title);
                                            jo.put("sub_catId", lb.sub_catId);
                                            data.get(num1).festivalList.add(jo);
                                        } catch (Exception e) {
                                        }
                                    }
                                    data.get(num1).eventNum++;
                                    data.get(num1).addOneBean2oneDayAllData(lb);
                                }
                            }
                            break;
                    }

                }
            } while (c.moveToNext());
        if (c != null)
            c.close();

        // The four festivals are added after all stored rows, each with sub_catId 999 in
        // festivalList, a raised eventNum whatever the settings, and a bean from
        // buildFestivalBean. If a date helper returns -1, data.get(-2) throws and the catch skips
        // that festival.
        if (fmonth == 5) {// 母亲节
            int day = getMothersDayDate(fyear, fmonth);
            int daynum = day - 1;
            try {
                if (data.get(daynum).festivalList == null)
                    data.get(day - 1).festivalList = new ArrayList<JSONObject>();
                JSONObject jo = new JSONObject();
                jo.put("title", context.getString(R.string.mother_day) + " ");
                jo.put("sub_catId", 999);
                data.get(day - 1).festivalList.add(jo);
                data.get(day - 1).eventNum++;
                EcalendarLightBean mothersDayLb = buildFestivalBean(context, fyear, fmonth, day);
                data.get(day - 1).addOneBean2oneDayAllData(mothersDayLb);
            } catch (Exception e) {
            }
        }
        // Father's day follows the same steps in June, using getFathersDayDate for the day.
        if (fmonth == 6) {// 父亲节
            int day = getFathersDayDate(fyear, fmonth);
            int daynum = day - 1;
            try {
                if (data.get(daynum).festivalList == null)
                    data.get(day - 1).festivalList = new ArrayList<JSONObject>();
                JSONObject jo = new JSONObject();
                jo.put("title", context.getString(R.string.father_day) + " ");
                jo.put("sub_catId", 999);
                data.get(day - 1).festivalList.add(jo);
                data.get(day - 1).eventNum++;
                EcalendarLightBean fathersDayLb = buildFestivalBean(context, fyear, fmonth, day);
                data.get(day - 1).addOneBean2oneDayAllData(fathersDayLb);
            } catch (Exception e) {
            }
        }

        if (fmonth == 11) {// 感恩节

            int day = getThanksgivingDate(fyear, fmonth);
            int daynum = day - 1;
            try {
                if (data.get(daynum).festivalList == null)
                    data.get(day - 1).festivalList = new ArrayList<JSONObject>();
                JSONObject jo = new JSONObject();
                jo.put("title", context.getString(R.string.thanksgiving_day) + " ");
                jo.put("sub_catId", 999);
                data.get(day - 1).festivalList.add(jo);
                data.get(day - 1).eventNum++;
                EcalendarLightBean thanksgivingDayLb = buildFestivalBean(context, fyear, fmonth, day);
                data.get(day - 1).addOneBean2oneDayAllData(thanksgivingDayLb);
            } catch (Exception e) {
            }
        }
        if (fmonth == 4) {// 清明节

            int day = getQingmingDate(fyear, fmonth);
            int daynum = day - 1;
            try {
                if (data.get(daynum).festivalList == null)
                    data.get(day - 1).festivalList = new ArrayList<JSONObject>();
                JSONObject jo = new JSONObject();
                jo.put("title", context.getString(R.string.qingming_day) + " ");
                jo.put("sub_catId", 999);
                data.get(day - 1).festivalList.add(jo);
                data.get(day - 1).eventNum++;
                EcalendarLightBean qingmingDayLb = buildFestivalBean(context, fyear, fmonth, day);
                data.get(day - 1).addOneBean2oneDayAllData(qingmingDayLb);
            } catch (Exception e) {
            }
        }
        long endTime = System.currentTimeMillis();
        // Logs how long the whole placement took, in milliseconds.
        AppUtils.log("添加提醒所耗时间time=" + (endTime - starTime));

    }

    /**
     * Second Sunday of May as a day of the month, or -1 for any other fmonth. DAY_OF_WEEK of the
     * 1st runs from 1 (Sunday) to 7: a Sunday start gives the 8th, otherwise 16 - num. Example:
     * the 1st on a Wednesday (4) gives 12, the first Sunday being the 5th.
     */
    private int getMothersDayDate(int fyear, int fmonth) {
        int day = -1;
        if (fmonth == 5) {
            Calendar c = Calendar.getInstance();
            c.set(fyear, fmonth - 1, 1);
            int num = c.get(Calendar.DAY_OF_WEEK);
            day = num <= 1 ? 8 : (15 - num + 1);
        }
        return day;
    }

    /**
     * Builds the display bean for whichever of the four festivals falls on the given date:
     * negative id, lineType 2, sub_catId 999, a Gregorian start at 10:00 and a yearly cycle. Each
     * block recomputes its festival day, so a date that matches none returns a bean that only has
     * its defaults.
     */
    private EcalendarLightBean buildFestivalBean(Context context, int fyear, int fmonth, int day) {
        ringManager = EcalendarPrefs.create(context);
        appSettings = AppSettings.getInstance(context);
        EcalendarLightBean lb = new EcalendarLightBean();
        // Each block checks the month as well as the computed day, and the months differ, so at
        // most one block fills the bean.
        if (fmonth == 5 && getMothersDayDate(fyear, fmonth) == day) {
            lb.id = -1;// -1为母亲节的标志
            lb.lineType = 2;
            lb.title = context.getString(R.string.mother_day) + " ";
            lb.sub_catId = 999;
            if (appSettings.isShowTips()) {
                // The ring is on (2) only when tips are shown and a flag is stored under the id
                // string, for example "-1".
                lb.isRing = ringManager.getFlag(lb.id + "") ? 2 : 0;
            } else {
                lb.isRing = 0;
            }

            lb.isNormal = 1;
            lb.syear = fyear;
            lb.smonth = fmonth;
            lb.sdate = day;
            // 10:00 is the fixed time given to festival entries in every method that builds one.
            lb.shour = 10;
            lb.sminute = 0;
            lb.cycle = 1;
            lb.cycleWeek = 0;

        }
        if (fmonth == 6 && getFathersDayDate(fyear, fmonth) == day) {
            lb.id = -2;// -2为父亲节的标志
            lb.lineType = 2;
            lb.title = context.getString(R.string.father_day) + " ";
            lb.sub_catId = 999;
            if (appSettings.isShowTips()) {
                lb.isRing = ringManager.getFlag(lb.id + "") ? 2 : 0;
            } else {
                lb.isRing = 0;
            }
            lb.isNormal = 1;
            lb.syear = fyear;
            lb.smonth = fmonth;
            lb.sdate = day;
            lb.shour = 10;
            lb.sminute = 0;
            lb.cycle = 1;
            lb.cycleWeek = 0;
        }
        if (fmonth == 11 && getThanksgivingDate(fyear, fmonth) == day) {
            lb.id = -3;// -3为感恩节的标志
            lb.lineType = 2;
            lb.title = context.getString(R.string.thanksgiving_day) + " ";
            lb.sub_catId = 999;
            if (appSettings.isShowTips()) {
                lb.isRing = ringManager.getFlag(lb.id + "") ? 2 : 0;
            } else {
                lb.isRing = 0;
            }
            lb.isNormal = 1;
            lb.syear = fyear;
            lb.smonth = fmonth;
            lb.sdate = day;
            lb.shour = 10;
            lb.sminute = 0;
            lb.cycle = 1;
            lb.cycleWeek = 0;
        }
        if (fmonth == 4 && getQingmingDate(fyear, fmonth) == day) {
            lb.id = -4;// -4为清明节的标志
            lb.lineType = 2;
            lb.title = context.getString(R.string.qingming_day) + " ";
            lb.sub_catId = 999;
            if (appSettings.isShowTips()) {
                lb.isRing = ringManager.getFlag(lb.id + "") ? 2 : 0;
            } else {
                lb.isRing = 0;
            }
            lb.isNormal = 1;
            lb.syear = fyear;
            lb.smonth = fmonth;
            lb.sdate = day;
            lb.shour = 10;
            lb.sminute = 0;
            lb.cycle = 1;
            lb.cycleWeek = 0;
        }
        return lb;
    }

    /**
     * Third Sunday of June, or -1 for other months: a Sunday start gives the 15th, otherwise 23 -
     * num. Example: the 1st on a Saturday (7) gives 16, the first Sunday being the 2nd.
     */
    private int getFathersDayDate(int fyear, int fmonth) {
        int day = -1;
        if (fmonth == 6) {
            Calendar c = Calendar.getInstance();
            c.set(fyear, fmonth - 1, 1);
            int num = c.get(Calendar.DAY_OF_WEEK);
            day = num <= 1 ? 15 : (22 - num + 1);
        }
        return day;
    }

    /**
     * Fourth Thursday of November, or -1 for other months. Thursday is DAY_OF_WEEK 5: the first
     * step goes from the 1st to the first Thursday (5 - num days when num <= 5, else 12 - num),
     * and 21 more days reach the fourth. Example: the 1st on a Friday (6) moves 6 days to the 7th,
     * then on to the 28th.
     */
    private int getThanksgivingDate(int fyear, int fmonth) {
        int day = -1;
        if (fmonth == 11) {
            Calendar c = Calendar.getInstance();
            c.set(fyear, fmonth - 1, 1);
            int num = c.get(Calendar.DAY_OF_WEEK);
            if (num <= 5) {
                c.add(Calendar.DAY_OF_MONTH, 5 - num);
            } else {
                c.add(Calendar.DAY_OF_MONTH, 7 - num + 5);
            }

            c.add(Calendar.DAY_OF_MONTH, 21);
            day = c.get(Calendar.DAY_OF_MONTH);
        }
        return day;
    }

    /**
     * Day of April on which getJieqi's term at index (fmonth - 1) * 2, that is 6, falls. Returns
     * -1 for other months, or when getJieqi throws ArrayIndexOutOfBoundsException.
     */
    private int getQingmingDate(int fyear, int fmonth) {
        int day = -1;
        if (fmonth == 4) {
            CnNongLiManager cnm = new CnNongLiManager();
            int i = (fmonth - 1) * 2;
            try {
                day = cnm.getJieqi(fyear, i);
            } catch (ArrayIndexOutOfBoundsException e1) {
                e1.printStackTrace();
            }
        }
        return day;
    }

    /**
     * Builds a reminder notice for festival id -1 to -4, the same ids as buildFestivalBean, with
     * the day count from the given date to the festival's next date. If this year's date is
     * already past, the festival is looked up again for fyear + 1. Any other id leaves next null,
     * so only the fixed fields are set and the date fields stay unset.
     */
    public EcalendarNoticeLightBean buildFestivalNotice(int id, int fyear, int fmonth, int day, Context context) {
        EcalendarNoticeLightBean lightBean = new EcalendarNoticeLightBean();
        lightBean.id = id;
        lightBean.cycle = 0;
        lightBean.sub_catId = 999;
        lightBean.isNormal = 1;
        lightBean.shour = 10;
        lightBean.nhour = 10;
        lightBean.isRing = 1;

        Calendar now = Calendar.getInstance();
        Calendar c = Calendar.getInstance();
        int[] next = null;
        int nextYear = fyear;
        switch (id) {
            case -1:
                lightBean.title = context.getString(R.string.mother_day);
                int motherDay = getMothersDayDate(fyear, 5);
                // The given date and the festival are both set to 23:59:59, so whole days decide.
                // A festival on the given day counts as not yet passed and gives jiangeDays 0.
                now.set(fyear, fmonth - 1, day, 23, 59, 59);
                c.set(fyear, 4, motherDay, 23, 59, 59);

                if ((c.getTimeInMillis() - now.getTimeInMillis()) < 0) {
                    nextYear = fyear + 1;
                    motherDay = getMothersDayDate(nextYear, 5);
                }
                // calcDaysBetween counts from the given date to the chosen festival date and
                // returns that date with the count, which fills the date fields below.
                next = calcDaysBetween(fyear, fmonth, day, nextYear, 5, motherDay);
                break;
            case -2:
                lightBean.title = context.getString(R.string.father_day);
                int fatherDay = getFathersDayDate(fyear, 6);
                now.set(fyear, fmonth - 1, day, 23, 59, 59);
                c.set(fyear, 5, fatherDay, 23, 59, 59);

                if ((c.getTimeInMillis() - now.getTimeInMillis()) < 0) {
                    nextYear = fyear + 1;
                    fatherDay = getFathersDayDate(nextYear, 6);
                }
                next = calcDaysBetween(fyear, fmonth, day, nextYear, 6, fatherDay);
                break;
            case -3:
                lightBean.title = context.getString(R.string.thanksgiving_day);
                int thanksgiveDay = getThanksgivingDate(fyear, 11);
                now.set(fyear, fmonth - 1, day, 23, 59, 59);
                c.set(fyear, 10, thanksgiveDay, 23, 59, 59);

                if ((c.getTimeInMillis() - now.getTimeInMillis()) < 0) {
                    nextYear = fyear + 1;
                    thanksgiveDay = getThanksgivingDate(nextYear, 11);
                }
                next = calcDaysBetween(fyear, fmonth, day, nextYear, 11, thanksgiveDay);
                break;
            case -4:
                lightBean.title = context.getString(R.string.qingming_day);
                int qingmingDay = getQingmingDate(fyear, 4);
                now.set(fyear, fmonth - 1, day, 23, 59, 59);
                c.set(fyear, 3, qingmingDay, 23, 59, 59);

                if ((c.getTimeInMillis() - now.getTimeInMillis()) < 0) {
                    nextYear = fyear + 1;
                    qingmingDay = getQingmingDate(nextYear, 4);
                }
                next = calcDaysBetween(fyear, fmonth, day, nextYear, 4, qingmingDay);
                break;
        }

        // The next date fills the next*, n* and s* date fields alike. The hour fields come from
        // shour (10), and nextMinute copies sminute, which this method never sets.
        if (next != null) {
            lightBean.jiangeDays = next[0];
            lightBean.nextYear = next[1];
            lightBean.nextMonth = next[2];
            lightBean.nextDate = next[3];
            lightBean.nyear = lightBean.nextYear;
            lightBean.nmonth = lightBean.nextMonth;
            lightBean.ndate = lightBean.nextDate;
            lightBean.syear = lightBean.nextYear;
            lightBean.smonth = lightBean.nextMonth;
            lightBean.sdate = lightBean.nextDate;
            lightBean.nextHour = lightBean.shour;
            lightBean.nextMinute = lightBean.sminute;
        }
        return lightBean;
    }

    /**
     * Zero-pads both parts: 485 gives "08:05" and 1230 gives "20:30". Values of 1440 or more give
     * hours of 24 and above, because nothing wraps.
     */
    public String formatMinutesOfDay(int minOfDay) {
        int hour = minOfDay / 60;
        int minute = minOfDay % 60;
        return (hour > 9 ? "" : "0") + hour + ":" + (minute > 9 ? "" : "0") + minute;
    }

    /**
     * Reads a comma-separated list of minute-of-day values under "times" and formats each one
     * through formatMinutesOfDay. Empty pieces, such as those from a trailing comma, are skipped,
     * and a missing key throws a JSONException that is caught.
     */
    public String formatTimesList(String json) {
        StringBuffer sb = new StringBuffer();
        try {
            JSONObject jsonObject = new JSONObject(json);
            String times = jsonObject.getString("times");
            String[] timesArray = times.split(",");
            for (String minOfDayStr : timesArray) {
                if (minOfDayStr.length() > 0) {
                    sb.append(formatMinutesOfDay(Integer.parseInt(minOfDayStr)) + ",");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Drops the trailing comma, so "480,1230" gives "08:00,20:30". If the JSON fails to parse
        // or holds no times, "" is returned. A non-numeric entry throws NumberFormatException
        // from parseInt.
        return sb.length() > 0 ? sb.substring(0, sb.lastIndexOf(",")) : "";
    }

    /**
     * Returns one notice bean per row of getEventsSub1000, in cursor order, with no filtering by
     * date or cycle. The columns are read by the same positions as in the other loaders, including
     * tx (4), advance (22) and time (27).
     */
    public ArrayList<EcalendarNoticeLightBean> loadActivityNotices(Context context) {
        ArrayList<EcalendarNoticeLightBean> activityNoticeList = new ArrayList<EcalendarNoticeLightBean>();
        Cursor cursor = CalendarDatabase.getInstance(context).getEventsSub1000();
        AppUtils.log("e", "dev->", "活动加载Cursor：" + cursor.getCount());
        if (cursor != null && cursor.moveToFirst())
            do {
                EcalendarNoticeLightBean lb = new EcalendarNoticeLightBean();

                int isNormal = cursor.getInt(11);// isNormal
                int syear = cursor.getInt(12);
                int smonth = cursor.getInt(13);
                int sdate = cursor.getInt(14);

                int cycle = cursor.getInt(23);// cycle
                int cycleWeek = cursor.getInt(24);

                lb.id = cursor.getInt(0);
                lb.sid = cursor.getString(1); // sid string
                lb.flag = cursor.getInt(2);
                lb.isSyn = cursor.getInt(3); // 是否同步过; 0表示没, 1表示同步过
                lb.tx = cursor.getLong(4); // tx long
                lb.lineType = cursor.getInt(5); // linetype type 记事类型 鸡毛 事件, 生活记
                lb.title = cursor.getString(6); // title
                lb.catId = cursor.getInt(8);
                lb.sub_catId = cursor.getInt(28);
                // Same category move as in applyEventsToDays: a non-notebook row with sub_catId 0
                // carries its category in sub_catId, and catId becomes -1.
                if (lb.sub_catId == 0 && lb.lineType != 1) {
                    lb.sub_catId = lb.catId;
                    lb.catId = -1;
                }
                lb.isRing = cursor.getInt(9); // 记事提醒方式 ; 0表示无提醒
                lb.isNormal = isNormal; // 0表示农历事件, 1表示公历事件
                lb.syear = syear;
                lb.smonth = smonth;
                lb.sdate = sdate;
                lb.shour = cursor.getInt(15);
                lb.sminute = cursor.getInt(16);
                lb.advance = cursor.getLong(22); // 提前提醒的时间

                lb.cycle = cycle;
                lb.cycleWeek = cycleWeek;
                lb.data = cursor.getString(25);
                lb.time = cursor.getLong(27);
                lb.getOtherInfoFromData(lb.data);
                AppUtils.log("e", "dev->", "年月日时分" + lb.syear + "/" + lb.smonth + "/" + lb.sdate + "/" + lb.shour + "/" + lb.sminute + "/");
                activityNoticeList.add(lb);
            } while (cursor.moveToNext());
        if (cursor != null)
            cursor.close();
        return activityNoticeList;
    }


    /**
     * 加载对应某一天的事件,日程
     *
     */
    public ArrayList<EcalendarTableDataBean> loadDaySchedules(Context context, int fyear, int fmonth, int fdate) {
        // Rows for one Gregorian date are matched against that date in both calendars: Gregorian
        // rows by cycles 0 to 3, and lunar rows by cycles 0 to 2. Rows with any other cycle are
        // dropped. Matches come back in cursor order, followed by any festival on that date.
        // Everything runs inside one try, so an exception ends the scan and the rows gathered so
        // far are returned.
        ArrayList<EcalendarTableDataBean> tableData = new ArrayList<EcalendarTableDataBean>();
        EcalendarTableDataBean lightBean;
        Cursor cursor;

        int nyear = fyear;
        int nmonth = fmonth;
        int ndate = fdate;

        Calendar temperCalendar = Calendar.getInstance();
        temperCalendar.set(fyear, fmonth - 1, fdate);
        // dayOfWeek runs from 0 (Sunday) to 6, the scale that isWeekdayInMask expects.
        int dayOfWeek = temperCalendar.get(Calendar.DAY_OF_WEEK) - 1;
        int maxDayCurrentMonth = AppUtils.getMonthDays(true, nyear, nmonth, 0);
        CnNongLiManager cnl = new CnNongLiManager();
        // Lunar form of the date: nl[0] to nl[2] give year, month and day, and nl[6] is the leap
        // flag passed on for the lunar month's length.
        long[] nl = cnl.calGongliToNongli(nyear, nmonth, ndate);
        int nchyear = (int) nl[0];
        int nchmonth = (int) nl[1];
        int nchdate = (int) nl[2];
        // Length of the current lunar month, used to cap lunar start days before they are
        // compared.
        int maxDayCurrentDateNc = AppUtils.getMonthDays(false, nchyear, nchmonth, (int) nl[6]);
        try {
            CalendarDatabase db = CalendarDatabase.getInstance(context);
            cursor = db.getEventsForDate(nyear, nmonth, ndate, nchyear, nchmonth, nchdate);

            // Column positions match those in applyEventsToDays, plus ring (10), the n* fields (17
            // to 21), otherData (26) and time (27).
            if (cursor != null && cursor.moveToFirst())
                do {
                    lightBean = new EcalendarTableDataBean();
                    lightBean.id = cursor.getInt(0);
                    lightBean.sid = cursor.getString(1); // sid string
                    lightBean.flag = cursor.getInt(2);
                    lightBean.isSyn = cursor.getInt(3); // 是否同步过; 0表示没, 1表示同步过
                    lightBean.tx = cursor.getLong(4); // tx long
                    lightBean.lineType = cursor.getInt(5); // linetype type 记事类型 鸡毛 事件, 生活记
                    lightBean.title = cursor.getString(6); // title
                    lightBean.note = cursor.getString(7); // note
                    lightBean.catId = cursor.getInt(8);
                    lightBean.sub_catId = cursor.getInt(28);// sub_catid

                    // An empty title falls back to the sub-category name. No catId move is done
                    // here, so column 28 is used exactly as read.
                    if (lightBean.title.length() < 1) {
                        lightBean.title = AppUtils.getSubCatName(context, lightBean.sub_catId);
                    }

                    lightBean.isRing = cursor.getInt(9); // 记事提醒方式 ; 0表示无提醒
                    lightBean.ring = cursor.getString(10); // 记事铃声
                    lightBean.isNormal = cursor.getInt(11); // 0表示农历事件, 1表示公历事件
                    lightBean.syear = cursor.getInt(12);
                    lightBean.smonth = cursor.getInt(13);
                    lightBean.sdate = cursor.getInt(14);
                    lightBean.shour = cursor.getInt(15);
                    lightBean.sminute = cursor.getInt(16);
                    lightBean.nyear = cursor.getInt(17);
                    lightBean.nmonth = cursor.getInt(18);
                    lightBean.ndate = cursor.getInt(19);
                    lightBean.nhour = cursor.getInt(20);
                    lightBean.nminute = cursor.getInt(21);
                    lightBean.advance = cursor.getLong(22); // 提前提醒的时间

                    lightBean.cycle = cursor.getInt(23);
                    lightBean.cycleWeek = cursor.getInt(24);

                    lightBean.data = cursor.getString(25);
                    lightBean.otherData = cursor.getString(26);

                    lightBean.time = cursor.getLong(27);

                    if (lightBean.isNormal == 1) {// 公历事件
                        switch (lightBean.cycle) {
                            case 0:// 不重复
                                if (lightBean.sdate == fdate && lightBean.smonth == fmonth && lightBean.syear == fyear) {
                                    tableData.add(lightBean);
                                }
                                break;
                            case 1:// 每年
                                // Yearly: the start day is capped to this month's length first, so
                                // a row on the 31st matches the 30th of a 30-day month. It is
                                // shown from its start year on.
                                if (lightBean.sdate > maxDayCurrentMonth) {
                                    lightBean.sdate = maxDayCurrentMonth;
                                }
                                if (lightBean.syear <= fyear && lightBean.smonth == fmonth && lightBean.sdate == fdate) {
                                    tableData.add(lightBean);
                                }
                                break;
                            case 2:// 每月
                                if (lightBean.sdate > maxDayCurrentMonth) {
                                    lightBean.sdate = maxDayCurrentMonth;
                                }
                                // Monthly: the row must have started by the viewed month, and its
                                // capped day must equal fdate; otherwise continue moves on to the
                                // next cursor row.
                                if (!(lightBean.syear < fyear || (lightBean.syear == fyear && lightBean.smonth <= fmonth))) {
                                    continue;
                                }
                                if (lightBean.sdate != fdate) {
                                    continue;
                                }
                                // The returned bean carries the viewed month in smonth, while
                                // syear keeps the start year.
                                lightBean.smonth = fmonth;
                                tableData.add(lightBean);

                                break;
                            case 3:// 每星期
                                // Weekly: the viewed weekday must be set in the mask, and the
                                // start date must be on or before the viewed date. The bean then
                                // carries the viewed month and day.
                                if (!isWeekdayInMask(dayOfWeek, lightBean.cycleWeek)) {
                                    continue;
                                }
                                if (!(lightBean.syear < fyear || (lightBean.syear == fyear && lightBean.smonth < fmonth)
                                        || (lightBean.syear == fyear && lightBean.smonth == fmonth && lightBean.sdate <= fdate))) {
                                    continue;
                                }
                                lightBean.smonth = fmonth;
                                lightBean.sdate = fdate;
                                tableData.add(lightBean);
                                break;

                        }
                    } else if (lightBean.isNormal == 0) {// 农历事件
                        switch (lightBean.cycle) {
                            case 0:// 不重复
                                // Lunar rows are compared with the lunar form of the date; the
                                // leap flag is not compared in any lunar case here.
                                if (lightBean.sdate == nchdate && lightBean.smonth == nchmonth && lightBean.syear == nchyear) {
                                    tableData.add(lightBean);
                                }
                                break;
                            case 1:// 每年
                                if (lightBean.sdate > maxDayCurrentDateNc) {
                                    lightBean.sdate = maxDayCurrentDateNc;
                                }
                                // Yearly lunar: the start day is capped to this lunar month's
                                // length, and the row matches from its start year on.
                                if (lightBean.syear <= nchyear && lightBean.smonth == nchmonth && lightBean.sdate == nchdate) {
                                    tableData.add(lightBean);
                                }

                                break;
                            case 2:// 每月
                                if (lightBean.sdate > maxDayCurrentDateNc) {
                                    lightBean.sdate = maxDayCurrentDateNc;
                                }
                                // Monthly lunar: the row must have started by this lunar month,
                                // and the bean then carries the lunar month in smonth.
                                if (!(lightBean.syear < nchyear || (lightBean.syear == nchyear && lightBean.smonth <= nchmonth))) {
                                    continue;
                                }
                                if (lightBean.sdate != nchdate) {
                                    continue;
                                }
                                lightBean.smonth = nchmonth;
                                tableData.add(lightBean);

                                break;

                        }
                    }
                } while (cursor.moveToNext());

            if (cursor != null)
                cursor.close();

            // Festivals are appended after the stored rows, each as its own bean with id -1 to -4
            // and n* copied from s*. For the first three, isRing follows the tip setting and the
            // stored flag as in buildFestivalBean. The qingming bean reads the flag whatever the
            // tip setting and uses cycle 0.
            ringManager = EcalendarPrefs.create(context);
            appSettings = AppSettings.getInstance(context);
            if (fmonth == 5 && getMothersDayDate(fyear, fmonth) == fdate) {// 母亲节

                lightBean = new EcalendarTableDataBean();
                lightBean.id = -1;// -1为母亲节的标志
                lightBean.lineType = 2;
                lightBean.title = context.getString(R.string.mother_day) + " ";
                lightBean.sub_catId = 999;
                if (appSettings.isShowTips()) {
                    lightBean.isRing = ringManager.getFlag(lightBean.id + "") ? 2 : 0;
                } else {
                    lightBean.isRing = 0;
                }

                lightBean.isNormal = 1;
                lightBean.syear = fyear;
                lightBean.smonth = fmonth;
                lightBean.sdate = fdate;
                lightBean.shour = 10;
                lightBean.sminute = 0;
                lightBean.nyear = lightBean.syear;
                lightBean.nmonth = lightBean.smonth;
                lightBean.ndate = lightBean.sdate;
                lightBean.nhour = lightBean.shour;
                lightBean.nminute = lightBean.sminute;
                lightBean.cycle = 1;
                lightBean.cycleWeek = 0;

                tableData.add(lightBean);
            }
            if (fmonth == 6 && getFathersDayDate(fyear, fmonth) == fdate) {// 父亲节

                lightBean = new EcalendarTableDataBean();
                lightBean.id = -2;// -2为父亲节的标志
                lightBean.lineType = 2;
                lightBean.title = context.getString(R.string.father_day) + " ";
                lightBean.sub_catId = 999;
                if (appSettings.isShowTips()) {
                    lightBean.isRing = ringManager.getFlag(lightBean.id + "") ? 2 : 0;
                } else {
                    lightBean.isRing = 0;
                }
                lightBean.isNormal = 1;
                lightBean.syear = fyear;
                lightBean.smonth = fmonth;
                lightBean.sdate = fdate;
                lightBean.shour = 10;
                lightBean.sminute = 0;
                lightBean.nyear = lightBean.syear;
                lightBean.nmonth = lightBean.smonth;
                lightBean.ndate = lightBean.sdate;
                lightBean.nhour = lightBean.shour;
                lightBean.nminute = lightBean.sminute;
                lightBean.cycle = 1;
                lightBean.cycleWeek = 0;

                tableData.add(lightBean);
            }
            if (fmonth == 11 && getThanksgivingDate(fyear, fmonth) == fdate) {// 感恩节

                lightBean = new EcalendarTableDataBean();
                lightBean.id = -3;// -3为感恩节的标志
                lightBean.lineType = 2;
                lightBean.title = context.getString(R.string.thanksgiving_day) + " ";
                lightBean.sub_catId = 999;
                if (appSettings.isShowTips()) {
                    lightBean.isRing = ringManager.getFlag(lightBean.id + "") ? 2 : 0;
                } else {
                    lightBean.isRing = 0;
                }
                lightBean.isNormal = 1;
                lightBean.syear = fyear;
                lightBean.smonth = fmonth;
                lightBean.sdate = fdate;
                lightBean.shour = 10;
                lightBean.sminute = 0;
                lightBean.nyear = lightBean.syear;
                lightBean.nmonth = lightBean.smonth;
                lightBean.ndate = lightBean.sdate;
                lightBean.nhour = lightBean.shour;
                lightBean.nminute = lightBean.sminute;
                lightBean.cycle = 1;
                lightBean.cycleWeek = 0;

                tableData.add(lightBean);

            }
            if (fmonth == 4 && getQingmingDate(fyear, fmonth) == fdate) {// 清明节

                lightBean = new EcalendarTableDataBean();
                lightBean.id = -4;// -4为清明节的标志
                lightBean.lineType = 2;
                lightBean.title = context.getString(R.string.qingming_day) + " ";
                lightBean.sub_catId = 999;
                lightBean.isRing = ringManager.getFlag(lightBean.id + "") ? 2 : 0;
                lightBean.isNormal = 1;
                lightBean.syear = fyear;
                lightBean.smonth = fmonth;
                lightBean.sdate = fdate;
                lightBean.shour = 10;
                lightBean.sminute = 0;
                lightBean.nyear = lightBean.syear;
                lightBean.nmonth = lightBean.smonth;
                lightBean.ndate = lightBean.sdate;
                lightBean.nhour = lightBean.shour;
                lightBean.nminute = lightBean.sminute;
                lightBean.cycle = 0;
                lightBean.cycleWeek = 0;

                tableData.add(lightBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return tableData;
    }


    /**
     * 加载对应某一天的事件,日程
     */
    public ArrayList<EcalendarTableDataBean> loadDayNotices(Context context, int fyear,
                                                                          int fmonth, int fdate, boolean filterActivities, boolean filterDate) {
        // Same per-date matching as loadDaySchedules, with two query modes. With filterDate, rows
        // come from getEventsForNextDate and are matched on their stored next-date fields
        // nyear/nmonth/ndate, which are rewritten to the viewed date on a match. Otherwise
        // getEventsForNextRange is used, and the start fields s* are matched and rewritten
        // instead. filterActivities is passed to both queries. Gregorian rows cover cycles 0 to 6
        // and lunar rows 0 to 2.
        ArrayList<EcalendarTableDataBean> tableData = new ArrayList<EcalendarTableDataBean>();
        int nyear = fyear;
        int nmonth = fmonth;
        int ndate = fdate;

        Calendar temperCalendar = Calendar.getInstance();
        temperCalendar.set(fyear, fmonth - 1, fdate);
        int dayOfWeek = temperCalendar.get(Calendar.DAY_OF_WEEK) - 1;
        int maxDayCurrentMonth = AppUtils.getMonthDays(true, nyear, nmonth, 0);
        CnNongLiManager cnl = new CnNongLiManager();
        long[] nl = cnl.calGongliToNongli(nyear, nmonth, ndate);
        int nchyear = (int) nl[0];
        int nchmonth = (int) nl[1];
        int nchdate = (int) nl[2];
        int maxDayCurrentDateNc = AppUtils.getMonthDays(false, nchyear, nchmonth, (int) nl[6]);
        try {
            CalendarDatabase db = CalendarDatabase.getInstance(context);
            Cursor cursor;
            if (filterDate) {
                cursor = db.getEventsForNextDate(nyear, nmonth, ndate, nchyear, nchmonth, nchdate, filterActivities);
            } else {
                cursor = db.getEventsForNextRange(nyear, nmonth, ndate, nchyear, nchmonth, nchdate, filterActivities);
            }

            if (cursor != null && cursor.moveToFirst())
                do {
                    EcalendarTableDataBean lightBean = new EcalendarTableDataBean();
                    lightBean.id = cursor.getInt(0);
                    lightBean.sid = cursor.getString(1); // sid string
                    lightBean.flag = cursor.getInt(2);
                    lightBean.isSyn = cursor.getInt(3); // 是否同步过; 0表示没, 1表示同步过
                    lightBean.tx = cursor.getLong(4); // tx long
                    lightBean.lineType = cursor.getInt(5); // linetype type 记事类型 鸡毛 事件, 生活记
                    lightBean.title = cursor.getString(6); // title
                    lightBean.note = cursor.getString(7); // note
                    lightBean.catId = cursor.getInt(8);


                    lightBean.isRing = cursor.getInt(9); // 记事提醒方式 ; 0表示无提醒
                    lightBean.ring = cursor.getString(10); // 记事铃声
                    lightBean.isNormal = cursor.getInt(11); // 0表示农历事件, 1表示公历事件
                    lightBean.syear = cursor.getInt(12);
                    lightBean.smonth = cursor.getInt(13);
                    lightBean.sdate = cursor.getInt(14);
                    lightBean.shour = cursor.getInt(15);
                    lightBean.sminute = cursor.getInt(16);
                    lightBean.nyear = cursor.getInt(17);
                    lightBean.nmonth = cursor.getInt(18);
                    lightBean.ndate = cursor.getInt(19);
                    lightBean.nhour = cursor.getInt(20);
                    lightBean.nminute = cursor.getInt(21);
                    lightBean.advance = cursor.getLong(22); // 提前提醒的时间

                    lightBean.cycle = cursor.getInt(23);
                    lightBean.cycleWeek = cursor.getInt(24);

                    lightBean.data = cursor.getString(25);// data
                    lightBean.otherData = cursor.getString(26);

                    lightBean.time = cursor.getLong(27);
                    lightBean.sub_catId = cursor.getInt(28);// sub_catid
                    // Next-date mode: every comparison below uses the n* fields rather than the
                    // start date.
                    if (filterDate) {
                        if (lightBean.isNormal == 1) {// 公历事件
                            switch (lightBean.cycle) {
                                case 0:// 不重复
                                    // A one-off row matches only when its next date is exactly the
                                    // viewed date.
                                    if (lightBean.ndate == fdate && lightBean.nmonth == fmonth && lightBean.nyear == fyear) {
                                        tableData.add(lightBean);
                                    }
                                    break;
                                case 1:// 每年
                                    if (lightBean.ndate > maxDayCurrentMonth) {
                                        lightBean.ndate = maxDayCurrentMonth;
                                    }
                                    // On a match, nyear moves to the viewed year, so the returned
                                    // bean carries the date of this occurrence.
                                    if (lightBean.nyear <= fyear && lightBean.nmonth == fmonth && lightBean.ndate == fdate) {
                                        lightBean.nyear = fyear;
                                        tableData.add(lightBean);
                                    }
                                    break;
                                case 2:// 每月
                                    // Monthly: the next date is capped to this month's length,
                                    // must not lie after the viewed month, and must have the
                                    // viewed day number.
                                    if (lightBean.ndate > maxDayCurrentMonth) {
                                        lightBean.ndate = maxDayCurrentMonth;
                                    }
                                    if (!(lightBean.nyear < fyear || (lightBean.nyear == fyear && lightBean.nmonth <= fmonth))) {
                                        continue;
                                    }
                                    if (lightBean.ndate != fdate) {
                                        continue;
                                    }
                                    lightBean.nyear = fyear;
                                    lightBean.nmonth = fmonth;

                                    tableData.add(lightBean);

                                    break;
                                case 3:// 每星期
                                    boolean isFinalDate = false;
                                    int rowDayOfWeek = dayOfWeek;
                                    // Weekly, when the next date differs from the start: the
                                    // weekday tested is that of the reminder moment, not fdate's.
                                    // The next date after today's real date is found with the
                                    // weekday mask and set to shour:sminute. It is then moved back
                                    // by advance seconds through the lenient SECOND field.
                                    // Example: a Monday 00:10 occurrence with advance 1200 lands
                                    // on Sunday 23:50, so rowDayOfWeek is 0.
                                    if (lightBean.syear != lightBean.nyear || lightBean.smonth != lightBean.nmonth
                                            || lightBean.sdate != lightBean.ndate) {
                                        Calendar c = Calendar.getInstance();
                                        int y0 = c.get(Calendar.YEAR);
                                        int m0 = c.get(Calendar.MONTH) + 1;
                                        int d0 = c.get(Calendar.DAY_OF_MONTH);

                                        int[] nextDataTmp = calcNextOccurrence(true, c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1,
                                                c.get(Calendar.DAY_OF_MONTH), false, lightBean.syear, lightBean.smonth, lightBean.sdate,
                                                lightBean.cycle, lightBean.cycleWeek);

                                        c.set(nextDataTmp[1], nextDataTmp[2] - 1, nextDataTmp[3], lightBean.shour, lightBean.sminute);
                                        c.set(Calendar.SECOND, (int) (0 - lightBean.advance));
                                        rowDayOfWeek = c.get(Calendar.DAY_OF_WEEK) - 1;

                                        // isFinalDate is true when that shifted moment falls on
                                        // today's real date; such a row passes the weekday test
                                        // even when its bit is not set.
                                        isFinalDate = (y0 == c.get(Calendar.YEAR)) && (m0 == (c.get(Calendar.MONTH) + 1)) && (d0 == c.get(Calendar.DAY_OF_MONTH));
                                    }

                                    if (!(isWeekdayInMask(rowDayOfWeek, lightBean.cycleWeek) || isFinalDate)) {
                                        continue;
                                    }
                                    // A weekly row also needs a next date on or before the viewed
                                    // date, and the bean then carries the viewed date in n*.
                                    if (!(lightBean.nyear < fyear || (lightBean.nyear == fyear && lightBean.nmonth < fmonth)
                                            || (lightBean.nyear == fyear && lightBean.nmonth == fmonth && lightBean.ndate <= fdate))) {
                                        continue;
                                    }
                                    lightBean.nyear = fyear;
                                    lightBean.nmonth = fmonth;
                                    lightBean.ndate = fdate;
                                    tableData.add(lightBean);
                                    break;
                                case 4:// 每几个月
                                    if (lightBean.ndate > maxDayCurrentMonth) {
                                        lightBean.ndate = maxDayCurrentMonth;
                                    }
                                    if (!(lightBean.nyear < fyear || (lightBean.nyear == fyear && lightBean.nmonth <= fmonth))) {
                                        continue;
                                    }

                                    // Months from the next date to the viewed month; the row
                                    // matches when cycleWeek divides this and the day number
                                    // agrees. Example: next date in month 2 and a view of month 8
                                    // of the same year give m = 6, so cycleWeek 2, 3 or 6 match.
                                    int m = (fyear - lightBean.nyear) * 12 + fmonth - lightBean.nmonth;
                                    if (m % lightBean.cycleWeek != 0) {
                                        continue;
                                    }
                                    if (lightBean.ndate != fdate) {
                                        continue;
                                    }
                                    lightBean.nyear = fyear;
                                    lightBean.nmonth = fmonth;

                                    tableData.add(lightBean);

                                    break;
                                case 5:// 每n天
                                    // Every N days needs a next date on or before the viewed date,
                                    // because a negative gap can also divide cycleWeek.
                                    if (!(lightBean.nyear < fyear || (lightBean.nyear == fyear && lightBean.nmonth < fmonth)
                                            || (lightBean.nyear == fyear && lightBean.nmonth == fmonth && lightBean.ndate <= fdate))) {
                                        continue;
                                    }
                                    // Signed day count from the next date to the viewed date; a
                                    // multiple of cycleWeek means the row repeats today. Example:
                                    // next date on the 1st, cycleWeek 3, viewing the 10th gives 9
                                    // days, and 9 % 3 = 0, so the row is shown.
                                    int[] d1 = calcNextOccurrence(true, lightBean.nyear, lightBean.nmonth, lightBean.ndate, false, fyear,
                                            fmonth, fdate, 0, 0);
                                    if (d1[0] % lightBean.cycleWeek != 0) {
                                        continue;
                                    }
                                    lightBean.nyear = fyear;
                                    lightBean.nmonth = fmonth;
                                    lightBean.ndate = fdate;

                                    tableData.add(lightBean);
                                    break;


                                case 6:// 每天
                                    // Daily: any row whose next date is not after the viewed date
                                    // matches, and it is given the viewed date.
                                    if (!(lightBean.nyear < fyear || (lightBean.nyear == fyear && lightBean.nmonth < fmonth)
                                            || (lightBean.nyear == fyear && lightBean.nmonth == fmonth && lightBean.ndate <= fdate))) {
                                        continue;
                                    }
                                    lightBean.nyear = fyear;
                                    lightBean.nmonth = fmonth;
                                    lightBean.ndate = fdate;
                                    tableData.add(lightBean);
                                    break;

                            }
                        } else if (lightBean.isNormal == 0) {// 农历事件
                            switch (lightBean.cycle) {
                                case 0:// 不重复
                                    // Lunar one-off rows compare their next date with the lunar
                                    // form of the viewed date.
                                    if (lightBean.ndate == nchdate && lightBean.nmonth == nchmonth && lightBean.nyear == nchyear) {
                                        tableData.add(lightBean);
                                    }
                                    break;
                                case 1:// 每年
                                    // Yearly lunar: on a match nyear becomes the lunar year, so
                                    // the bean's next date is in lunar terms.
                                    if (lightBean.ndate > maxDayCurrentDateNc) {
                                        lightBean.ndate = maxDayCurrentDateNc;
                                    }
                                    if (lightBean.nyear <= nchyear && lightBean.nmonth == nchmonth && lightBean.ndate == nchdate) {
                                        lightBean.nyear = nchyear;
                                        tableData.add(lightBean);
                                    }

                                    break;
                                case 2:// 每月
                                    if (lightBean.ndate > maxDayCurrentDateNc) {
                                        lightBean.ndate = maxDayCurrentDateNc;
                                    }
                                    if (!(lightBean.nyear < nchyear || (lightBean.nyear == nchyear && lightBean.nmonth <= nchmonth))) {
                                        continue;
                                    }
                                    if (lightBean.ndate != nchdate) {
                                        continue;
                                    }
                                    lightBean.nyear = nchyear;
                                    lightBean.nmonth = nchmonth;
                                    tableData.add(lightBean);

                                    break;

                            }
                        }
                    } else {
                        // Range mode: the same rules applied to the start fields s*, which are
                        // rewritten to the viewed date on a match.
                        if (lightBean.isNormal == 1) {// 公历事件
                            switch (lightBean.cycle) {
                                case 0:// 不重复
                                    if (lightBean.sdate == fdate && lightBean.smonth == fmonth && lightBean.syear == fyear) {
                                        tableData.add(lightBean);
                                    }
                                    break;
                                case 1:// 每年
                                    if (lightBean.sdate > maxDayCurrentMonth) {
                                        lightBean.sdate = maxDayCurrentMonth;
                                    }
                                    if (lightBean.syear <= fyear && lightBean.smonth == fmonth && lightBean.sdate == fdate) {
                                        tableData.add(lightBean);
                                    }
                                    break;
                                case 2:// 每月
                                    if (lightBean.sdate > maxDayCurrentMonth) {
                                        lightBean.sdate = maxDayCurrentMonth;
                                    }
                                    // Here the monthly case rewrites syear as well as smonth,
                                    // unlike loadDaySchedules.
                                    if (!(lightBean.syear < fyear || (lightBean.syear == fyear && lightBean.smonth <= fmonth))) {
                                        continue;
                                    }
                                    if (lightBean.sdate != fdate) {
                                        continue;
                                    }
                                    lightBean.syear = fyear;
                                    lightBean.smonth = fmonth;
                                    tableData.add(lightBean);
                                    break;


                                // Weekly in range mode uses the weekday of fdate directly, with no
                                // advance shift.
                                case 3:// 每星期
                                    if (!isWeekdayInMask(dayOfWeek, lightBean.cycleWeek)) {
                                        continue;
                                    }
                                    if (!(lightBean.syear < fyear || (lightBean.syear == fyear && lightBean.smonth < fmonth)
                                            || (lightBean.syear == fyear && lightBean.smonth == fmonth && lightBean.sdate <= fdate))) {
                                        continue;
                                    }
                                    lightBean.syear = fyear;
                                    lightBean.smonth = fmonth;
                                    lightBean.sdate = fdate;

                                    tableData.add(lightBean);
                                    break;

                                case 4:// 每几个月
                                    if (lightBean.sdate > maxDayCurrentMonth) {
                                        lightBean.sdate = maxDayCurrentMonth;
                                    }
                                    if (!(lightBean.syear < fyear || (lightBean.syear == fyear && lightBean.smonth <= fmonth))) {
                                        continue;
                                    }

                                    // Same month-gap rule as in next-date mode, counted from the
                                    // start month.
                                    int m2 = (fyear - lightBean.syear) * 12 + fmonth - lightBean.smonth;
                                    if (m2 % lightBean.cycleWeek != 0) {
                                        continue;
                                    }
                                    if (lightBean.sdate != fdate) {
                                        continue;
                                    }
                                    lightBean.syear = fyear;
                                    lightBean.smonth = fmonth;

                                    tableData.add(lightBean);

                                    break;
                                case 5:// 每n天
                                    if (!(lightBean.syear < fyear || (lightBean.syear == fyear && lightBean.smonth < fmonth)
                                            || (lightBean.syear == fyear && lightBean.smonth == fmonth && lightBean.sdate <= fdate))) {
                                        continue;
                                    }
                                    // Day gap from the start date; as above, a start before the
                                    // viewed date was required so that the gap is not negative.
                                    int[] d2 = calcNextOccurrence(true, lightBean.syear, lightBean.smonth, lightBean.sdate, false, fyear, fmonth,
                                            fdate, 0, 0);
                                    if (d2[0] % lightBean.cycleWeek != 0) {
                                        continue;
                                    }
                                    lightBean.syear = fyear;
                                    lightBean.smonth = fmonth;
                                    lightBean.sdate = fdate;

                                    tableData.add(lightBean);
                                    break;
                                case 6:// 每天
                                    if (!(lightBean.syear < fyear || (lightBean.syear == fyear && lightBean.smonth < fmonth)
                                            || (lightBean.syear == fyear && lightBean.smonth == fmonth && lightBean.sdate <= fdate))) {
                                        continue;
                                    }
                                    lightBean.syear = fyear;
                                    lightBean.smonth = fmonth;
                                    lightBean.sdate = fdate;
                                    tableData.add(lightBean);
                                    break;

                            }
                        } else if (lightBean.isNormal == 0) {// 农历事件
                            // Lunar rows in range mode compare s* with the lunar date and rewrite
                            // year and month to lunar values.
                            switch (lightBean.cycle) {
                                case 0:// 不重复
                                    if (lightBean.sdate == nchdate && lightBean.smonth == nchmonth && lightBean.syear == nchyear) {
                                        tableData.add(lightBean);
                                    }
                                    break;
                                case 1:// 每年
                                    if (lightBean.sdate > maxDayCurrentDateNc) {
                                        lightBean.sdate = maxDayCurrentDateNc;
                                    }
                                    if (lightBean.syear <= nchyear && lightBean.smonth == nchmonth && lightBean.sdate == nchdate) {
                                        tableData.add(lightBean);
                                    }

                                    break;
                                case 2:// 每月
                                    if (lightBean.sdate > maxDayCurrentDateNc) {
                                        lightBean.sdate = maxDayCurrentDateNc;
                                    }
                                    if (!(lightBean.syear < nchyear || (lightBean.syear == nchyear && lightBean.smonth <= nchmonth))) {
                                        continue;
                                    }
                                    if (lightBean.sdate != nchdate) {
                                        continue;
                                    }
                                    lightBean.syear = nchyear;
                                    lightBean.smonth = nchmonth;
                                    tableData.add(lightBean);

                                    break;

                            }
                        }
                    }
                } while (cursor.moveToNext());

            if (cursor != null)
                cursor.close();
            ringManager = EcalendarPrefs.create(context);
            appSettings = AppSettings.getInstance(context);
            // Festivals are appended in both modes with the same fields as in loadDaySchedules.
            // Here qingming also follows the tip setting and uses cycle 1.
            if (nmonth == 5 && getMothersDayDate(nyear, nmonth) == ndate) {// 母亲节

                EcalendarTableDataBean lightBean = new EcalendarTableDataBean();
                lightBean.id = -1;// -1为母亲节的标志
                lightBean.lineType = 2;
                lightBean.title = context.getString(R.string.mother_day) + " ";
                lightBean.sub_catId = 999;
                if (appSettings.isShowTips()) {
                    lightBean.isRing = ringManager.getFlag(lightBean.id + "") ? 2 : 0;
                } else {
                    lightBean.isRing = 0;
                }

                lightBean.isNormal = 1;
                lightBean.syear = nyear;
                lightBean.smonth = nmonth;
                lightBean.sdate = ndate;
                lightBean.shour = 10;
                lightBean.sminute = 0;
                lightBean.nyear = lightBean.syear;
                lightBean.nmonth = lightBean.smonth;
                lightBean.ndate = lightBean.sdate;
                lightBean.nhour = lightBean.shour;
                lightBean.nminute = lightBean.sminute;
                lightBean.cycle = 1;
                lightBean.cycleWeek = 0;

                tableData.add(lightBean);
            }
            if (nmonth == 6 && getFathersDayDate(nyear, nmonth) == ndate) {// 父亲节

                EcalendarTableDataBean lightBean = new EcalendarTableDataBean();
                lightBean.id = -2;// -2为父亲节的标志
                lightBean.lineType = 2;
                lightBean.title = context.getString(R.string.father_day) + " ";
                lightBean.sub_catId = 999;
                if (appSettings.isShowTips()) {
                    lightBean.isRing = ringManager.getFlag(lightBean.id + "") ? 2 : 0;
                } else {
                    lightBean.isRing = 0;
                }
                lightBean.isNormal = 1;
                lightBean.syear = nyear;
                lightBean.smonth = nmonth;
                lightBean.sdate = ndate;
                lightBean.shour = 10;
                lightBean.sminute = 0;
                lightBean.nyear = lightBean.syear;
                lightBean.nmonth = lightBean.smonth;
                lightBean.ndate = lightBean.sdate;
                lightBean.nhour = lightBean.shour;
                lightBean.nminute = lightBean.sminute;
                lightBean.cycle = 1;
                lightBean.cycleWeek = 0;

                tableData.add(lightBean);
            }
            if (nmonth == 11 && getThanksgivingDate(nyear, nmonth) == ndate) {// 感恩节

                EcalendarTableDataBean lightBean = new EcalendarTableDataBean();
                lightBean.id = -3;// -3为感恩节的标志
                lightBean.lineType = 2;
                lightBean.title = context.getString(R.string.thanksgiving_day) + " ";
                lightBean.sub_catId = 999;
                if (appSettings.isShowTips()) {
                    lightBean.isRing = ringManager.getFlag(lightBean.id + "") ? 2 : 0;
                } else {
                    lightBean.isRing = 0;
                }
                lightBean.isNormal = 1;
                lightBean.syear = nyear;
                lightBean.smonth = nmonth;
                lightBean.sdate = ndate;
                lightBean.shour = 10;
                lightBean.sminute = 0;
                lightBean.nyear = lightBean.syear;
                lightBean.nmonth = lightBean.smonth;
                lightBean.ndate = lightBean.sdate;
                lightBean.nhour = lightBean.shour;
                lightBean.nminute = lightBean.sminute;
                lightBean.cycle = 1;
                lightBean.cycleWeek = 0;

                tableData.add(lightBean);

            }
            if (nmonth == 4 && getQingmingDate(nyear, nmonth) == ndate) {// 清明节

                EcalendarTableDataBean lightBean = new EcalendarTableDataBean();
                lightBean.id = -4;// -4为清明节的标志
                lightBean.lineType = 2;
                lightBean.title = context.getString(R.string.qingming_day) + " ";
                lightBean.sub_catId = 999;
                if (appSettings.isShowTips()) {
                    lightBean.isRing = ringManager.getFlag(lightBean.id + "") ? 2 : 0;
                } else {
                    lightBean.isRing = 0;
                }
                lightBean.isNormal = 1;
                lightBean.syear = nyear;
                lightBean.smonth = nmonth;
                lightBean.sdate = ndate;
                lightBean.shour = 10;
                lightBean.sminute = 0;
                lightBean.nyear = lightBean.syear;
                lightBean.nmonth = lightBean.smonth;
                lightBean.ndate = lightBean.sdate;
                lightBean.nhour = lightBean.shour;
                lightBean.nminute = lightBean.sminute;
                lightBean.cycle = 1;
                lightBean.cycleWeek = 0;

                tableData.add(lightBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tableData;
    }

    /**
     * Build month calendar data
     *
     * @param context   context
     * @param fyear     year in gregorian
     * @param fmonth    month in gregorian
     * @param needAddDB whether query DB to add events into TableData
     */
    public ArrayList<CnDayBean> buildMonthDays(Context context, int fyear, int fmonth, boolean needAddDB) {
        // Builds one CnDayBean per entry of calNongliByMonth, in date order from day 1, the layout
        // that applyEventsToDays and refreshDayEvents depend on. Each bean gets Gregorian date,
        // weekday, lunar date, cyclical indices, solar term and holiday flag. Events are placed
        // next when needAddDB is set, period data is always added, and for language types 0 and 1
        // the jiuOrFu fields come from CnJieQiManager.
        ArrayList<CnDayBean> data = new ArrayList<CnDayBean>();
        CnDayBean moder;

        Calendar mCalendar = Calendar.getInstance();
        mCalendar.set(fyear, fmonth - 1, 1);
        // Weekday names indexed from 0 (Sunday) to 6, the same scale as weekPosition.
        String[] mWeek = context.getResources().getStringArray(R.array.calendar_week);

        // jieqi and jieqi2 are the days of this month on which its two solar terms, at indices 2(m
        // - 1) and 2(m - 1) + 1, fall. If the first call throws, both stay -1; if only the second
        // throws, jieqi keeps its value.
        int jieqi = -1;
        int jieqi2;

        // Language types 0 and 1 get lunar texts and the animal; type 2 gets a label from a
        // six-entry list chosen by RokuyoCalculator; other values get only the cyclical fields.
        int appLanguage = ApplicationManager.getLanguageType();
        CnNongLiManager cnm = new CnNongLiManager();

        try {
            int i = (fmonth - 1) * 2;
            jieqi = cnm.getJieqi(fyear, i);
            int ii = (fmonth - 1) * 2 + 1;
            jieqi2 = cnm.getJieqi(fyear, ii);
        } catch (ArrayIndexOutOfBoundsException e1) {
            jieqi2 = -1;
            e1.printStackTrace();
        }

        ArrayList<long[]> cls = cnm.calNongliByMonth(fyear, fmonth);
        int i = 0;
        int[] days = null;
        String[] dayChinese = null;
        if (appLanguage == 2) {
            dayChinese = new String[]{"先勝", "友引", "先負", "仏滅", "大安", "赤口"};
            RokuyoCalculator tca = new RokuyoCalculator();
            days = tca.getJulianDays(fyear, fmonth);
        }

        // The loop length comes from cls, with one entry per day, and mCalendar moves forward one
        // day per entry in step. data2 holds the lunar year, month and day at 0 to 2, the three
        // cyclical indices at 3 to 5, and a leap flag (1) at 6.
        for (long[] data2 : cls) {
            moder = new CnDayBean(context);
            moder.normalYear = fyear;
            moder.normalMonth = fmonth;
            moder.normalDate = mCalendar.get(Calendar.DAY_OF_MONTH);
            moder.weekPosition = mCalendar.get(Calendar.DAY_OF_WEEK) - 1;
            moder.week = mWeek[moder.weekPosition];
            moder.chinaYear = (int) data2[0];
            moder.chinaMonth = (int) data2[1];
            moder.chinaDate = (int) data2[2];
            moder.isLeapMonth = data2[6] == 1;

            if (appLanguage <= 1) {
                moder.chinaYear_str = String.valueOf(moder.chinaYear);
                // lunarMonth and lunarDate are indexed from 0 by month - 1 and day - 1; a leap
                // month gets the leap prefix string in front of the month name.
                moder.chinaMonth_str = (data2[6] == 1 ? context.getString(R.string.calendar_leap_month) : "") + CnNongLiManager.lunarMonth[moder.chinaMonth - 1];
                moder.chinaDate_str = CnNongLiManager.lunarDate[moder.chinaDate - 1];
                moder.animal = cnm.AnimalsYear((int) data2[0]);
            } else if (appLanguage == 2) {
                // days[i] picks one of the six labels, so each value must lie between 0 and 5; i
                // counts days in step with cls.
                moder.chinaDate_str = dayChinese[days[i]];
            }

            moder.chinaYear_cyl = cnm.cyclicalm((int) data2[3]);
            moder.chinaMonth_cyl = cnm.cyclicalm((int) data2[4]);
            moder.chinaDate_cyl = cnm.cyclicalm((int) data2[5]);

            moder.chinaYear_cyl_int = (int) data2[3];
            moder.chinaMonth_cyl_int = (int) data2[4];
            moder.chinaDate_cyl_int = (int) data2[5];

            // The term name comes from the same index that was used to find its day.
            if (moder.normalDate == jieqi) {
                moder.jieQi = cnm.jieqi[(fmonth - 1) * 2];
            } else if (moder.normalDate == jieqi2) {
                moder.jieQi = cnm.jieqi[(fmonth - 1) * 2 + 1];
            }
            moder.openFestivalFlag = HolidayManager.queryHoliday(context, moder.normalYear, moder.normalMonth, moder.normalDate, "cn");

            data.add(moder);
            mCalendar.add(Calendar.DATE, 1);
            i++;
        }

        cls.clear();
        // Events are placed before period data is filled in; refreshDayEvents uses the reverse
        // order.
        if (needAddDB) {
            applyEventsToDays(context, data);
        }

        // Period data is loaded and applied on every build, whether or not events were added.
        PeriodCycleManager.getInstance(context).loadPeriods();
        PeriodCycleManager.getInstance(context).fillCycleInfo(data);

        // normalDate is at least 1 for every bean built above, so each day is passed to
        // getShuJiuOrShufu.
        if (appLanguage <= 1 && CnJieQiManager.isHaveShuJiuOrShufu(fyear, fmonth)) {
            CnJieQiManager nongLiManager = new CnJieQiManager(fyear, fmonth);
            for (int j = 0; j < data.size(); j++) {
                if (data.get(j).normalDate > 0) {
                    String[] containers = nongLiManager.getShuJiuOrShufu(data.get(j).normalDate);
                    data.get(j).jiuOrFu = containers[0];
                    data.get(j).jiuOrFu_days = containers[1];
                }
            }
        }
        return data;

    }

    /**
     * Clears what applyEventsToDays adds to each day (eventNum, health and tally fields,
     * festivalList, oneDayAllData) and places the events again on the same beans; the lunar texts
     * and terms are kept. Without the clearing, each refresh would add every event a second time.
     * Period data is reloaded only when needAddDB is set, but events are placed either way. A null
     * list does nothing, and each bean's oneDayAllData must be non-null.
     */
    public void refreshDayEvents(Context context, ArrayList<CnDayBean> data, boolean needAddDB) {
        if (data != null) {
            int size = data.size();
            for (int i = 0; i < size; i++) {
                CnDayBean moder = data.get(i);
                moder.eventNum = 0;
                resetDayBean(moder);
                if (moder.festivalList != null) {
                    moder.festivalList.clear();
                }
                moder.oneDayAllData.clear();
            }
            if (needAddDB) {
                // The stored periods are cleared before loading, so the reload does not stack on
                // what was loaded earlier.
                PeriodCycleManager.getInstance(context).clear();
                PeriodCycleManager.getInstance(context).loadPeriods();
                PeriodCycleManager.getInstance(context).fillCycleInfo(data);
            }
            applyEventsToDays(context, data);
        }
    }

    /**
     * Restores the health and tally fields that applyEventsToDays writes for lineType 6 and 7
     * rows; that method only writes days that have such rows, so old values would stay without
     * this.
     */
    public void resetDayBean(CnDayBean dayBean) {
        dayBean.temp = "";
        dayBean.type = "";
        dayBean.weight = "";
        dayBean.mood = 0;
        dayBean.aiai = 0;
        dayBean.symptom = "";
        dayBean.isHasTallyData = false;
    }

    /**
     * Whether picked week is in the setup week mask.
     *
     * @param picked  picked weekday, 0 is sunday
     * @param setting setup weekday mask
     * @return whether in
     */
    public boolean isWeekdayInMask(int picked, int setting) {
        // Bit layout: Sunday 0x01, Saturday 0x02, Friday 0x04, Thursday 0x08, Wednesday 0x10,
        // Tuesday 0x20, Monday 0x40, so Monday is the highest bit. Example: 0x41 selects Sunday
        // and Monday. Picked values outside 0 to 6 return false.
        switch (picked) {
            case 0: // sunday
                if ((setting & 1) == 1) {
                    return true;
                }
                break;
            case 1: // monday
                if ((setting & 0x40) == 0x40) {
                    return true;
                }
                break;
            case 2: // tuesday
                if ((setting & 0x20) == 0x20) {
                    return true;
                }
                break;
            case 3:
                if ((setting & 0x10) == 0x10) {
                    return true;
                }
                break;
            case 4:
                if ((setting & 0x08) == 0x08) {
                    return true;
                }
                break;
            case 5:
                if ((setting & 0x04) == 0x04) {
                    return true;
                }
                break;
            case 6:
                if ((setting & 0x02) == 0x02) {
                    return true;
                }
                break;
            default:
                return false;
        }
        return false;
    }

    /**
     * Calculate the days between two dates    计算出两个日期间的相差天数
     *
     * @return the day ,fyear,fmonth,fday
     */
    public int[] calcDaysBetween(int ssyear, int ssmonth, int ssday, int fyear, int fmonth, int fday) {
        // The deprecated Date constructor takes year - 1900 and a 0-based month, at local
        // midnight. The result is rounded to whole days, so a daylight-saving shift between them
        // costs no day, and is negative when the end date is
        // earlier; it is returned as {days, fyear, fmonth, fday}.
        Date start = new Date(ssyear - 1900, ssmonth - 1, ssday);
        Date end = new Date(fyear - 1900, fmonth - 1, fday);
        int leftdaysCount = (int) Math.round((end.getTime() - start.getTime()) / 86400000.0);
        int[] result = new int[4];
        result[0] = leftdaysCount;
        result[1] = fyear;
        result[2] = fmonth;
        result[3] = fday;
        return result;
    }

    /**
     * Calculate the next occurrence and remaining occurrence days
     * 计算从指定日期起按循环模式的下次日期以及距离指定日期的剩余天数
     *
     * @param isSolar                  公历还是农历
     * @param mYear                    年
     * @param mMonth                   月
     * @param mDay                     日
     * @param isLeap                   是否闰月
     * @param asFirstOccurenceAt_year  起始年
     * @param asFirstOccurenceAt_month 起始月
     * @param asFirstOccurenceAt_date  起始日
     * @param cycleType                循环模式
     * @param occurenceStepCycle       循环参数
     * @return 剩余天数, 下次的年, 月, 日, 是否闰月
     */
    public int[] calcNextOccurrence(boolean isSolar, int mYear, int mMonth, int mDay, boolean isLeap, int asFirstOccurenceAt_year,
                                    int asFirstOccurenceAt_month, int asFirstOccurenceAt_date, int cycleType, int occurenceStepCycle) {

        // Each next* value starts as the start date and isL as 0, so a case that does not set them
        // returns the start date. The result is {days, year, month, day, leap}; the variable names
        // say lunar, but the solar branch returns Gregorian dates in them.
        int nextLunarYear = asFirstOccurenceAt_year, nextLunarMonth = asFirstOccurenceAt_month, nextLunarDate = asFirstOccurenceAt_date, cycleResult = 0, isL = 0;
        if (isSolar) {
            switch (cycleType) {
                case 0: // 不重复 仅仅返回相差数
                    // A start year of 0 stands for the given year, so a date with no year is
                    // measured within mYear. The count is negative when the start lies before the
                    // given date.
                    int tyear = asFirstOccurenceAt_year == 0 ? mYear : asFirstOccurenceAt_year;
                    Date todayDate = new Date(mYear - 1900, mMonth - 1, mDay);
                    Date endDate = new Date(tyear - 1900, asFirstOccurenceAt_month - 1, asFirstOccurenceAt_date);
                    cycleResult = (int) Math.round((endDate.getTime() - todayDate.getTime()) / 86400000.0);
                    nextLunarYear = tyear;
                    break;
                case 1: // 每年的起始日期往后获取 1次
                    Date oday = new Date(mYear - 1900, mMonth - 1, mDay);
                    Date ofirstday = new Date(asFirstOccurenceAt_year - 1900, asFirstOccurenceAt_month - 1, asFirstOccurenceAt_date);
                    // Yearly: before the first occurrence, count the days to it. Otherwise try the
                    // start month and day in mYear, capped to that month's length; if that is
                    // already past, try mYear + 1, capped again. Example: a start on February 29
                    // checked after February in a common year gives this year's 28th, which is
                    // past, so next year's 28th or 29th is used.
                    if (ofirstday.after(oday)) {
                        cycleResult = (int) Math.round((ofirstday.getTime() - oday.getTime()) / 86400000.0);
                    } else {
                        Date fday = new Date(mYear - 1900, mMonth - 1, mDay);
                        int maxDateLength = AppUtils.getMonthDays(isSolar, mYear, asFirstOccurenceAt_month, 0);
                        Date vday = asFirstOccurenceAt_date > maxDateLength ? new Date(mYear - 1900, asFirstOccurenceAt_month - 1, maxDateLength) : new Date(mYear - 1900, asFirstOccurenceAt_month - 1, asFirstOccurenceAt_date);

                        cycleResult = (int) Math.round((vday.getTime() - fday.getTime()) / 86400000.0);
                        int tdate = asFirstOccurenceAt_date;
                        tyear = mYear;
                        if (cycleResult >= 0 && asFirstOccurenceAt_date > maxDateLength) {
                            tdate = maxDateLength;
                        }
                        if (cycleResult < 0) {
                            tyear = mYear + 1;
                            maxDateLength = AppUtils.getMonthDays(isSolar, tyear, asFirstOccurenceAt_month, 0);
                            vday = tdate > maxDateLength ? new Date(tyear - 1900, asFirstOccurenceAt_month - 1, maxDateLength) : new Date(tyear - 1900, asFirstOccurenceAt_month - 1, tdate);
                            cycleResult = (int) Math.round((vday.getTime() - fday.getTime()) / 86400000.0);
                            if (cycleResult >= 0 && tdate > maxDateLength) {
                                tdate = maxDateLength;
                            }
                        }

                        nextLunarDate = tdate;
                        nextLunarYear = tyear;
                    }
                    break;
                case 2: // 每月的起始日期往后获取 1次
                    // Monthly: the start day in the given month, capped to its length; if that is
                    // already past, the same day in the next month, with December wrapping to
                    // January of the next year. Example: a start on the 31st and a given date of
                    // the 5th in a 30-day month give the 30th, 25 days ahead.
                    Date mday = new Date(mYear - 1900, mMonth - 1, mDay);
                    Date tfirstday = new Date(asFirstOccurenceAt_year - 1900, asFirstOccurenceAt_month - 1, asFirstOccurenceAt_date);
                    if (tfirstday.after(mday)) {
                        cycleResult = (int) Math.round((tfirstday.getTime() - mday.getTime()) / 86400000.0);
                    } else {
                        Date aday = new Date(mYear - 1900, mMonth - 1, mDay);
                        int maxDaysCurrentMonth = AppUtils.getMonthDays(isSolar, mYear, mMonth, 0);
                        Date bday = asFirstOccurenceAt_date > maxDaysCurrentMonth ? new Date(mYear - 1900, mMonth - 1, maxDaysCurrentMonth) : new Date(mYear - 1900, mMonth - 1, asFirstOccurenceAt_date);

                        cycleResult = (int) Math.round((bday.getTime() - aday.getTime()) / 86400000.0);
                        int tDate = asFirstOccurenceAt_date;
                        int tMonth = mMonth;
                        int tYear = mYear;
                        if (cycleResult >= 0 && asFirstOccurenceAt_date > maxDaysCurrentMonth) {
                            tDate = maxDaysCurrentMonth;
                        }
                        if (cycleResult < 0) {
                            tMonth = mMonth + 1;
                            if (tMonth > 12) {
                                tYear = mYear + 1;
                                tMonth = 1;
                            } else {
                                tYear = mYear;
                            }
                            maxDaysCurrentMonth = AppUtils.getMonthDays(isSolar, tYear, tMonth, 0);
                            bday = tDate > maxDaysCurrentMonth ? new Date(tYear - 1900, tMonth - 1, maxDaysCurrentMonth) : new Date(tYear - 1900, tMonth - 1, tDate);
                            cycleResult = (int) Math.round((bday.getTime() - aday.getTime()) / 86400000.0);
                            if (cycleResult >= 0 && tDate > maxDaysCurrentMonth) {
                                tDate = maxDaysCurrentMonth;
                            }
                        }
                        nextLunarDate = tDate;
                        nextLunarMonth = tMonth;
                        nextLunarYear = tYear;
                    }
                    break;
                case 3: // 每星期 在7天内找到第一个匹配的星期
                    Date currentDay = new Date(mYear - 1900, mMonth - 1, mDay);
                    Date startDay = new Date(asFirstOccurenceAt_year - 1900, asFirstOccurenceAt_month - 1, asFirstOccurenceAt_date);
                    // Weekly: scans at most seven days from the given day, the given day included,
                    // for a weekday set in occurenceStepCycle, and returns its offset and date.
                    // With no bit set, the offset is 0 and the start date is returned.
                    if (startDay.after(currentDay)) {
                        cycleResult = (int) Math.round((startDay.getTime() - currentDay.getTime()) / 86400000.0);
                    } else {
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(mYear, mMonth - 1, mDay);
                        int i = 0;
                        cycleResult = 0;
                        do {// 找到则在cycleResult中返回往后移动的天数, 7天中没有找到则为0
                            if (isWeekdayInMask(calendar.get(Calendar.DAY_OF_WEEK) - 1, occurenceStepCycle)) {
                                nextLunarYear = calendar.get(Calendar.YEAR);
                                nextLunarMonth = calendar.get(Calendar.MONTH) + 1;
                                nextLunarDate = calendar.get(Calendar.DAY_OF_MONTH);
                                cycleResult = i;
                                break;
                            } else {
                                calendar.add(Calendar.DAY_OF_MONTH, 1);
                            }
                            i++;
                        } while (i < 7);
                    }
                    break;
                case 4: // 每n月后获取
                    Date today0 = new Date(mYear - 1900, mMonth - 1, mDay);
                    Date start0 = new Date(asFirstOccurenceAt_year - 1900, asFirstOccurenceAt_month - 1, asFirstOccurenceAt_date);
                    // Every N months: starting from the first occurrence, N months are added until
                    // the date is no longer before the given day. Calendar.add pins a day that
                    // overflows to the month's end, and that pinned day carries into later steps:
                    // a start on the 31st with N = 1 goes to the 28th or 29th in February, then
                    // the same day in March. N must be positive for the loop to move forward.
                    if (start0.compareTo(today0) < 0) {

                        ///当前日期或之前
                        Date previousDate = new Date();
                        Calendar pcalendar = Calendar.getInstance();
                        do {
                            pcalendar.set(asFirstOccurenceAt_year, asFirstOccurenceAt_month - 1, asFirstOccurenceAt_date);
                            pcalendar.add(Calendar.MONTH, occurenceStepCycle);
                            asFirstOccurenceAt_year = pcalendar.get(Calendar.YEAR);
                            asFirstOccurenceAt_month = pcalendar.get(Calendar.MONTH) + 1;
                            asFirstOccurenceAt_date = pcalendar.get(Calendar.DAY_OF_MONTH);

                            previousDate = new Date(asFirstOccurenceAt_year - 1900, asFirstOccurenceAt_month - 1, asFirstOccurenceAt_date);
                        } while (today0.after(previousDate));//一直到下个日期在今天之后

                        cycleResult = (int) Math.round((previousDate.getTime() - today0.getTime()) / 86400000.0);//减去今天即为剩余天数
                        nextLunarYear = asFirstOccurenceAt_year;
                        nextLunarMonth = asFirstOccurenceAt_month;
                        nextLunarDate = asFirstOccurenceAt_date;
                    } else {
                        cycleResult = (int) Math.round((start0.getTime() - today0.getTime()) / 86400000.0);
                    }
                    break;

                case 5: // 每n天
                    Date today1 = new Date(mYear - 1900, mMonth - 1, mDay);
                    Date start1 = new Date(asFirstOccurenceAt_year - 1900, asFirstOccurenceAt_month - 1, asFirstOccurenceAt_date);
                    // Every N days: the days since the start, taken modulo N, tell how far past
                    // the last occurrence the given day is. Example: a start on the 1st with N = 3
                    // and a given day of the 8th gives 7 days, remainder 1, so 2 days to the 10th
                    // (1, 4, 7, 10). A remainder of 0 means the given day is itself an occurrence.
                    if (start1.compareTo(today1) < 0) {
                        int totalDays = (int) Math.round((today1.getTime() - start1.getTime()) / 86400000.0);//算出起始日期距离今天的天数
                        cycleResult = totalDays % occurenceStepCycle;
                        if (cycleResult != 0) {
                            cycleResult = occurenceStepCycle - cycleResult;
                        }

                        // The next date is the given day moved forward by that many days, which
                        // Calendar carries across month and year ends.
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(mYear, mMonth - 1, mDay);

                        calendar.add(Calendar.DAY_OF_MONTH, cycleResult);
                        nextLunarYear = calendar.get(Calendar.YEAR);
                        nextLunarMonth = calendar.get(Calendar.MONTH) + 1;
                        nextLunarDate = calendar.get(Calendar.DAY_OF_MONTH);

                    } else {
                        cycleResult = (int) Math.round((start1.getTime() - today1.getTime()) / 86400000.0);
                    }
                    break;

                case 6: // 每天
                    Date today2 = new Date(mYear - 1900, mMonth - 1, mDay);
                    Date start2 = new Date(asFirstOccurenceAt_year - 1900, asFirstOccurenceAt_month - 1, asFirstOccurenceAt_date);
                    // Daily: once started, the given day itself is the next occurrence, 0 days
                    // away; before the start, the count goes to the start date.
                    if (start2.compareTo(today2) <= 0) {
                        cycleResult = 0;
                        nextLunarYear = mYear;
                        nextLunarMonth = mMonth;
                        nextLunarDate = mDay;
                    } else {
                        cycleResult = (int) Math.round((start2.getTime() - today2.getTime()) / 86400000.0);
                    }
                    break;


            }
        } else {
            // Lunar branch: day counts come from calNongliJiangeDays, which takes both dates and
            // their leap flags. Cycle types other than 0, 1 and 2 return 0 days and the start
            // date.
            CnNongLiManager cnm = new CnNongLiManager();

            switch (cycleType) {
                case 0: // 不重复 仅仅返回相差数
                    int tyear = asFirstOccurenceAt_year == 0 ? mYear : asFirstOccurenceAt_year;
                    cycleResult = cnm.calNongliJiangeDays(mYear, mMonth, mDay, isLeap, tyear, asFirstOccurenceAt_month, asFirstOccurenceAt_date, false);
                    nextLunarYear = tyear;
                    break;
                case 1: // 每年的起始日期往后获取 1次
                    // Yearly lunar: a start year after the given year is counted to directly.
                    // Otherwise the start month and day fall in this lunar year when not yet
                    // reached (in the same month only if on or after mDay), and are leap only when
                    // the given date is in that leap month. Once passed, a non-leap given date in
                    // a year whose leap month equals the start month still has the leap copy ahead
                    // this year; any other case moves to the next year.
                    if (asFirstOccurenceAt_year > mYear) {
                        cycleResult = cnm.calNongliJiangeDays(mYear, mMonth, mDay, isLeap, asFirstOccurenceAt_year, asFirstOccurenceAt_month, asFirstOccurenceAt_date, false);
                    } else {
                        boolean isLeap1;
                        int firstDatetmp = asFirstOccurenceAt_date;
                        if (asFirstOccurenceAt_month >= mMonth && (asFirstOccurenceAt_month != mMonth || asFirstOccurenceAt_date >= mDay)) {
                            nextLunarYear = mYear;
                            isLeap1 = isLeap && asFirstOccurenceAt_month == mMonth;
                        } else {
                            isLeap1 = !isLeap && asFirstOccurenceAt_month == mMonth && cnm.leapMonth(mYear) == asFirstOccurenceAt_month;
                            if (isLeap1) {
                                nextLunarYear = mYear;
                            } else {
                                nextLunarYear = mYear + 1;
                            }
                        }
                        // A start day of 30 becomes the real length of the target month, leap or
                        // not, so in a 29-day month it lands on the 29th.
                        if (firstDatetmp == 30) {
                            if (isLeap1) {
                                firstDatetmp = cnm.leapDays(nextLunarYear);
                            } else {
                                firstDatetmp = cnm.monthDays(nextLunarYear, asFirstOccurenceAt_month);
                            }
                        }
                        cycleResult = cnm.calNongliJiangeDays(mYear, mMonth, mDay, isLeap, nextLunarYear, asFirstOccurenceAt_month, firstDatetmp, isLeap1);
                        isL = isLeap1 == true ? 1 : 0;
                        nextLunarMonth = asFirstOccurenceAt_month;
                        nextLunarDate = firstDatetmp;
                    }

                    break;
                case 2: // 每月的起始日期往后获取 1次
                    // Monthly lunar: a start after the given month is counted to directly.
                    // Otherwise the start day (30 capped to this month's real length) is used this
                    // month if not yet passed. Once passed, the leap copy of this month comes next
                    // when the given date is not leap and the year's leap month has this number;
                    // otherwise the next month follows, with month 12 wrapping to month 1 of the
                    // next year. Example: a given non-leap month 4 day 15, a start day of 10 and
                    // leap month 4 this year give leap month 4 day 10.
                    if (asFirstOccurenceAt_year > mYear || (asFirstOccurenceAt_year == mYear && asFirstOccurenceAt_month > mMonth)) {
                        cycleResult = cnm.calNongliJiangeDays(mYear, mMonth, mDay, isLeap, asFirstOccurenceAt_year, asFirstOccurenceAt_month, asFirstOccurenceAt_date, false);
                    } else {
                        boolean isLeap1 = false;
                        int firstDatetmp = asFirstOccurenceAt_date;
                        if (firstDatetmp == 30) {
                            if (isLeap) {
                                firstDatetmp = cnm.leapDays(mYear);
                            } else {
                                firstDatetmp = cnm.monthDays(mYear, mMonth);
                            }
                        }
                        if (firstDatetmp < mDay) {
                            isLeap1 = !isLeap && cnm.leapMonth(mYear) == mMonth;
                            if (isLeap1) {
                                nextLunarYear = mYear;
                                nextLunarMonth = mMonth;
                            } else {
                                if (mMonth == 12) {
                                    nextLunarYear = mYear + 1;
                                    nextLunarMonth = 1;
                                } else {
                                    nextLunarYear = mYear;
                                    nextLunarMonth = mMonth + 1;
                                }
                            }
                        } else {
                            nextLunarYear = mYear;
                            nextLunarMonth = mMonth;
                            isLeap1 = isLeap;
                        }
                        cycleResult = cnm.calNongliJiangeDays(mYear, mMonth, mDay, isLeap, nextLunarYear, nextLunarMonth, firstDatetmp, isLeap1);
                        nextLunarDate = firstDatetmp;
                        isL = isLeap1 == true ? 1 : 0;
                    }
                    break;

            }
        }
        // isL is 1 only when a lunar case chose a leap month; the solar cases always return 0
        // there.
        return new int[]{cycleResult, nextLunarYear, nextLunarMonth, nextLunarDate, isL};
    }
}
