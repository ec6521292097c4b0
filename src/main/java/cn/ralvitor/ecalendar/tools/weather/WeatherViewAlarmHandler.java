/*
 * Shows a weather alarm dialog for its WeatherView when message 2 arrives, but only if the view's
 * data carries an alarm with non-empty text. The new dialog is kept in view.viewListener.
 */
package cn.ralvitor.ecalendar.tools.weather;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.R;

class WeatherViewAlarmHandler extends Handler {

    final WeatherView view;

    WeatherViewAlarmHandler(WeatherView weatherView) {
        this.view = weatherView;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 2:
                if (view.weatherData != null && view.weatherData.alarmBean != null
                        && !TextUtils.isEmpty(view.weatherData.alarmBean.alarmText)) {
                    view.viewListener = new WeatherAlarmDialog(view.context, R.style.DialogStyle);
                    view.viewListener.showAlarm(view.weatherData.alarmBean);
                    view.viewListener.show();
                }
                break;
        }
    }
}
