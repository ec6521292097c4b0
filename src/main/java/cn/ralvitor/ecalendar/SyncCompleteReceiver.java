/*
 * Reacts to two broadcast actions for ECalendar. The message-change action shows or hides
 * tabBadges[1] according to whether preferenceManager's message count is above zero. The
 * sync-complete action, when its "download" extra is positive, marks the health screen for refresh
 * and clears PeriodCycleManager. It also reloads the shop fragment if one exists and sends a
 * follow-up broadcast.
 */
package cn.ralvitor.ecalendar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import cn.ralvitor.ecalendar.common.PeriodCycleManager;

class SyncCompleteReceiver extends BroadcastReceiver {

    final ECalendar eCalendar;

    SyncCompleteReceiver(ECalendar eCalendar) {
        this.eCalendar = eCalendar;
    }


    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent.getAction().equals("CN_ETOUCH_MESSAGE_CHANGED")) {
            // A count of zero or below hides the badge with GONE, so it takes no layout space.
            if (eCalendar.preferenceManager.getMessageCount() > 0) {
                eCalendar.tabBadges[1].setVisibility(View.VISIBLE);
            } else {
                eCalendar.tabBadges[1].setVisibility(View.GONE);
            }
        } else if (intent.getAction().equals("cn.ralvitor.ecalendar.sync.SynService.Complete")) {

            // A missing "download" extra defaults to 0, so a sync that downloaded nothing changes
            // no state.
            if (intent.getIntExtra("download", 0) > 0) {
                EcalendarHealthActivity.pendingRefresh = true;
                PeriodCycleManager.getInstance(eCalendar.getApplicationContext()).clear();
                if (eCalendar.shopFragment != null) {
                    eCalendar.shopFragment.reloadAll();
                }
                eCalendar.sendBroadcast(new Intent("cn.ralvitor.ecalendar.ladies_ACTION_SUISENT_ALARMWEATHER_SYNSUCCESS_OR_ClEARDATA"));
            }


        }
    }
}
