/*
 * Adapter for the saved-city grid; it reads the city list, selectedIndex and hourOfDay directly
 * from AddCityActivity. Positions below the city count show one city's weather. One extra trailing
 * cell, present only outside delete mode while showAddItem is set, shows the empty layout that
 * opens the city picker. getView tags each city cell's views with the city key so
 * AddCityWeatherCallback can find and update them without going through the adapter.
 */
package cn.ralvitor.ecalendar.tools.weather;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.BaseButton;
import cn.ralvitor.ecalendar.common.BaseTextView;
import cn.ralvitor.ecalendar.common.WeatherIcons;

public class SavedCityAdapter extends BaseAdapter {
    /**
     * Holds the cell most recently bound; getView reassigns it on every call.
     */
    private CityViewHolder holder;
    private LayoutInflater inflater;
    final AddCityActivity activity;
    /**
     * Set to false by callers once nine cities are saved, which hides the add cell.
     */
    private boolean showAddItem = true;
    // 是否在编辑模式
    public boolean deleteMode = false;
    /**
     * Scratch buffer for building tag strings; it is emptied after each cell so keys from
     * different cities never run together.
     */
    private StringBuffer keyBuffer;

    public SavedCityAdapter(final AddCityActivity aca) {
        activity = aca;

        if (keyBuffer == null) {
            keyBuffer = new StringBuffer();
        } else {
            keyBuffer.delete(0, keyBuffer.length());
        }
    }

    public void setShowAddItem(final boolean flag) {
        showAddItem = flag;
    }

    /**
     * Counts the cities plus one for the add cell when it is shown. For example, 3 cities outside
     * delete mode give 4 cells, with the add cell at position 3. A null city list gives 0.
     */
    @Override
    public int getCount() {
        if (activity.cities != null) {
            if (deleteMode) {
                return activity.cities.size();
            } else if (showAddItem) {
                return activity.cities.size() + 1;
            } else {
                return activity.cities.size();
            }
        } else {
            return 0;
        }

    }

    @Override
    public Object getItem(final int pos) {
        // Valid only for positions below the city count; the add cell has no item behind it.
        return activity.cities.get(pos);
    }

    @Override
    public long getItemId(final int id) {
        return id;
    }

    @Override
    public View getView(final int pos, View convertView, final ViewGroup parent) {
        inflater = LayoutInflater.from(activity);
        if (convertView == null) {
            holder = new CityViewHolder(this);
            // Because the layout is inflated without a parent, its root layout parameters are not
            // applied.
            convertView = inflater.inflate(R.layout.grid_city_item, null);
            holder.cityNameView = (BaseTextView) convertView.findViewById(R.id.tv_city);
            holder.weatherView = (BaseTextView) convertView.findViewById(R.id.tv_weather);
            holder.highTempView = (BaseTextView) convertView.findViewById(R.id.tv_hightemper);
            holder.lowTempView = (BaseTextView) convertView.findViewById(R.id.tv_lowtemper);
            holder.iconView = (ImageView) convertView.findViewById(R.id.iv_weather);
            holder.contentLayout = (LinearLayout) convertView.findViewById(R.id.ll_citys_content);
            holder.emptyLayout = (LinearLayout) convertView.findViewById(R.id.empty);
            holder.keyLayout = (LinearLayout) convertView.findViewById(R.id.loading_more);
            holder.deleteButton = (BaseButton) convertView.findViewById(R.id.bt_delete_city);
            convertView.setTag(holder);
        } else {
            holder = (CityViewHolder) convertView.getTag();
        }
        // Positions past the last city, which means the add cell, take the else branch.
        if (activity.cities.size() > 0 && pos < activity.cities.size()) {
            keyBuffer.append(activity.cities.get(pos).cityKey);
            // These tags must match the ones AddCityWeatherCallback looks up. The key alone marks
            // the overlay, and the key plus "tv_weather", "tv_hightemper", "tv_lowtemper" or
            // "iv_weather" marks each field.
            holder.keyLayout.setTag(keyBuffer.toString().trim());
            holder.weatherView.setTag(keyBuffer.toString().trim() + "tv_weather");
            holder.highTempView.setTag(keyBuffer.toString().trim() + "tv_hightemper");
            holder.lowTempView.setTag(keyBuffer.toString().trim() + "tv_lowtemper");
            holder.iconView.setTag(keyBuffer.toString().trim() + "iv_weather");
            keyBuffer.delete(0, keyBuffer.length());
            // The overlay shows only on the cell whose city is being fetched; selectedIndex is -1
            // when no city is.
            if (activity.selectedIndex == pos) {
                holder.keyLayout.setVisibility(View.VISIBLE);
            } else {
                holder.keyLayout.setVisibility(View.GONE);
            }
            holder.contentLayout.setVisibility(View.VISIBLE);
            holder.emptyLayout.setVisibility(View.GONE);
            holder.cityNameView.setText(activity.cities.get(pos).city);
            if (pos < activity.cities.size() && activity.cities.get(pos) != null) {
                // An empty weather type shows the unknown text and the generic no-weather icon.
                if (activity.cities.get(pos).weather_type.equals("")) {
                    holder.weatherView.setText(activity.getString(R.string.unknow));
                    holder.iconView.setImageResource(R.drawable.no_weather_icon);
                } else {
                    holder.weatherView.setText(activity.cities.get(pos).weather_type);
                    // Here day means hours 7 to 17, so at hour 6 the night icon is used;
                    // AddCityWeatherCallback treats hours 0 to 17 as day.
                    boolean isDay = (activity.hourOfDay < 18 && activity.hourOfDay > 6) ? true : false;
                    holder.iconView.setImageResource(WeatherIcons.dayIconIds[WeatherIcons.getIndexByCodeOrName(
                            isDay ? activity.cities.get(pos).dayicon : activity.cities.get(pos).nighticon,
                            activity.cities.get(pos).weather_type, isDay)]);
                }
                if (activity.cities.get(pos).high_temp.equals("")) {
                    holder.highTempView.setText(activity.getString(R.string.unknow));
                } else {
                    holder.highTempView.setVisibility(View.VISIBLE);
                    holder.highTempView.setText(activity.cities.get(pos).high_temp);
                }
                if (activity.cities.get(pos).low_temp.equals("")) {
                    holder.lowTempView.setText(activity.getString(R.string.unknow));
                } else {
                    holder.lowTempView.setVisibility(View.VISIBLE);
                    holder.lowTempView.setText(activity.cities.get(pos).low_temp);
                }

            } else {
                holder.weatherView.setText("");
                holder.highTempView.setText("");
                holder.lowTempView.setText("");
            }

            // A fresh listener is bound on every redraw, so a recycled cell always deletes the
            // city at its current position.
            holder.deleteButton.setOnClickListener(new DeleteCityClickListener(this, pos));
            if (deleteMode) {
                holder.deleteButton.setVisibility(View.VISIBLE);
            } else {
                holder.deleteButton.setVisibility(View.GONE);
            }
        } else {
            // The add cell's overlay gets a fixed tag, so a recycled cell no longer answers to its
            // old city key.
            holder.keyLayout.setTag(activity.getString(R.string.no_city));
            holder.keyLayout.setVisibility(View.GONE);
            holder.contentLayout.setVisibility(View.GONE);
            holder.emptyLayout.setVisibility(View.VISIBLE);
            // Tapping the empty layout starts the city picker unless an update is running.
            holder.emptyLayout.setOnClickListener(new AddCityClickListener(this));
        }
        return convertView;
    }

}
