/*
 * Main-thread handler that turns message codes from the activity's background tasks into UI work:
 * a loading dialog, tab badges, the daily-login credits dialog, slide animations of the content
 * container, a month reload, peacock data and unread counts. Each case reads and writes fields of
 * the ECalendar it was built with, and no message is handled once that activity is finishing.
 */
package cn.ralvitor.ecalendar;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

import java.util.Calendar;

import cn.ralvitor.ecalendar.manager.LevelDialogs;

class ECalendarHandler extends Handler
{
    final ECalendar calendar;

    ECalendarHandler(ECalendar calendar)
    {
        this.calendar = calendar;
    }

    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        // Messages can arrive after the activity starts finishing, and touching its dialogs or
        // views is skipped then.
        if(calendar.isFinishing())
            return;
        switch(msg.what)
        {
        case -2:
            // A new dialog replaces the field each time, and message -1 cancels whichever one the
            // field holds then.
            calendar.progressDialog = new ProgressDialog(calendar);
            calendar.progressDialog.setCanceledOnTouchOutside(false);
            calendar.progressDialog.setMessage(calendar.getResources().getString(R.string.loading));
            calendar.progressDialog.show();
            break;
        case -1:
            // The null check covers a -1 that arrives before any -2.
            if(calendar.progressDialog != null && calendar.progressDialog.isShowing())
                calendar.progressDialog.cancel();
            break;
        case 0:
            // tabBadges[0] depends on xuanmei alone.
            if(calendar.checkResult.xuanmei > 0)
                calendar.tabBadges[0].setVisibility(View.VISIBLE);
            else
                calendar.tabBadges[0].setVisibility(View.GONE);
            // tabBadges[1] is hidden only when both counts are zero or less; for example, message
            // count 0 with fans 2 shows it.
            if(calendar.preferenceManager.getMessageCount() <= 0 && calendar.checkResult.fans <= 0)
                calendar.tabBadges[1].setVisibility(View.GONE);
            else
                calendar.tabBadges[1].setVisibility(View.VISIBLE);
            // The hint is left as it is when feeds is zero or the fragment is null.
            if(calendar.checkResult.feeds > 0 && calendar.calendarFragment != null)
                calendar.calendarFragment.setHintVisible(calendar.checkResult.feeds);
            break;
        case 3:
            // Sent by CreditsFetchThread with the credits count in arg1; setting isGroupLoaded
            // stops DeferredInitRunnable from showing the guide.
            if(msg.arg1 > 0)
            {
                calendar.isGroupLoaded = true;
                LevelDialogs.showFlipDialog(calendar, msg.arg1, calendar.getString(R.string.credit_prop_daily_login), false);
            }
            break;
        case 10:
        {
            // Slides the container down by its layout height while fading it out over 300 ms, and
            // the activity's animationListener receives the callbacks.
            float height = ((ViewGroup.MarginLayoutParams)calendar.contentContainer.getLayoutParams()).height;
            TranslateAnimation translateanimation = new TranslateAnimation(0.0F, 0.0F, 0.0F, height);
            translateanimation.setDuration(300L);
            AlphaAnimation alphaanimation = new AlphaAnimation(1.0F, 0.0F);
            alphaanimation.setDuration(300L);
            AnimationSet animationset = new AnimationSet(true);
            animationset.addAnimation(translateanimation);
            animationset.addAnimation(alphaanimation);
            animationset.setAnimationListener(calendar.animationListener);
            calendar.contentContainer.setAnimation(animationset);
            calendar.contentContainer.setVisibility(View.VISIBLE);
            calendar.contentContainer.startAnimation(animationset);
            break;
        }
        case 11:
        {
            // Reverse of case 10: the container slides up from its layout height back to its place
            // while fading in over 300 ms.
            float height = ((ViewGroup.MarginLayoutParams)calendar.contentContainer.getLayoutParams()).height;
            TranslateAnimation translateanimation = new TranslateAnimation(0.0F, 0.0F, height, 0.0F);
            translateanimation.setDuration(300L);
            AlphaAnimation alphaanimation = new AlphaAnimation(0.0F, 1.0F);
            alphaanimation.setDuration(300L);
            AnimationSet animationset = new AnimationSet(true);
            animationset.addAnimation(translateanimation);
            animationset.addAnimation(alphaanimation);
            animationset.setAnimationListener(calendar.animationListener);
            calendar.contentContainer.setAnimation(animationset);
            calendar.contentContainer.setVisibility(View.VISIBLE);
            calendar.contentContainer.startAnimation(animationset);
            break;
        }
        case 12:
        {
            Calendar now = Calendar.getInstance();
            // Calendar.MONTH counts from 0, so adding 1 gives 1 to 12; for example, March reads 2
            // and loads month 3 of the current year.
            calendar.applicationManager.loadMonth(now.get(Calendar.YEAR), 1 + now.get(Calendar.MONTH), null, calendar.uiHandler);
            break;
        }
        case 14:
        {
            // A null or empty string leaves the fragment untouched.
            String peacockData = (String)msg.obj;
            if(calendar.calendarFragment != null && !TextUtils.isEmpty(peacockData))
                calendar.calendarFragment.setPeacockData(calendar.peacockManager, peacockData);
            break;
        }
        case 4097:
            calendar.updateUnreadCount();
            break;
        // Starts a BannerAdThread and hands it this handler.
        case 538182691:
            (new BannerAdThread(this)).start();
            break;
        default:
            break;
        }
    }
}
