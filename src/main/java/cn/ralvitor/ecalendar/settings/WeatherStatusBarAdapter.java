package cn.ralvitor.ecalendar.settings;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.BaseTextView;

/**
 * Lists the status bar weather styles from activity.weatherOptions with one ticked row. The ticked
 * row is the one whose position minus 1 equals the stored status bar style.
 */
class WeatherStatusBarAdapter extends BaseAdapter {
    final ConfigureStatusBarWeatherActivity activity;
    /**
     * This holder belongs to whichever row was bound last and is replaced on each getView call.
     */
    WeatherStatusBarViewHolder holder = null;
    
    WeatherStatusBarAdapter(ConfigureStatusBarWeatherActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.weatherOptions.length;
    }

    @Override
    public Object getItem(int position) {
        return activity.weatherOptions[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new WeatherStatusBarViewHolder(this);
            convertView = activity.inflater.inflate(R.layout.layout_setting_item_select, null);
            holder.title = (BaseTextView) convertView.findViewById(R.id.name_tv);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.check_iv);
            convertView.setTag(holder);
        } else {
            holder = (WeatherStatusBarViewHolder) convertView.getTag();
        }
        holder.title.setText(activity.weatherOptions[position]);

        // For example, a stored style of 0 ticks row 1, and -1 ticks row 0. Every other row is
        // unticked, so a recycled box never keeps an old tick.
        if (activity.preferences.getStatusBarStyle() == position - 1) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }
        return convertView;
    }
}
