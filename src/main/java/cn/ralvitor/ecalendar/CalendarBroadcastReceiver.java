/*
 * Routes broadcast actions to the home fragment. The weather-update action reloads the saved city
 * key and name and then signals the handler. Note, notice, task and balance change actions each
 * call the matching fragment reload method.
 */
package cn.ralvitor.ecalendar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class CalendarBroadcastReceiver extends BroadcastReceiver {
    final CalendarHomeFragment fragment;
    CalendarBroadcastReceiver(CalendarHomeFragment fragment) { this.fragment = fragment; }
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action
                .equals("cn.ralvitor.ecalendar.ladies_CN.ETOUCH.ECALENDAR.WEATHER_HAS_UPDATE")) {
            // The city key and name are refreshed from preferences before the message is sent, so
            // the handler already sees the new city.
            fragment.cityKey = fragment.preferences
                    .getCityKey();
            fragment.cityName = fragment.preferences
                    .getCityName();
            fragment.handler
                    .sendEmptyMessage(-2004300799);
        } else if (action
                .equals("CN_ETOUCH_NOTE_CHANGED")) {
            fragment.loadEvents();
        } else if (action
                .equals("CN_ETOUCH_NOTICE_CHANGED")) {
            // Notice and task changes both lead to loadDaily, and an action that matches none of
            // the five strings is ignored.
            fragment.loadDaily();
        } else if (action
                .equals("CN_ETOUCH_TASK_CHANGED")) {
            fragment.loadDaily();
        } else if (action
                .equals("CN_ETOUCH_balance_CHANGED")) {
            fragment.loadSymptoms();
        }
    }
}
