/*
 * Shows the status bar weather options through WeatherStatusBarAdapter and passes item taps to
 * ConfigureWeatherItemClickListener. onCreate loads the shared AppSettings, an inflater and the
 * weather_status_text_colors strings into package-private fields before the list is wired.
 */
package cn.ralvitor.ecalendar.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.ListView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.AppSettings;
import cn.ralvitor.ecalendar.common.EActivity;

public class ConfigureStatusBarWeatherActivity extends EActivity{
    private Context context;
    private ListView statusListView;
    AppSettings preferences = null;
    private WeatherStatusBarAdapter adapter = null;
    LayoutInflater inflater;
    String[] weatherOptions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.configure_statusbar_weather);
        context = this;
        preferences = AppSettings.getInstance(context);
        adapter = new WeatherStatusBarAdapter(this);
        inflater = getLayoutInflater();
        weatherOptions = getResources().getStringArray(R.array.weather_status_text_colors);
        statusListView = (ListView)findViewById(R.id.listview_list_content);
        statusListView.setAdapter(adapter);
        statusListView.setOnItemClickListener(new ConfigureWeatherItemClickListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Sent every time this activity is destroyed, however the screen was closed.
        sendBroadcast(new Intent("cn.ralvitor.ecalendar.ladies_CC_ETOUCH_ECALENDAR_viewHideNotification"));
    }
}
