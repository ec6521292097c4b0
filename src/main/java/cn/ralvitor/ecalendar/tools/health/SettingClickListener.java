/*
 * Single click handler for the settings screen, dispatching on which view was clicked. The rows
 * open wheel or date-picker dialogs, and their confirm listeners write the chosen values back onto
 * the activity. The start button checks the form, saves the period settings, starts a sync thread
 * and opens ECalendar; the sync button opens login when there is no uid. periodWheel, cycleWheel
 * and dateWheel are fields shared on the activity, and most rows do not open a new dialog while
 * the current one is showing.
 */
package cn.ralvitor.ecalendar.tools.health;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import cn.ralvitor.ecalendar.ECalendar;
import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.EcalendarPrefs;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.sync.RegistAndLoginActivity;
import cn.ralvitor.ecalendar.tools.wheel.DatePickerDialog;
import cn.ralvitor.ecalendar.tools.wheel.WheelDialog;

final class SettingClickListener implements View.OnClickListener {
    final MCSettingActivity activity;
    SettingClickListener(MCSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (v == activity.periodRow) {
            if (activity.periodWheel == null
                    || !activity.periodWheel.isShowing()) {
                // periodRow edits periodDays through wheel mode 0, while dueRow edits
                // cycleDays through mode 1.
                activity.periodWheel = new WheelDialog(activity, activity.periodDays, 0);
                activity.periodWheel.setRightButton(activity.getResources().getString(R.string.str_ok), new PeriodDaysConfirmListener(this));
                activity.periodWheel.setLeftButton(activity.getResources().getString(R.string.str_cancel), null);
                activity.periodWheel.show();
            }
        } else if (v == activity.dueRow) {
            // Unlike the period row, this row builds a new cycle wheel on every click, starting at
            // the current cycleDays.
            activity.cycleWheel = new WheelDialog(activity, activity.cycleDays, 1);
            activity.cycleWheel.setRightButton(activity.getResources().getString(R.string.str_ok), new CycleConfirmListener(this));
            activity.cycleWheel.setLeftButton(activity.getResources().getString(R.string.str_cancel), null);
            activity.cycleWheel.show();
        } else if (v == activity.cycleRow) {
            // cycleRow edits pastYear, pastMonth and pastDay, which become the saved last-period
            // date; the three date rows share dateWheel, so an open picker from any one of them
            // blocks the others.
            if (activity.dateWheel == null || !activity.dateWheel.isShowing()) {
                activity.dateWheel = new DatePickerDialog(activity, true, activity.pastYear, activity.pastMonth, activity.pastDay);
                activity.dateWheel.setPositiveButton(activity.getResources().getString(R.string.str_ok), new PastDateConfirmListener(this));
                activity.dateWheel.setNegativeButton(activity.getResources().getString(R.string.str_cancel), null);
                activity.dateWheel.show();
            }
        } else if (v == activity.menstrualLayout) {
            if (activity.dateWheel == null || !activity.dateWheel.isShowing()) {
                // menstrualLayout edits dueYear, dueMonth and dueDay, and DueDateConfirmListener
                // handles the chosen date.
                activity.dateWheel = new DatePickerDialog(activity, true, activity.dueYear, activity.dueMonth, activity.dueDay);
                activity.dateWheel.setPositiveButton(activity.getResources().getString(R.string.str_ok), new DueDateConfirmListener(this));
                activity.dateWheel.setNegativeButton(activity.getResources().getString(R.string.str_cancel), null);
                activity.dateWheel.show();
            }
        } else if (v == activity.startButton) {
            // When hidePeriod is set, no checks or saves run; the screen only returns RESULT_OK
            // and opens ECalendar.
            if (!activity.hidePeriod) {
                // Checks run in order and stop at the first failure: an empty period label, then
                // status 3 without periodSet, then status 2 without dueDateSet. Each failure shows
                // a toast and sets an error on the matching field.
                if (TextUtils.isEmpty(activity.periodLabelView.getText().toString().trim())) {
                    AppUtils.showToast(activity, activity.getResources().getString(R.string.period_label_tips));
                    activity.periodLabelView.setError(Html.fromHtml("<font color=\"#000000\"></font>"));
                } else if (activity.status == 3 && !activity.periodSet) {
                    AppUtils.showToast(activity, "宝宝出生日期为空");
                    activity.pregnancyLabelView.setError(Html.fromHtml("<font color=\"#000000\"></font>"));
                } else if (activity.status == 2 && !activity.dueDateSet) {
                    AppUtils.showToast(activity, "请输入预产期");
                    activity.dueDateText.setError(Html
                            .fromHtml("<font color=\"#000000\"></font>"));
                } else {
                    // Save order: the period date, the settings time, the last-period date string,
                    // and the period and cycle days; the sync thread then gets the same values and
                    // date string.
                    AppUtils.changePeriodDate(activity, 0, 0, 0, activity.pastYear, activity.pastMonth, activity.pastDay);
                    activity.settingsManager.setPeriodSettingsTime(System.currentTimeMillis());
                    // Stored as year-month-day, with month and day passed through
                    // AppUtils.formatTwoDigits, in the same form that LoadRecordsThread later
                    // splits on "-".
                    activity.settingsManager.setLastPeriodDate(activity.pastYear + "-" + AppUtils.formatTwoDigits(activity.pastMonth) + "-" + AppUtils
                            .formatTwoDigits(activity.pastDay));
                    final EcalendarPrefs prefs = EcalendarPrefs.create(activity);
                    // The two wheel values are the period and cycle lengths in days.
                    activity.settingsManager.setPeriodDays(activity.periodDays);
                    activity.settingsManager.setCycleDays(activity.cycleDays);
                    activity.startSyncThread(activity.periodDays, activity.cycleDays, "" + activity.pastYear + "-" + AppUtils
                            .formatTwoDigits(activity.pastMonth) + "-" + AppUtils
                            .formatTwoDigits(activity.pastDay));
                    // The first-start flag is cleared only on this success path, so it stays set
                    // when a check fails.
                    prefs.setFirstStart420(false);
                    activity.setResult(Activity.RESULT_OK);

                    final Intent intent = new Intent(activity, ECalendar.class);
                    activity.startActivity(intent);
                    // Calling finish right after startActivity removes this screen from the back
                    // stack.
                    activity.finish();
                }
            } else {
                activity.setResult(Activity.RESULT_OK);
                final Intent intent = new Intent(activity, ECalendar.class);
                activity.startActivity(intent);
                activity.finish();
            }
        } else if (v == activity.syncButton) {
            // With no uid, opens RegistAndLoginActivity with isFromMc set, using request code 0;
            // with a uid, only a toast is shown.
            if (TextUtils.isEmpty(activity.syncManager.getUid())) {
                final Intent intent = new Intent(activity, RegistAndLoginActivity.class);
                intent.putExtra("isFromMc", true);
                activity.startActivityForResult(intent, 0);
            } else {
                AppUtils.showToast(activity, activity.getResources().getString(R.string.ntfavailable));
            }
        } else if (v == activity.pregnancyLayout) {
            if (activity.dateWheel == null || !activity.dateWheel.isShowing()) {
                // pregnancyLayout edits currentYear, currentMonth and currentDay, and
                // StartDateConfirmListener handles the chosen date.
                activity.dateWheel = new DatePickerDialog(activity, true, activity.currentYear, activity.currentMonth, activity.currentDay);
                activity.dateWheel.setPositiveButton(activity.getResources().getString(R.string.str_ok), new StartDateConfirmListener(this));
                activity.dateWheel.setNegativeButton(activity.getResources().getString(R.string.str_cancel), null);
                activity.dateWheel.show();
            }
        }
    }
}
