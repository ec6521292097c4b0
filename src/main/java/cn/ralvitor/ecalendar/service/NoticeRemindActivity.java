/*
 * Shows a full-screen event reminder that can appear over the lock screen and turn the screen on.
 * onCreate restores the event from the "festvial" extra. On a direct launch it also broadcasts a
 * request for the next notice and posts a status-bar notification that relaunches this activity
 * with isFromNotifycation set, so a relaunch repeats neither step. initViews registers one
 * receiver for the stop-music and close actions, fills in the title and next-occurrence text,
 * loads the user avatar on background threads and starts RingService, which stopRing stops;
 * onDestroy unregisters the receiver.
 */
package cn.ralvitor.ecalendar.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.BaseButton;
import cn.ralvitor.ecalendar.common.BaseTextView;
import cn.ralvitor.ecalendar.common.CalendarDataLoader;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.manager.UrlImageLoader;
import cn.ralvitor.ecalendar.manager.ImageShape;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.sync.AccountInfoPrefs;
import cn.ralvitor.ecalendar.sync.UserSettings;
import cn.ralvitor.ecalendar.sync.account.SNSTokenManager;

import java.util.Calendar;

public class NoticeRemindActivity extends EFragmentActivity {
    private BaseTextView titleView;
    private BaseTextView timeView;
    private BaseButton leftButton;
    private BaseButton rightButton;
    Handler handler = new NoticeRemindHandler(this);
    ETNetworkImageView avatarImage;
    EcalendarTableDataBean noticeData;
    private NoticeRemindReceiver stopReceiver;
    String avatarUrl;
    UserSettings userAccount;
    UrlImageLoader imageLoader;
    Bitmap avatarBitmap;
    private SNSTokenManager tokenManager;
    public final int type = 2;
    /**
     * True when launched from this activity's own notification; it suppresses the next-notice
     * broadcast and a second notification.
     */
    private boolean fromNotification = false;
    private View.OnClickListener clickListener = new NoticeRemindClickListener(this);
    @Override
    public boolean isGotoSlideGuide() {
        return false;
    }
    @Override
    public boolean isUseGestureView() {
        return false;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window wm = this.getWindow();
        // Both branches add the same three window flags.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            wm.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
            wm.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                    | WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
        } else {
            wm.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                    | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
            wm.addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
        }
        setContentView(R.layout.notice_remind);
        fromNotification = getIntent().getBooleanExtra("isFromNotifycation", false);
        if(!fromNotification){
            // Only direct launches send this request, so reopening from the notification does not
            // send it twice.
            sendBroadcast(new Intent("cn.ralvitor.ecalendar.ladies_ACTION_SUISENT_ECALENDAR_GetNextNotice"));
        }
        noticeData = new EcalendarTableDataBean();
        Bundle extra = getIntent().getExtras();
        if (extra != null) {
            // The event travels as a string produced by beanToString and parsed back by
            // stringToBean. Without extras, noticeData stays a fresh default bean and the views
            // show its defaults.
            noticeData.stringToBean(extra.getString("festvial"));
            // Sends the close action with this notice's id; other open instances of this activity
            // register for the same action in initViews and receive it.
            Intent stopIntent = new Intent("cn.ralvitor.ecalendar.ladies_Action_closeCurrentActivity");
            stopIntent.putExtra("noticeId", noticeData.id);
            sendBroadcast(stopIntent);
            if(!fromNotification){
                showNotification(noticeData, getApplicationContext());
            }
        }
        initViews();
    }
    private void initViews() {
        // One receiver instance is registered for both actions, so the single unregisterReceiver
        // in onDestroy removes both.
        stopReceiver = new NoticeRemindReceiver(this);
        IntentFilter filter = new IntentFilter("cn.ralvitor.ecalendar.ladies_Action_stopNoticeMusic");
        IntentFilter filter2 = new IntentFilter("cn.ralvitor.ecalendar.ladies_Action_closeCurrentActivity");
        registerReceiver(stopReceiver, filter);
        registerReceiver(stopReceiver, filter2);
        titleView = (BaseTextView) findViewById(R.id.notice_title);
        timeView = (BaseTextView) findViewById(R.id.notice_time);
        avatarImage = (ETNetworkImageView) findViewById(R.id.notice_avatar);
        avatarImage.setDisplayMode(ImageShape.ROUNDED);
        // The title and hour:minute text set here are replaced moments later by refreshTitle and
        // refreshContent.
        titleView.setText(TextUtils.isEmpty(noticeData.title) ? AppUtils.getSubCatName(this, noticeData.sub_catId) : noticeData.title);
        timeView.setText(AppUtils.formatTwoDigits(noticeData.nhour) + ":" + AppUtils.formatTwoDigits(noticeData.nminute));
        leftButton = (BaseButton) findViewById(R.id.left_button);
        rightButton = (BaseButton) findViewById(R.id.right_button);
        leftButton.setOnClickListener(clickListener);
        rightButton.setOnClickListener(clickListener);
        // The right button is hidden for logged-in users.
        if(ApplicationManager.getInstance().isLoggedIn()){
            rightButton.setVisibility(View.GONE);
        }
        loadUserAvatar();
        refreshTitle();
        // Starts ringing with isNotice true; stopRing stops the same service.
        Intent i = new Intent(this, RingService.class);
        i.putExtra("isNotice", true);
        startService(i);
    }
    private void showNotification(EcalendarTableDataBean data, Context context) {
        // Tapping the notification reopens this activity with the same serialized event and
        // isFromNotifycation set to true.
        Intent intent = new Intent(context, NoticeRemindActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("festvial", data.beanToString());
        intent.putExtras(bundle);
        intent.putExtra("isFromNotifycation", true);
        // The event id serves as both request code and notification id, which keeps each event's
        // notification and pending intent separate; posting the same id again replaces that
        // event's notification.
        PendingIntent contentIntent = PendingIntent.getActivity(context, data.id, intent, 0);
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, data.nhour);
        c.set(Calendar.MINUTE, data.nminute);
        String tickerText = "";
        String contentText = "";
        if (TextUtils.isEmpty(data.title)) {
            tickerText = AppUtils.getSubCatName(this, data.sub_catId);
        } else {
            tickerText = data.title;
        }
        // Rounds the timestamp down to a whole second, e.g. 1234567 ms becomes 1234000 ms.
        long when = System.currentTimeMillis() - System.currentTimeMillis() % 1000;
        Notification n = new Notification(R.drawable.icon, tickerText, when);
        contentText = context.getString(R.string.noticeTest);
        n.setLatestEventInfo(context, tickerText, contentText, contentIntent);
        n.flags |= Notification.FLAG_SHOW_LIGHTS | Notification.FLAG_AUTO_CANCEL;
        n.defaults |= Notification.DEFAULT_LIGHTS;
        NotificationHelper.getInstance().getNotificationManager(context).notify(data.id, n);
    }
    /**
     * stop music
     * 
     * @param id
     */
    final void stopRing(String id) {
        // Stops RingService whatever id is passed.
        Intent i = new Intent(this, RingService.class);
        stopService(i);
    }
    private void refreshTitle() {
        if (noticeData.title != null && !"".equals(noticeData.title)) {
            titleView.setText(noticeData.title);
        } else {
            titleView.setText(AppUtils.getSubCatName(this, noticeData.sub_catId));
        }
        refreshContent();
    }
    private void loadAvatar(String avatarUrl) {
        NoticeImageThread thread = new NoticeImageThread(this, avatarUrl);
        thread.start();
    }
    /**
     * Computes the event's next occurrence from today. Gregorian events (isNormal 1) pass today's
     * Gregorian date; others pass today's lunar date and leap flag from calGongliToNongli. The
     * result array is read as year at index 1, month at 2 and day at 3.
     */
    private void refreshContent() {
        CalendarDataLoader data = new CalendarDataLoader();
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH) + 1;
        int date = c.get(Calendar.DAY_OF_MONTH);
        CnNongLiManager nlManager = new CnNongLiManager();
        long[] nongli = nlManager.calGongliToNongli(year, month, date);
        int nLunarYear = (int) nongli[0];// 农历年份
        int nLunarMonth = (int) nongli[1];// 农历月
        int nLunarDay = (int) nongli[2];// 农历日
        boolean bLunarLeap = nongli[6] == 1 ? true : false;// 是否农历闰月
        int newTime[] = null;
        if (noticeData.isNormal == 1) {
            newTime = data.calcNextOccurrence(true, year, month, date, false, noticeData.syear, noticeData.smonth, noticeData.sdate,
                    noticeData.cycle, noticeData.cycleWeek);
        } else {
            newTime = data.calcNextOccurrence(false, nLunarYear, nLunarMonth, nLunarDay, bLunarLeap, noticeData.syear, noticeData.smonth,
                    noticeData.sdate, noticeData.cycle, noticeData.cycleWeek);
        }
        StringBuilder str = new StringBuilder();
        if (noticeData.isNormal == 1) {
            str.append(newTime[2] + getString(R.string.month));
            str.append(newTime[3] + getString(R.string.day));
            str.append(" " + noticeData.getWeek(newTime[1], newTime[2], newTime[3]));
        } else {
            // Lunar month and day are 1-based, hence the minus one to index the name tables.
            str.append(CnNongLiManager.lunarMonth[newTime[2] - 1]);// 农历月
            str.append(CnNongLiManager.lunarDate[newTime[3] - 1]);// 农历日
        }
        str.append(" ");
        str.append(AppUtils.formatTwoDigits(noticeData.shour) + getString(R.string.hour));
        str.append(AppUtils.formatTwoDigits(noticeData.sminute) + getString(R.string.fen));
        timeView.setText(str.toString());
        str.setLength(0);
        if (noticeData.title != null && !"".equals(noticeData.title)) {
            str.append(noticeData.title);
        } else {
            str.append(AppUtils.getSubCatName(this, noticeData.sub_catId));// 标题
        }
        // For sub_catId 1003 and 1004 with a start year set, the title gets the year difference.
        // For example, syear 2000 and a next occurrence in 2030 append "[30", the suffix string
        // and "]".
        if (noticeData.sub_catId == 1003 && noticeData.syear != 0) {
            str.append("[" + (newTime[1] - noticeData.syear));
            str.append(getString(R.string.suiyi));
            str.append("]");
        } else if (noticeData.sub_catId == 1004 && noticeData.syear != 0) {
            str.append("[" + (newTime[1] - noticeData.syear));
            str.append(getString(R.string.zhouniang));
            str.append("]");
        }
        titleView.setText(str.toString());
    }
    /**
     * Prefers the logo stored in AccountInfoPrefs. Otherwise it picks an SNS token source by
     * matching the user name against codes 1001 to 1005, and falls back to the default photo when
     * none gives a URL. Both download paths run on separate threads.
     */
    private void loadUserAvatar() {
        if (userAccount == null) {
            userAccount = UserSettings.getInstance(this.getApplicationContext());
        }
        String type = userAccount.getUserName();
        avatarUrl = AccountInfoPrefs.getInstance(getApplicationContext()).getUserLogo();
        if (!TextUtils.isEmpty(avatarUrl)) {
            loadAvatar(avatarUrl);
        } else {
            if (tokenManager == null) {
                tokenManager = new SNSTokenManager(getApplicationContext());
            }
            if (type.equals("1001")) {
                avatarUrl = tokenManager.getUserLogo(SNSTokenManager.EVTERIO);
            } else if (type.equals("1002")) {
                avatarUrl = tokenManager.getUserLogo(SNSTokenManager.QQTOKEN);
            } else if (type.equals("1003")) {
                avatarUrl = tokenManager.getUserLogo(SNSTokenManager.VELDERIO);
            } else if (type.equals("1004")) {
                avatarUrl = tokenManager.getUserLogo(SNSTokenManager.CYVITRA);
            }else if (type.equals("1005")) {
                avatarUrl = tokenManager.getUserLogo(SNSTokenManager.WXTOKEN);
            } else {
                avatarUrl = "";
            }
            if (!TextUtils.isEmpty(avatarUrl)) {
                if (imageLoader == null) {
                    imageLoader = new UrlImageLoader();
                }
                NoticeImageRefreshThread thread = new NoticeImageRefreshThread(this);
                thread.start();
            } else {
                avatarImage.setImageResource(R.drawable.person_photo);
            }
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(stopReceiver != null){
            unregisterReceiver(stopReceiver);
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key, so the reminder cannot be closed with back and leaving depends on
        // the buttons.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    public void onPause() {
        super.onPause();
    }
    @Override
    public void onResume() {
        super.onResume();
        setWindowShowWhenLocked();
    }
}
