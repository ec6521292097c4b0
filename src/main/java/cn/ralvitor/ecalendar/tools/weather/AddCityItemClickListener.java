/*
 * Turns a tap on a row of AddCityActivity's city list into that city's selection, handing its name
 * and key back to the activity that started it.
 */
package cn.ralvitor.ecalendar.tools.weather;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.manager.AppUtils;

class AddCityItemClickListener implements AdapterView.OnItemClickListener {
    final AddCityActivity activity;

    AddCityItemClickListener(AddCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // While the activity's updating flag is set, a tap only shows a tip, so the chosen
        // position and the result stay untouched.
        if (activity.updating) {
            AppUtils.showToast(activity.getApplicationContext(), (int) R.string.weather_update_tip);
            return;
        }
        activity.cityManager.setCurrentPosition(position);
        Intent intent = new Intent();
        // WeatherMainActivity.onActivityResult reads these two extras back as the new current
        // city.
        intent.putExtra("cityname", activity.cities.get(position).city);
        intent.putExtra("citykey", activity.cities.get(position).cityKey);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
