package cn.ralvitor.ecalendar;

import android.content.Intent;
import android.net.Uri;

import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.ConfirmCallback;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.settings.FeedBackActivity;

class RateDialogListener implements ConfirmCallback {

    final ECalendar calendar;

    RateDialogListener(ECalendar calendar) {
        this.calendar = calendar;
    }

    @Override
    public void onPositive() {
        // If no app can open the market URI, startActivity throws; the catch shows a toast, and
        // finally still turns the prompt off.
        try {
            Uri uri = Uri.parse("market://details?id=" + calendar.getPackageName());
            Intent i = new Intent(Intent.ACTION_VIEW, uri);
            calendar.startActivity(i);
        } catch (Exception e) {
            AppUtils.showToast(ApplicationManager.appContext,
                    calendar.getString(R.string.noEstablishHuaweiMarket));
            e.printStackTrace();
        } finally {
            calendar.preferenceManager.setShowGrade(false);
        }
    }

    @Override
    public void onNegative() {
        // Stores the current time in milliseconds through setShowGradeNextTime before turning the
        // prompt off.
        calendar.preferenceManager.setShowGradeNextTime(System.currentTimeMillis());
        calendar.preferenceManager.setShowGrade(false);
    }

    @Override
    public void onNeutral() {
        calendar.startActivity(new Intent(calendar, FeedBackActivity.class));
        calendar.preferenceManager.setShowGrade(false);
    }

    /**
     * Leaves every stored flag untouched.
     */
    @Override
    public void onDismiss() {
    }
}
