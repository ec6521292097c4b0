/*
 * A row click stores position minus 1 as the status bar style, then returns RESULT_OK and closes
 * the screen. For example, row 0 stores -1 and row 1 stores 0, the same offset
 * WeatherStatusBarAdapter uses to tick the current row.
 */
package cn.ralvitor.ecalendar.settings;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

class ConfigureWeatherItemClickListener implements AdapterView.OnItemClickListener {
    final ConfigureStatusBarWeatherActivity activity;
    
    ConfigureWeatherItemClickListener(ConfigureStatusBarWeatherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        activity.preferences.setStatusBarStyle(position - 1);
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
