/*
 * Returns a tapped search result, read from the activity's searchResults by position, to the
 * caller as an OK result carrying cityname and citykey, then closes the activity.
 */
package cn.ralvitor.ecalendar.tools.weather;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import cn.ralvitor.ecalendar.R;

/**
 * 搜索结果点击监听器
 */
class SearchCityClickListener implements AdapterView.OnItemClickListener {

	private final SelectCityActivity activity;

	SearchCityClickListener(SelectCityActivity _activity){
		activity = _activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
		
		// Address mode skips both the duplicate check and the saving. Otherwise a city that is
		// already added shows a toast and gives no result, and a new city is written to settings
		// first.
		if(!activity.addressMode){
			if(activity.isCityAdded(activity.searchResults.get(position).cityKey)){
				Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.str_weatherdetailed_addcity_error), Toast.LENGTH_SHORT).show();
				return;
			}
			activity.settings.setCityInfo(activity.searchResults.get(position).city, activity.searchResults.get(position).cityKey);
		}
		
		Intent intent=new Intent();
		intent.putExtra("cityname", activity.searchResults.get(position).city);
		intent.putExtra("citykey", activity.searchResults.get(position).cityKey);
		activity.setResult(Activity.RESULT_OK, intent);
		activity.close();
	}

}
