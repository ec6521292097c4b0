/*
 * Handles a tap on a city row. It returns the city's name and key to the caller as an OK result,
 * then closes the activity.
 */
package cn.ralvitor.ecalendar.tools.weather;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import cn.ralvitor.ecalendar.R;

/**
 * 城市选项点击监听
 */
class CityItemClickListener implements AdapterView.OnItemClickListener {

	private final SelectCityActivity activity;

	CityItemClickListener(SelectCityActivity _activity){
		activity = _activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
		// In address mode the city is only picked and returned. Otherwise a city that is already
		// added shows a toast and ends with no result, and a new city is first stored in settings.
		if(!activity.addressMode){
			if(activity.isCityAdded(activity.cityItems.get(position).cityKey)){
				Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.str_weatherdetailed_addcity_error), Toast.LENGTH_SHORT).show();
				return;
			}
			activity.settings.setCityInfo(activity.cityItems.get(position).city, activity.cityItems.get(position).cityKey);
		}
		
		Intent intent=new Intent();
		intent.putExtra("cityname", activity.cityItems.get(position).city);
		intent.putExtra("citykey", activity.cityItems.get(position).cityKey);
		activity.setResult(Activity.RESULT_OK, intent);
		activity.close();
	}

}
