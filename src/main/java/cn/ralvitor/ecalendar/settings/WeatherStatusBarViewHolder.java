package cn.ralvitor.ecalendar.settings;

import android.widget.CheckBox;

import cn.ralvitor.ecalendar.common.BaseTextView;

/**
 * Caches the title and check box of one status bar style row for reuse by WeatherStatusBarAdapter.
 */
class WeatherStatusBarViewHolder {
    final WeatherStatusBarAdapter adapter;
    BaseTextView title;
    CheckBox checkBox;
    
    WeatherStatusBarViewHolder(WeatherStatusBarAdapter adapter) {
        this.adapter = adapter;
    }
}
