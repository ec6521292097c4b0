/*
 * Handles three message codes for MCSettingActivity's sync flow: 1002 shows a progress dialog,
 * 1001 dismisses it, and 1000 checks whether the settings store now holds a complete cycle setup.
 * A complete setup clears two first-run flags, returns RESULT_OK, opens ECalendar with isFromMc
 * and finishes. Otherwise the sync button is hidden and a toast is shown. In both cases 1000 then
 * queues 1001 to close the dialog. Messages that arrive once isActivityRun is false are ignored.
 */
package cn.ralvitor.ecalendar.tools.health;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.ECalendar;
import cn.ralvitor.ecalendar.common.EcalendarPrefs;
import cn.ralvitor.ecalendar.manager.AppUtils;

class SettingMessageHandler extends Handler
{
    final MCSettingActivity activity;
    
    SettingMessageHandler(MCSettingActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void handleMessage(Message message)
    {
        super.handleMessage(message);
        // Dropping messages after the activity stops running keeps a late reply from touching
        // dialogs or starting ECalendar.
        if(!activity.isActivityRun) return;
        switch (message.what) {
        // All four checks must pass: a positive settings time, positive cycle and period lengths,
        // and a non-empty last period date; a zero in any one keeps the user on this screen.
        case 1000:
            // leave the settings only once every required value is stored
            if(activity.settingsManager.getPeriodSettingsTime() > 0L && activity.settingsManager.getCycleDays() > 0 && activity.settingsManager.getPeriodDays() > 0 && !TextUtils.isEmpty(activity.settingsManager.getLastPeriodDate()))
            {
                EcalendarPrefs prefs = EcalendarPrefs.create(activity);
                prefs.setFirstStart420(false);
                prefs.setFirstSetMyStatus(false);
                activity.setResult(Activity.RESULT_OK);
                Intent intent = new Intent(activity, ECalendar.class);
                intent.putExtra("isFromMc", true);
                activity.startActivity(intent);
                activity.finish();
            } else
            {
                activity.syncButton.setVisibility(View.GONE);
                AppUtils.showToast(activity, activity.getString(R.string.toast_no_cloud_cycle_data));
            }
            // Queuing 1001 closes the progress dialog on both branches.
            activity.handler.sendEmptyMessage(1001);
            break;

        case 1001:
            if(activity.progressDialog != null && activity.progressDialog.isShowing())
                activity.progressDialog.cancel();
            break;

        case 1002:
            // A dialog that is already showing is kept, so repeated 1002 messages do not stack
            // dialogs.
            if(activity.progressDialog != null && activity.progressDialog.isShowing())
                return;
            activity.progressDialog = new ProgressDialog(activity);
            // Only touches outside the dialog are blocked; cancelability by the back key is left
            // unchanged.
            activity.progressDialog.setCanceledOnTouchOutside(false);
            activity.progressDialog.setMessage(activity.getResources().getString(R.string.progress_syncing));
            activity.progressDialog.show();
            break;
        }
       
    }
}
