/*
 * Any click on the attached view makes its WeatherView request a refresh.
 */
package cn.ralvitor.ecalendar.tools.weather;

import android.view.View;

class WeatherViewClickListener implements View.OnClickListener {

    final WeatherView view;

    WeatherViewClickListener(WeatherView weatherView) {
        this.view = weatherView;
    }

    @Override
    public void onClick(final View v) {
        view.requestRefresh();
    }
}
