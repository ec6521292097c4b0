/*
 * Receives per-city progress from the weather updater and mirrors it onto the city grid. Views are
 * found by the tags that SavedCityAdapter.getView sets: the city key alone marks the loading
 * overlay, and the key plus a suffix such as "tv_weather" marks each field. onStart shows the
 * overlay; onSuccess fills in today's forecast and hides the overlay; onFailure hides it and
 * clears the updating flag. onComplete clears the updating flag, resets the selected index and
 * unpauses the updater. Both success and failure report through the activity's cityManager.
 */
package cn.ralvitor.ecalendar.tools.weather;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.bean.CityBean;
import cn.ralvitor.ecalendar.bean.WeathersBean;
import cn.ralvitor.ecalendar.common.BaseTextView;
import cn.ralvitor.ecalendar.common.WeatherIcons;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.manager.WeatherCallback;

class AddCityWeatherCallback implements WeatherCallback {

    final AddCityActivity activity;

    AddCityWeatherCallback(AddCityActivity aca) {
        activity = aca;
    }

    @Override
    public void onStart(final String cityKey, int pos) {
        // Recording pos lets getView keep this cell's loading overlay visible if the grid redraws
        // before the result arrives.
        activity.selectedIndex = pos;
        final LinearLayout loadView = (LinearLayout) activity.cityGrid.findViewWithTag(cityKey);
        if (loadView != null)
            loadView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSuccess(final String cityKey, int pos, final WeathersBean data) {
        AppUtils.log("cityKey:" + cityKey + "__cityName:" + data.city);
        // A tag lookup returns null when the cell is not currently laid out, so every view below
        // is null-checked before use.
        LinearLayout loadView = (LinearLayout) activity.cityGrid.findViewWithTag(cityKey);
        final BaseTextView weatherView = (BaseTextView) activity.cityGrid
                .findViewWithTag(cityKey + "tv_weather");
        final BaseTextView hightempView = (BaseTextView) activity.cityGrid.findViewWithTag(cityKey
                + "tv_hightemper");
        final BaseTextView lowtepView = (BaseTextView) activity.cityGrid.findViewWithTag(cityKey + "tv_lowtemper");
        final ImageView iconView = (ImageView) activity.cityGrid.findViewWithTag(cityKey + "iv_weather");
        // If today's index falls outside the list, the fields keep CityBean's defaults, and those
        // defaults are what get written to the views.
        CityBean cityBean = new CityBean();
        // Results that arrive while the updater is paused are not drawn, but the overlay is still
        // hidden and the city is still updated below.
        if (data != null && !activity.weatherUpdater.isPaused())
        {
            int todayIndex = data.getTodayPosition();
            // Hours 0 to 17 count as day here, so at hour 18 the night type and night icon are
            // used.
            boolean isDay = activity.hourOfDay < 18 ? true : false;
            if (todayIndex < data.weatherList.size())
            {
                cityBean.weather_type = isDay ? data.weatherList.get(todayIndex).daytype : data.weatherList
                        .get(todayIndex).nighttype;
                cityBean.high_temp = data.weatherList.get(todayIndex).high;
                cityBean.low_temp = data.weatherList.get(todayIndex).low;
                cityBean.dayicon = data.weatherList.get(todayIndex).dayicon;
                cityBean.nighticon = data.weatherList.get(todayIndex).nighticon;
            }
            if (weatherView != null)
            {
                weatherView.setText(cityBean.weather_type);
            }
            if (hightempView != null)
            {
                hightempView.setText(cityBean.high_temp);
            }
            if (lowtepView != null)
            {
                lowtepView.setText(cityBean.low_temp);
            }
            if (iconView != null) {
                // The icon index is resolved from the chosen day or night icon code, with the
                // weather type name as fallback, and is always looked up in the day icon table.
                iconView.setImageResource(WeatherIcons.dayIconIds[WeatherIcons.getIndexByCodeOrName(isDay ? cityBean.dayicon
                        : cityBean.nighticon,
                        cityBean.weather_type, isDay)]);
            }

        }
        if (loadView != null) {
            loadView.setVisibility(View.GONE);
        }
        // After the grid's data changed, the update is broadcast with -1 and 1 instead of the
        // city's position and 2. The flag is cleared so only the first result does this.
        if (activity.dataChanged)
        {
            activity.dataChanged = false;
            activity.cityManager.updateCity(cityKey);
            activity.cityManager.sendUpdateBroadcast(-1, 1);
        } else {
            activity.cityManager.updateCity(cityKey);
            activity.cityManager.sendUpdateBroadcast(pos, 2);
        }

    }

    @Override
    public void onFailure(final String cityKey, int pos) {
        LinearLayout loadView = (LinearLayout) activity.cityGrid.findViewWithTag(cityKey);
        if (loadView != null) {
            loadView.setVisibility(View.GONE);
        }
        // Clearing updating re-enables the add click and the long press, which are ignored while
        // it is set.
        activity.updating = false;
        if (activity.dataChanged)
        {
            activity.dataChanged = false;
            activity.cityManager.sendUpdateBroadcast(-1, 1);
        }
    }

    @Override
    public void onComplete(final String cityKey, int pos) {
        AppUtils.log("全部获取了" + cityKey);
        // Setting selectedIndex to -1 matches no cell, so redrawn cells hide their loading
        // overlay.
        activity.updating = false;
        activity.selectedIndex = -1;
        activity.weatherUpdater.setPaused(false);

    }
}
