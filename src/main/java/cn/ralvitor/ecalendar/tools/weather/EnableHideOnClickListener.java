/*
 * Counterpart of the disable listener: it stores true as the notification-hidden setting in
 * cityPrefs and sends the same broadcast action.
 */
package cn.ralvitor.ecalendar.tools.weather;

import android.content.Intent;
import android.view.View;

class EnableHideOnClickListener implements View.OnClickListener {

    final WeatherMainHandler owner;

    EnableHideOnClickListener(WeatherMainHandler weatherMainHandler) {
        owner = weatherMainHandler;
    }

    @Override
    public void onClick(View v) {
        owner.activity.cityPrefs.setNotificationHidden(true);
        owner.activity.sendBroadcast(new Intent("cn.ralvitor.ecalendar.ladies_CC_ETOUCH_ECALENDAR_viewHideNotification"));
    }

}
