/*
 * Handles the dialog button that turns notification hiding off. It stores false in cityPrefs and
 * sends the hide-notification broadcast so its receiver can react to the new setting.
 */
package cn.ralvitor.ecalendar.tools.weather;

import android.content.Intent;
import android.view.View;

class DisableHideOnClickListener implements View.OnClickListener {

    final WeatherMainHandler owner;

    DisableHideOnClickListener(WeatherMainHandler weatherMainHandler) {
        owner = weatherMainHandler;
    }

    @Override
    public void onClick(View v) {
        owner.activity.cityPrefs.setNotificationHidden(false);
        owner.activity.sendBroadcast(new Intent("cn.ralvitor.ecalendar.ladies_CC_ETOUCH_ECALENDAR_viewHideNotification"));
    }

}
