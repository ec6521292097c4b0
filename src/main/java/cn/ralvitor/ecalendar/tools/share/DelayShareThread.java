/*
 * Worker that schedules a delayed share from a time string. It writes shareTime and isSending on
 * the owning ShareToSnsActivity, saves the content, icon path, time and platform through
 * CalendarDatabase, and sets an RTC_WAKEUP alarm that broadcasts the DELAY_SHARE action with the
 * time as an extra. It then posts message 8 with a confirmation text to the activity's handler. It
 * is started just before DelayShareListener finishes the activity, so it reads the edit text and
 * activity fields from a background thread.
 */
package cn.ralvitor.ecalendar.tools.share;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.manager.CalendarDatabase;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

class DelayShareThread extends Thread {
    final DelayShareListener outer;
    final String timeText;

    DelayShareThread(DelayShareListener outer, String timeText) {
        super();
        this.outer = outer;
        this.timeText = timeText;
    }

    @Override
    public void run() {
        // timeText must be twelve digits: year, month, day, hour, minute. On a parse failure the
        // error is only logged, and the current shareTime and isSending are used as they stand.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmm");
        try {
            Date date = format.parse(this.timeText);
            this.outer.activity.shareTime = date.getTime();
            Date nowDate = new Date(System.currentTimeMillis());
            // Only hour and minute are compared. The day part of the parsed date is not checked,
            // so a chosen date that is already later than today but has an earlier time of day is
            // still pushed forward by a day.
            int selectHour = date.getHours();
            int selectMin = date.getMinutes();
            int currHour = nowDate.getHours();
            int currMin = nowDate.getMinutes();
            // A time of day that has already passed is moved to the next day
            if (selectHour > currHour) {
                this.outer.activity.isSending = false;
            } else if (selectHour == currHour) {
                if (selectMin < currMin) {
                    // 86400000 ms is 24 hours. Example: at 14:30, a chosen 14:10 has the same hour
                    // and 10 < 30, so one day is added and isSending becomes true. A chosen 14:30
                    // takes the else branch and keeps its time.
                    this.outer.activity.shareTime += 86400000;
                    this.outer.activity.isSending = true;
                } else {
                    this.outer.activity.isSending = false;
                }
            } else if (selectHour < currHour) {
                this.outer.activity.shareTime += 86400000;
                this.outer.activity.isSending = true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The icon is copied on this worker thread, and the returned path is stored with the
        // delayed-share record.
        String iconPath = this.outer.activity.copyIconToCache();
        this.outer.activity.content = this.outer.activity.contentEdit.getText().toString().trim();
        CalendarDatabase.getInstance(this.outer.activity.getApplicationContext()).saveDelayedShare(this.outer.activity.content, this.outer.activity.shareTime, iconPath, this.outer.activity.platform);
        Intent intent = new Intent("cn.ralvitor.ecalendar.ladies_CN.ETOUCH.ECALENDAR.DELAY_SHARE");
        intent.putExtra("time", this.outer.activity.shareTime);
        // The request code is the low 32 bits of shareTime. Alarms for different times therefore
        // get separate PendingIntents unless those bits coincide.
        PendingIntent sender = PendingIntent.getBroadcast(this.outer.activity, (int) this.outer.activity.shareTime, intent, 0);
        ((AlarmManager) this.outer.activity.getSystemService(Context.ALARM_SERVICE)).set(AlarmManager.RTC_WAKEUP, this.outer.activity.shareTime, sender);
        Date nextDate = new Date(this.outer.activity.shareTime);
        String nextTimeText = new SimpleDateFormat("HH:mm").format(nextDate);
        String dayDesc = "";
        // isSending is true only when a day was added. In that case the R.string.zhongwu text is
        // placed before the HH:mm time.
        if (this.outer.activity.isSending) {
            dayDesc = this.outer.activity.getString(R.string.zhongwu);
        }
        Message message = new Message();
        message.what = 8;
        // ShareToSnsHandler shows this text as a toast only if the activity is still alive.
        message.obj = this.outer.activity.getString(R.string.fmt_xdcfbtime) + dayDesc + nextTimeText + this.outer.activity.getString(R.string.fmt_after);
        this.outer.activity.handler.sendMessage(message);
    }
}
