/*
 * Main-thread handler for the guide screen's sync dialog and for leaving the guide. Message 1002
 * shows a progress dialog that outside touches cannot dismiss, unless one is already showing.
 * Message 1001 cancels the dialog. Message 1000 checks the stored period settings. When they are
 * complete it clears the guide flags, sets RESULT_OK and opens the calendar. Otherwise it enters
 * the calendar with a toast. In both cases it then posts 1001 to close the dialog.
 */
package cn.ralvitor.ecalendar;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.common.EcalendarPrefs;
import cn.ralvitor.ecalendar.manager.AppUtils;

class GuideHandler
  extends Handler
{
  final GuideActivity activity;

  GuideHandler(GuideActivity activity)
  {
    this.activity = activity;
  }
  
  public void handleMessage(Message msg)
  {
    super.handleMessage(msg);
    // Messages for a finishing activity, other than 1001, are dropped, so no dialog or activity
    // start happens after teardown.
    if (this.activity.isFinishing() && (msg.what != 1001)) {
      return;
    }
    switch (msg.what)
    {
    case 1001: 
      if ((this.activity.progressDialog != null) && (this.activity.progressDialog.isShowing())) {
        this.activity.progressDialog.cancel();
      }
      break;
    case 1002: 
      if ((this.activity.progressDialog != null) && (this.activity.progressDialog.isShowing())) {
        return;
      }
      this.activity.progressDialog = new ProgressDialog(this.activity);
      this.activity.progressDialog.setCanceledOnTouchOutside(false);
      this.activity.progressDialog.setMessage(this.activity.getResources().getString(R.string.progress_syncing));
      this.activity.progressDialog.show();
      break;
    case 1000: 
      // All four values must be present: a positive settings time, positive period and cycle
      // lengths, and a non-empty last period date. If any one is missing, the fallback branch with
      // the toast runs.
      if ((this.activity.settings.getPeriodSettingsTime() > 0L) && (this.activity.settings.getPeriodDays() > 0) && (this.activity.settings.getCycleDays() > 0) && (!TextUtils.isEmpty(this.activity.settings.getLastPeriodDate())))
      {
        EcalendarPrefs prefs = EcalendarPrefs.create(this.activity);
        prefs.setFirstStart420(false);
        prefs.setGuideShownV51(false);
        prefs.setV3FirstIn(false);
        prefs.setFirstStart4GuideAct(false);
        this.activity.setResult(Activity.RESULT_OK);
        Intent intent = new Intent(this.activity, ECalendar.class);
        intent.putExtra("isFromMc", true);
        this.activity.startActivity(intent);
        this.activity.finish();
      }
      else
      {
        this.activity.enterCalendar();
        AppUtils.showToast(this.activity, this.activity.getString(R.string.toast_no_cloud_cycle_data));
      }
      // Posted after finish() has already been called. The isFinishing check above still lets 1001
      // through, so the dialog is cancelled anyway.
      this.activity.handler.sendEmptyMessage(1001);
    }
  }
}
