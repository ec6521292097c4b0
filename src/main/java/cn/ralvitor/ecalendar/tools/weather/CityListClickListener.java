/*
 * Handles taps on the full city list. The country-name entry opens the province list, and any
 * other city is returned to the caller with its name and key as an OK result.
 */
package cn.ralvitor.ecalendar.tools.weather;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import cn.ralvitor.ecalendar.R;

/**
 * 城市列表点击监听器
 */
class CityListClickListener implements AdapterView.OnItemClickListener {

	private final SelectCityActivity activity;

	CityListClickListener(SelectCityActivity _activity){
		activity = _activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
		if(activity.allCities.get(position).city.equals(activity.getString(R.string.str_weatherdetailed_countryname))){
			//加载省
			activity.loadProvinces();
		}else {
			// Outside address mode, a city that is already added only shows a toast and leaves the
			// activity open. A new city is saved to settings before it is returned.
			if(!activity.addressMode){
				if(activity.isCityAdded(activity.allCities.get(position).cityKey)){
					Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.str_weatherdetailed_addcity_error), Toast.LENGTH_SHORT).show();
					return;
				}
				activity.settings.setCityInfo(activity.allCities.get(position).city, activity.allCities.get(position).cityKey);
			}			
			
			Intent intent=new Intent();
			intent.putExtra("cityname", activity.allCities.get(position).city);
			intent.putExtra("citykey", activity.allCities.get(position).cityKey);
			activity.setResult(Activity.RESULT_OK, intent);
			activity.close();
		}
	}

}
