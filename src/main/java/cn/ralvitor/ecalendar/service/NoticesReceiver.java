/*
 * Receives the app's broadcast actions and turns them into alarms and notifications. On a
 * time-change broadcast it refreshes the date fields, rebuilds today's list of ringing notices and
 * sets AlarmManager alarms for the first batch of upcoming notices that share one hour and minute.
 * When such an alarm fires as a ShowNotice broadcast, it opens NoticeRemindActivity. It also
 * schedules a 19:00 make-up-workday alarm, an 08:00 period alarm and a next-midnight date-change
 * alarm, shows the notifications for the first two, and cancels alarms when notices change or
 * their ring state changes. The date fields, noticeList and the enable flags are shared state, so
 * refreshDate must run before any code that reads year, month, day, hour or minute; several
 * actions hand their work to the Handler by message code.
 */
package cn.ralvitor.ecalendar.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.ECalendar;
import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.bean.EcalendarTableWaterDrugBean;
import cn.ralvitor.ecalendar.common.CalendarDataLoader;
import cn.ralvitor.ecalendar.common.PeriodCycleManager;
import cn.ralvitor.ecalendar.common.AppSettings;
import cn.ralvitor.ecalendar.common.EcalendarPrefs;
import cn.ralvitor.ecalendar.manager.AlarmReminderManager;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.manager.CalendarDatabase;
import cn.ralvitor.ecalendar.nongliManager.CnJieQiManager;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.tools.notice.NoticeActivity;
import cn.ralvitor.ecalendar.tools.share.ShareManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

/**
 * Keeps its state in instance fields, so results carry over only while the same instance handles
 * successive broadcasts; onReceive, reload and scheduleNextNotice are synchronized on this
 * instance.
 */
public class NoticesReceiver extends BroadcastReceiver {
    /**
     * Result codes of getNoticeType; schedulePeriodAlarm sets an alarm only for the two non-zero
     * codes and returns on any other value.
     */
    private static final int NOTICE_TYPE_NONE = 0;
    private static final int NOTICE_TYPE_PERIOD_BEFORE = 1;
    private static final int NOTICE_TYPE_PERIOD = 2;

    Context appContext;
    /**
     * Set by the GetNextNotice branch so that repeated GetNextNotice broadcasts are ignored while
     * it stays true; this class never sets it back to false directly.
     */
    boolean nextPending = false;

    /**
     * Placeholder values that refreshDate overwrites; reloadNotices calls refreshDate before any
     * method reads them.
     */
    private int year = 2010;
    private int month = 12;
    private int day = 10;
    private int hour = 0;
    private int minute = 0;
    /**
     * Lunar year of today, set in reloadNotices; joinTitles uses it for anniversaries and
     * birthdays whose isNormal is not 1.
     */
    private int lunarYear = 2010;

    String weekdayText = "";

    String lunarMonthText = "";
    String lunarDayText = "";
    /**
     * Text that buildNoticeText returns for today and the next two days, stored at the end of each
     * reloadNotices.
     */
    String dayDescription = "";
    /**
     * Raw result of loadDayNotices; noticeList is rebuilt from it on every reload.
     */
    private ArrayList<EcalendarTableDataBean> dayNotices; // 日期下的提醒
    /**
     * Ringing notices for today, with each cycle-6 notice expanded into one entry per time, sorted
     * by EcalendarTableDataComparator; scheduleNextNotice reads it.
     */
    private ArrayList<EcalendarTableDataBean> noticeList; // 提醒列表
    private CnNongLiManager lunarManager = null; // 农历管理
    /**
     * Read again from AppSettings at the start of each scheduleNextNotice call, so these defaults
     * matter only until the first call.
     */
    private boolean normalEnabled = true; // 处理普通提醒
    private boolean anniversaryEnabled = true; // 处理纪念日、生日提醒
    private boolean countdownEnabled = true; // 处理倒数日提醒

    private AppSettings settings = null;  //偏好设置
    public AlarmReminderManager reminderManager;

    Handler handler = new NoticesReceiverHandler(this);
    /**
     * Posted by handleRemindTime one second after the last remind-time broadcast.
     */
    Runnable refreshTask = new NoticesReceiverEmptyTask(this);

    /**
     * 加载提醒相关数据
     *
     * @param od    公历年
     * @param month 公历月
     * @param day   公历日
     */
    private String buildNoticeText(int od, int month, int day) {
        // Collects up to three labelled segments (today, the next day, the day after), each
        // holding the joined titles plus any solar term.
        StringBuffer noticeText = new StringBuffer();  //返回当天、后一天、后两天的日程和节气
        ArrayList<EcalendarTableDataBean> notice;
        CalendarDataLoader dataLoader = new CalendarDataLoader();
        // CnJieQiManager is built for a single year and month, so the code below builds a new one
        // whenever the date moves into another month.
        CnJieQiManager jieQiutil = new CnJieQiManager(od, month);
        Calendar cal = Calendar.getInstance();
        // Only year, month and day are set; the time of day stays at now. The calendar normalises
        // day overflow when days are added below.
        cal.set(od, month - 1, day);
        //当天
        notice = dataLoader.loadDaySchedules(appContext, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH));
        String jieQi = jieQiutil.getJieQi(day);    //计算节气
        String plan = joinTitles(notice);
        // With no schedule and no solar term, the first segment falls back to the second element
        // returned by getShuJiuOrShufu, if it is present and not empty.
        if (plan.equals("") && jieQi.equals("")) {
            //如无计划和节气，则显示数九或三伏
            String[] jiuAndShu = jieQiutil.getShuJiuOrShufu(day);
            if (jiuAndShu != null && jiuAndShu.length > 1 && !jiuAndShu[1].equals("")) {
                noticeText.append(appContext.getString(R.string.list_yesterday) + ":" + jiuAndShu[1] + " ");
            }
        } else {
            noticeText.append(appContext.getString(R.string.list_yesterday) + ":" + plan + (jieQi.equals("") ? "" : " " + jieQi));
        }
        notice.clear();
        //后一天
        cal.add(Calendar.DATE, +1);
        notice = dataLoader.loadDaySchedules(appContext, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH));
        // Reuses today's manager unless the next day falls in another month, for example day 31
        // moving to day 1 of the next month or year.
        CnJieQiManager temp = jieQiutil;
        if (cal.get(Calendar.MONTH) + 1 != month) {
            temp = new CnJieQiManager(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1);
        }
        jieQi = temp.getJieQi(cal.get(Calendar.DAY_OF_MONTH));    //计算节气
        plan = joinTitles(notice);
        if (!plan.equals("") || !jieQi.equals("")) {
            noticeText.append(appContext.getString(R.string.list_tomorrow) + ":" + plan + (jieQi.equals("") ? "" : " " + jieQi));
        }
        notice.clear();

        //后两天
        int nextMonth = cal.get(Calendar.MONTH) + 1;
        cal.add(Calendar.DATE, +1);
        notice = dataLoader.loadDaySchedules(appContext, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH));
        if (cal.get(Calendar.MONTH) + 1 != nextMonth) {
            temp = new CnJieQiManager(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1);
        }
        jieQi = temp.getJieQi(cal.get(Calendar.DAY_OF_MONTH));
        plan = joinTitles(notice);
        if (!plan.equals("") || !jieQi.equals("")) {
            noticeText.append(appContext.getString(R.string.list_atomorrow) + ":" + plan + (jieQi.equals("") ? "" : " " + jieQi));
        }
        notice.clear();

        System.gc();

        return noticeText.toString();
    }

    /**
     * 把提醒的文字都拼接
     *
     * @param notice 某天的提醒
     */
    private String joinTitles(ArrayList<EcalendarTableDataBean> notice) {
        StringBuffer results = new StringBuffer();
        if (notice == null || notice.size() == 0) {
            return "";
        }

        // Walks the list backwards, so the last loaded entry appears first in the text.
        for (int i = notice.size() - 1; i >= 0; i--) {
            EcalendarTableDataBean id = notice.get(i);

            // Entries with sub_catId above 999 are skipped unless they are 1003, 1004 or 1005.
            if (id.sub_catId > 999
                    && id.sub_catId != 1003
                    && id.sub_catId != 1004
                    && id.sub_catId != 1005)
                continue;

            if (id.sub_catId == 1003) {
                int year;
                // isNormal == 1 counts years on the solar calendar and anything else counts on the
                // lunar year; a syear of 0 means no year count is appended.
                if (id.isNormal == 1) {
                    year = this.year;
                } else {
                    year = this.lunarYear;
                }
                results.append(id.title);
                if (id.syear == 0) {
                    results.append(" ");
                } else {
                    // Appends the year difference before the resource text; for example, a current
                    // year 10 greater than syear gives "[10" followed by the someAnniversary text
                    // and "] ".
                    results.append("[" + (year - id.syear) + appContext.getString(R.string.someAnniversary) + "] ");
                }
            } else if (id.sub_catId == 1004) {
                int year;
                if (id.isNormal == 1) {
                    year = this.year;
                } else {
                    year = this.lunarYear;
                }
                results.append(id.title);
                if (id.syear == 0) {
                    results.append(" ");
                } else {
                    results.append("[" + (year - id.syear) + appContext.getString(R.string.someBirthday) + "] ");
                }
            } else {
                // Covers sub_catId 1005 and all values up to 999, which add only the title.
                results.append(id.title + " ");
            }
        }
        return results.toString();
    }

    /**
     * 取消当天所有提醒的闹钟
     *
     * @param context
     */
    private void scheduleTodayReminders(Context context) {
        // Cancels, rather than sets, the alarms for the stored last date. That date is decoded
        // from getLastDate as year*10000 + month*100 + day and converted to lunar so the database
        // query can match both calendars.
        CnNongLiManager mCnNongLiManager = new CnNongLiManager();
        int mCurrentJulianDay = AppSettings.getInstance(context).getLastDate();
        int year = mCurrentJulianDay / 10000;
        int month = (mCurrentJulianDay % 10000) / 100;
        int day = mCurrentJulianDay % 100;
        long[] lunarDate = mCnNongLiManager.calGongliToNongli(year, month, day);
        int lYear = (int) lunarDate[0];
        int lMonth = (int) lunarDate[1];
        int lDay = (int) lunarDate[2];
        Cursor cursor = null;
        try {
            // Column 0 of each row is used as the request code to cancel; rows whose column 8
            // equals 5001 are left scheduled.
            cursor = CalendarDatabase.getInstance(context).getEventsForNextDate(year, month, day, lYear, lMonth, lDay, false);
            int notificationId;
            if (cursor != null && cursor.moveToFirst()) {

                do {
                    notificationId = cursor.getInt(0);
                    if (cursor.getInt(8) != 5001) {
                        cancelAlarm(context, notificationId);
                    }
                } while (cursor.moveToNext());
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The fixed request codes -1 to -4 are cancelled every time, whether or not the query
        // returned rows.
        cancelAlarm(context, -1);
        cancelAlarm(context, -2);
        cancelAlarm(context, -3);
        cancelAlarm(context, -4);
    }

    /**
     * AlarmManager matches a PendingIntent by its intent's action, data, type, class and
     * categories plus its request code, ignoring extras. A bare intent with the ShowNotice action
     * and the same id therefore cancels what scheduleAlarm set for that id.
     */
    public static void cancelAlarm(Context context, int notificationId) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent launchIntent = new Intent("cn.ralvitor.ecalendar.ladies_ACTION_SUISENT_ECALENDAR_ShowNotice");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
                notificationId, launchIntent, 0);
        am.cancel(pendingIntent);
    }

    /**
     * 在今天指定时间设置提醒闹钟
     */
    private void scheduleAlarm(Context context, int noticeId, String festivalName, int hour, int minute) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        Intent launchIntent = new Intent("cn.ralvitor.ecalendar.ladies_ACTION_SUISENT_ECALENDAR_ShowNotice");
        // The "festvial" spelling must match the key that the ShowNotice branch of onReceive
        // reads.
        launchIntent.putExtra("festvial", festivalName);
        launchIntent.putExtra("id", noticeId);

        // FLAG_CANCEL_CURRENT replaces any earlier pending intent with the same id, so the new
        // extras take effect.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
                noticeId, launchIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        // Uses today's date with the given hour and minute; milliseconds are left as they were. A
        // time already past would make AlarmManager fire almost at once, but scheduleNextNotice
        // passes only notices later than the current minute.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
    }

    void handleRemindTime(Context context, Intent intent) {
        long remindTimeMills = intent.getLongExtra("remindTimeMills", 0);
        if (reminderManager == null) {
            reminderManager = AlarmReminderManager.getInstance(context);
        }
        // Reloads the alarm list before logging its size.
        reminderManager.loadAlarms(true);
        AppUtils.log("remindTimeMills-----☆--->" + remindTimeMills + "---->" + reminderManager.sortedAlarms.size());
        int reminderId = intent.getIntExtra("alarmId", -1);
        if (AlarmReminderManager.loadAlarmBean(appContext, reminderId) != null) {
        }
        // Removing the pending task before posting collapses broadcasts that arrive within one
        // second into a single run of refreshTask.
        handler.removeCallbacks(refreshTask);
        handler.postDelayed(refreshTask, 1000);
    }

    private void showPeriodNotification(String msg) {
        NotificationManager notificationManager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = new Notification();
        notification.icon = R.drawable.status_enabled;
        notification.tickerText = msg;
        notification.defaults |= Notification.DEFAULT_SOUND;
        notification.flags = Notification.FLAG_AUTO_CANCEL;// 消息自动消失.

        Intent intent = new Intent(appContext, ECalendar.class);
        PendingIntent contentIntent = PendingIntent.getActivity(appContext, 0,
                intent, 0);

        notification.setLatestEventInfo(appContext, msg, null, contentIntent);
        // The fixed id 1000 makes each new period message replace the previous one; tapping it
        // opens ECalendar.
        notificationManager.notify(1000, notification);
    }

    void sendDelayedShares(final String dateTime, final Context context) {
        final ShareManager shareManager = ShareManager.getInstance(context);
        CalendarDatabase dbTool = CalendarDatabase.getInstance(context);
        Cursor c;
        try {
            // Each row with a non-empty sendCat is handed to startShare. A missing column makes
            // getColumnIndexOrThrow throw, and the catch below then ends the loop without further
            // effect.
            c = dbTool.getDelayedShareByDate(dateTime);
            if (c != null && c.getCount() > 0) {
                c.moveToFirst();
                while (!c.isAfterLast()) {
                    String channel = c.getString(c.getColumnIndexOrThrow("sendCat"));
                    String imgPath = c.getString(c.getColumnIndexOrThrow("imgpath"));
                    String content = c.getString(c.getColumnIndexOrThrow("content"));
                    String rid = c.getString(c.getColumnIndexOrThrow("id"));
                    if (!TextUtils.isEmpty(channel)) {
                        shareManager.startShare(content, channel, imgPath, true, rid);
                    }
                    c.moveToNext();
                }
                c.close();
            } else {
                if (c != null) {
                    c.close();
                }
            }
        } catch (Exception e) {
        }
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent shareIntent = new Intent("cn.ralvitor.ecalendar.ladies_CN.ETOUCH.ECALENDAR.DELAY_SHARE");
        // Cancels the delay-share alarm whose request code is dateTime parsed as a long and
        // narrowed to int; this runs even if the query failed.
        alarmManager.cancel(PendingIntent.getBroadcast(context, (int) Long.parseLong(dateTime), shareIntent, 0));
    }

    /**
     * Refreshes the clock on each call and keeps only notices strictly after the current minute.
     * For example, at 08:30 a notice at 08:30 is excluded, while 08:31 and 09:00 are kept.
     */
    private boolean isUpcoming(EcalendarTableDataBean nt) {
        refreshDate();
        return nt.nhour > hour || nt.nhour == hour && nt.nminute > minute;
    }

    private void scheduleHolidayAlarm(Context context) {
        AlarmManager alarmManager = (AlarmManager) appContext.getSystemService(Context.ALARM_SERVICE);
        Intent holidayIntent = new Intent("cn.ralvitor.ecalendar.ladies_ACTION_SUISENT_ECALENDAR_Jiaban");
        // Request code -100 with the Jiaban action matches cancelHolidayAlarm, and
        // FLAG_CANCEL_CURRENT keeps only one such alarm pending.
        PendingIntent pi = PendingIntent.getBroadcast(appContext, -100, holidayIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        Calendar calendar = Calendar.getInstance();
        // Aims at 19:00 today; if that time has already passed, AlarmManager fires the alarm
        // almost at once.
        calendar.set(Calendar.HOUR_OF_DAY, 19);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pi);
    }

    private void schedulePeriodAlarm(Context context, int noticeType) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 8);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // Skips scheduling once 08:00 today has passed, so a time change after eight sets no
        // period alarm until the next day.
        if(System.currentTimeMillis() > calendar.getTimeInMillis()){
            return;
        }
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent periodIntent = new Intent("cn.ralvitor.ecalendar.ladies_ACTION_SUISENT_ECALENDAR_period");
        if (noticeType == NOTICE_TYPE_PERIOD_BEFORE) {
            periodIntent.putExtra("message", context.getString(R.string.will_come_period));
        } else if (noticeType == NOTICE_TYPE_PERIOD) {
            periodIntent.putExtra("message", context.getString(R.string.tip_start_period));
        } else {
            return;
        }
        // Request code -101 keeps one period alarm pending; the message extra is what the period
        // branch of onReceive shows.
        PendingIntent pi = PendingIntent.getBroadcast(context, -101, periodIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pi);
    }

    private int getNoticeType() {
        PeriodCycleManager periodCycleManager = PeriodCycleManager.getInstance(appContext);
        periodCycleManager.loadPeriods();
        // Returns PERIOD_BEFORE whenever status[2] is 3 or less. Otherwise it returns PERIOD only
        // when status[0] is 2 and status[1] is 6, and NONE in every other case.
        int[] status = PeriodCycleManager.getInstance(appContext).getCycleStatus(year, month, day);
        if (status[2] > 3) {
            if (status[0] == 2) {
                if (status[1] == 6) {
                    return NOTICE_TYPE_PERIOD;
                } else {
                    return NOTICE_TYPE_NONE;
                }
            } else {
                return NOTICE_TYPE_NONE;
            }
        } else {
            return NOTICE_TYPE_PERIOD_BEFORE;
        }
    }

    private void scheduleDateChange(Context context) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        // Midnight of today plus 24 hours gives the next midnight; milliseconds are not cleared,
        // so the alarm can be up to a second after midnight.
        calendar.setTimeInMillis(calendar.getTimeInMillis() + 24 * 60 * 60 * 1000);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent launchIntent = new Intent("cn.ralvitor.ecalendar.ladies_ACTION_SUISENT_ECALENDAR_DATE_CHANGE");
        // Request code 0 with the DATE_CHANGE action and FLAG_CANCEL_CURRENT keeps a single
        // pending date-change alarm.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, launchIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
    }

    private void showHolidayNotification() {
        NotificationManager notificationManager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = new Notification();
        n.icon = R.drawable.status_enabled;
        n.tickerText = "明天节假日调休";
        n.defaults |= Notification.DEFAULT_SOUND;
        n.flags = Notification.FLAG_AUTO_CANCEL; // 消息自动消失.

        Intent intent = new Intent(appContext, NoticeActivity.class);
        // The extra action = 1 is passed to NoticeActivity; the fixed id 100 lets a repeat replace
        // the earlier notification.
        intent.putExtra("action", 1);
        PendingIntent contentIntent = PendingIntent.getActivity(appContext, 0, intent, 0);
        n.setLatestEventInfo(appContext, "注意：明天节假日调休", "亲，明天要正常上班噢!请检查下你的起床闹钟是否需要调整.", contentIntent);
        notificationManager.notify(100, n);
    }

    private void cancelHolidayAlarm(Context context) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent launchIntent = new Intent("cn.ralvitor.ecalendar.ladies_ACTION_SUISENT_ECALENDAR_Jiaban");
        // Rebuilds the same action and request code -100 that scheduleHolidayAlarm uses, so that
        // pending alarm is found and cancelled.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, -100, launchIntent, 0);
        am.cancel(pendingIntent);
    }

    private void refreshDate() {
        Calendar calendar = Calendar.getInstance();
        Date date = calendar.getTime();
        // The Date getters count years from 1900 and months from 0, hence the adjustments.
        year = date.getYear() + 1900;
        month = date.getMonth() + 1;
        day = date.getDate();
        hour = date.getHours();
        minute = date.getMinutes();
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so the weeks array needs seven entries indexed 0
        // to 6.
        weekdayText = appContext.getResources().getStringArray(R.array.weeks)[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * 重新载入提醒，并设置提醒闹钟
     */
    synchronized final void reload() {
        // 载入提醒列表
        reloadNotices();
        // 设置提醒闹钟
        scheduleNextNotice();
    }

    /**
     * 获取下一条提醒
     */
    synchronized public void scheduleNextNotice() {
        // An empty or unloaded list sets no alarms; callers run reloadNotices first when they need
        // the list.
        if (noticeList == null || noticeList.isEmpty()) {
            return;
        }
        // 先看看提醒选项的状态
        settings = AppSettings.getInstance(appContext);
        normalEnabled = settings.isShowTips();
        anniversaryEnabled = settings.isShowGuide();
        countdownEnabled = settings.isAutoSync();
        // Only the enable flags are kept; the settings reference is dropped after they are read.
        settings = null;

        // 遍历找出时间最早的一批符合条件的提醒，并为其设置闹钟
        int targetHour = 0x19, targetMinute = 0x3d;
        boolean miss = false;

        AppUtils.log("==start==将所有的提醒进行遍历查看===", "notice");
        for (EcalendarTableDataBean nt : noticeList) {
            AppUtils.log("===" + AppUtils.formatTwoDigits(nt.nhour) + ":" + AppUtils.formatTwoDigits(nt.nminute) + "@" + (nt.title.equals("")
                    ? AppUtils.getSubCatName(appContext, nt.sub_catId)
                    : nt.title), "notice");
            // Notices with sub_catId up to 999 depend on isShowTips; sub_catId 1003–1005 or
            // lineType 5 depend on isShowGuide; lineType 3 depends on isAutoSync; isRing 0 never
            // rings.
            if (nt.sub_catId <= 999 && !normalEnabled) {
                continue;
            }
            if ((nt.sub_catId == 1003
                    || nt.sub_catId == 1004 ||
                    nt.sub_catId == 1005 ||
                    nt.lineType == 5)
                    && !anniversaryEnabled) {
                continue;
            }
            if (nt.lineType == 3 && !countdownEnabled) {
                continue;
            }
            if (nt.isRing == 0) {
                continue;
            }

            if (!isUpcoming(nt))
                continue;

            // The first upcoming notice in list order, the order set by the comparator in
            // reloadNotices, fixes the target time; only notices at exactly that hour and minute
            // get alarms in this pass.
            if (!miss) {
                miss = true;
                targetHour = nt.nhour;
                targetMinute = nt.nminute;
            }
            if (nt.nhour == targetHour && nt.nminute == targetMinute) {
                AppUtils.log("★开启后台提醒★" + (nt.title.equals("") ? AppUtils.getSubCatName(appContext, nt.sub_catId) : nt.title + "@" + AppUtils.formatTwoDigits(nt.nhour) + ":" + AppUtils.formatTwoDigits(nt.nminute)), "notice");
                AppUtils.log("后台开始提醒@" + (nt.title.equals("") ? AppUtils.getSubCatName(appContext, nt.sub_catId) : nt.title + "@" + AppUtils.formatTwoDigits(nt.nhour) + ":" + AppUtils.formatTwoDigits(nt.nminute)));
                // The notice id becomes the request code, so cancelAlarm(id) can later remove this
                // alarm; the whole bean travels as a serialized string.
                scheduleAlarm(appContext, nt.id, nt.beanToString(), nt.nhour, nt.nminute);
            }

        }
        AppUtils.log("==end==将所有的提醒进行遍历查看===", "notice");

        AppUtils.log("(分割线)", "notice");
        AppUtils.log("(分割线)", "notice");

    }

    /**
     * 重新加载当天提醒列表
     */
    public void reloadNotices() {
        refreshDate();

        if (lunarManager == null) {
            lunarManager = new CnNongLiManager();
        }
        // From the conversion result, index 0 gives the lunar year, indexes 1 and 2 give the
        // 1-based month and day used to index the name arrays, and a non-zero index 6 prefixes the
        // month name with the R.string.run text.
        long[] lunar = lunarManager.calGongliToNongli(year, month, day);
        lunarYear = (int) lunar[0];
        if ((int) lunar[6] == 0)
            lunarMonthText = CnNongLiManager.lunarMonth[(int) lunar[1] - 1];
        else
            lunarMonthText = appContext.getString(R.string.run) + CnNongLiManager.lunarMonth[(int) lunar[1] - 1];
        lunarDayText = CnNongLiManager.lunarDate[(int) lunar[2] - 1];

        CalendarDataLoader dataLoader = new CalendarDataLoader();

        if (dayNotices != null) {
            dayNotices.clear();
        }
        // The previous list is cleared before being replaced by the new load for today.
        dayNotices = dataLoader.loadDayNotices(appContext, year, month, day, true, true);
        if (noticeList != null) {
            noticeList.clear();
        } else {
            noticeList = new ArrayList<EcalendarTableDataBean>();
        }
        for (EcalendarTableDataBean notice : dayNotices) {
            // Only ringing notices whose flag is not 7 are kept.
            if (notice.isRing != 0 && notice.flag != 7) {
                if (notice.cycle == 6) {
                    //喝水，有周期提醒
                    EcalendarTableWaterDrugBean waterDrugNotice = new EcalendarTableWaterDrugBean();
                    // The copy is made through the serialized string, so each expanded entry is a
                    // separate object that shares no fields with the original.
                    waterDrugNotice.stringToBean(notice.beanToString());
                    waterDrugNotice.timeDataToBean(waterDrugNotice.data);
                    for (Integer minutes : waterDrugNotice.timeList) {
                        EcalendarTableDataBean waterDrugNoticeByOnece = new EcalendarTableDataBean();
                        waterDrugNoticeByOnece.stringToBean(waterDrugNotice.beanToString());
                        // Each time value is minutes after midnight; for example, 450 gives nhour
                        // 7 and nminute 30.
                        waterDrugNoticeByOnece.nhour = minutes / 60;
                        waterDrugNoticeByOnece.nminute = minutes % 60;
                        noticeList.add(waterDrugNoticeByOnece);
                    }
                } else {
                    noticeList.add(notice);
                }
            }
        }
        EcalendarTableDataComparator comp = new EcalendarTableDataComparator(this);
        Collections.sort(noticeList, comp);

        // Runs last because buildNoticeText and joinTitles read the year and lunarYear set above.
        dayDescription = buildNoticeText(year, month, day);
    }

    @Override
    synchronized public void onReceive(Context context, Intent intent) {
        // Stored on every broadcast because the other methods read appContext rather than a
        // parameter.
        appContext = context.getApplicationContext();
        final String action = intent.getAction();

        if ("cn.ralvitor.ecalendar.ladies_ACTION_SUISENT_ECALENDAR_GETNEEDREMINDID".equals(action)) {
            PendingResult result = null;
            // goAsync exists from API level 11 onward; on older versions result stays null, and
            // the PendingResult and the wake lock, acquired before the thread starts, are handed
            // to the background task.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
                result = goAsync();
            }
            PowerManager.WakeLock wl = AlarmWakeLock.createWakeLock(context);
            wl.acquire();
            NoticesReceiverTask receiverTask = new NoticesReceiverTask(this, context, intent, result, wl);
            new Thread(receiverTask).start();
        } else if ("cn.ralvitor.ecalendar.ladies_CN.ETOUCH.ECALENDAR.WEATHER_HAS_UPDATE".equals(action)) {
            // 强制要求启动
            int reload = intent.getIntExtra("isQiangzhi", 0);
            // Message 2 carries the isQiangzhi value in arg1.
            Message msg = handler.obtainMessage();
            msg.what = 2;
            msg.arg1 = reload;
            handler.sendMessage(msg);
        } else if ("cn.ralvitor.ecalendar.ladies_CC_ETOUCH_ECALENDAR_viewHideNotification".equals(action)) {
            handler.sendEmptyMessage(2);
        } else if ("cn.ralvitor.ecalendar.ladies_ACTION_SUISENT_ECALENDAR_RingStateChanged".equals(action)) {
            // Cancels alarms for the stored date, then sends message 1 to the handler.
            scheduleTodayReminders(appContext);
            handler.sendEmptyMessage(1);
        } else if ("cn.ralvitor.ecalendar.ladies_ACTION_SUISENT_ECALENDAR_UNLOCKSCREEN".equals(action) || "cn.ralvitor.ecalendar.ladies_ACTION_SUISENT_ECALENDAR_LOCKSCREEN".equals(action)) {
            // 锁屏、解锁时不做处理
        } else if ("cn.ralvitor.ecalendar.ladies_ACTION_SUISENT_ECALENDAR_GetNextNotice".equals(action)) {  //提醒的action
            // Handles only the first GetNextNotice while nextPending is false, loads the list if
            // it is empty, and posts NoticesReceiverResetTask to run after 15 seconds.
            if (!nextPending) {
                nextPending = true;  //启动后，只进行一次

                if (noticeList == null || noticeList.isEmpty()) {
                    reloadNotices();
                }

                scheduleNextNotice();

                handler.postDelayed(new NoticesReceiverResetTask(this), 15 * 1000);
            }
        } else if ("cn.ralvitor.ecalendar.ladies_ACTION_SUISENT_ECALENDAR_TimeChanged".equals(action)) {
            cancelHolidayAlarm(appContext);
            // The holiday alarm was cancelled above and is set again only when tomorrow is a
            // make-up workday and the alarm has not already been set today; the date is compared
            // as a yyyyMMdd string.
            if (AppUtils.isTomorrowMakeUpWorkday()) {
                Date date = new Date();
                String today = "" + (date.getYear() + 1900) + AppUtils.formatTwoDigits(date.getMonth() + 1) + AppUtils.formatTwoDigits(date.getDate());
                AppSettings preferences = AppSettings.getInstance(appContext);
                // 每天只设置一次调休提醒
                if (!today.equals(preferences.getLastJiabanDate())) {
                    preferences.setLastJiabanDate(today);
                    scheduleHolidayAlarm(appContext);
                }
            }
            // Must precede getNoticeType, which reads year, month and day.
            refreshDate();
            int noticeType = getNoticeType();
            AppUtils.log("getNoticeType:" + noticeType);
            if (noticeType != NOTICE_TYPE_NONE) {
                schedulePeriodAlarm(appContext, noticeType);
            }
            scheduleDateChange(appContext);
            // Stores today's date, which scheduleTodayReminders later reads back through
            // getLastDate.
            AppSettings.getInstance(appContext).setLastDate(year, month, day);
            handler.sendEmptyMessage(0);
            // Reloads the list for the new date before scheduling, then sends message 2 to the
            // handler.
            reloadNotices();
            scheduleNextNotice();
            handler.sendEmptyMessage(2);
        } else if ("cn.ralvitor.ecalendar.ladies_ACTION_SUISENT_ECALENDAR_ShowNotice".equals(action)) {
            Intent idea = new Intent(context, NoticeRemindActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("festvial", intent.getStringExtra("festvial"));
            idea.putExtras(bundle);
            idea.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Builds a distinct action from the id and the current time, so no two launches carry
            // identical intents.
            idea.setAction("action_" + intent.getIntExtra("id", 0) + "_" + System.currentTimeMillis());
            context.startActivity(idea);
        } else if ("cn.ralvitor.ecalendar.ladies_ACTION_SUISENT_ECALENDAR_AddOneNotice".equals(action)) {
            handler.sendEmptyMessage(1);
        } else if ("cn.ralvitor.ecalendar.ladies_ACTION_SUISENT_ECALENDAR_DelOneNotice".equals(action) || "cn.ralvitor.ecalendar.ladies_ACTION_SUISENT_ECALENDAR_UpdateOneNotice".equals(action)) {
            // Without a noticeId extra, the request code -100 is cancelled under the ShowNotice
            // action.
            int noticeId = intent.getIntExtra("noticeId", -100);
            cancelAlarm(appContext, noticeId);
            handler.sendEmptyMessage(1);
        } else if ("cn.ralvitor.ecalendar.ladies_ACTION_SUISENT_ALARMWEATHER_SYNSUCCESS_OR_ClEARDATA".equals(action)) {
            handler.sendEmptyMessage(0);
            handler.sendEmptyMessage(1);
        } else if ("cn.ralvitor.ecalendar.ladies_ACTION_SUISENT_ECALENDAR_Jiaban".equals(action)) {//假期提醒
            showHolidayNotification();
        } else if ("cn.ralvitor.ecalendar.ladies_ACTION_SUISENT_ECALENDAR_period".equals(action)) {//经期提醒
            AppUtils.log("卧槽---接收到ACTION_SUISENT_period");
            showPeriodNotification(intent.getStringExtra("message"));
        } else if ("cn.ralvitor.ecalendar.ladies_ACTION_SUISENT_ECALENDAR_DATE_CHANGE".equals(action)) {
            AppUtils.log("tester---ACTION_SUISENT_DATE_CHANGE");
            EcalendarPrefs.create(appContext).setSignIn(false);
        } else if ("cn.ralvitor.ecalendar.ladies_CN.ETOUCH.ECALENDAR.DELAY_SHARE".equals(action)) {
            long time = intent.getLongExtra("time", 0);
            Message message = new Message();
            message.what = 5;
            // The trigger time is sent as a decimal string in msg.obj with message code 5.
            message.obj = time + "";
            handler.sendMessage(message);
        } else if ("cn.ralvitor.ecalendar.ladies_ACTION_SUISENT_NOTICESNOOZE_CANCEL".equals(action)) {
            // Without a noticeId extra this cancels request code -1, one of the fixed codes that
            // scheduleTodayReminders also clears.
            int noticeId = intent.getIntExtra("noticeId", -1);
            cancelAlarm(appContext, noticeId);
        }
    }

}
