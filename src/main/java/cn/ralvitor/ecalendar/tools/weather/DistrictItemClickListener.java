/*
 * Goes down one level: tapping a district row takes the district's id from the activity's
 * districtItems at the same position and passes it to loadCitiesByProvince.
 */
package cn.ralvitor.ecalendar.tools.weather;

import android.view.View;
import android.widget.AdapterView;

/**
 * 地区监听器
 */
class DistrictItemClickListener implements AdapterView.OnItemClickListener {

	private final SelectCityActivity activity;

	DistrictItemClickListener(SelectCityActivity _activity){
		activity = _activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
		activity.loadCitiesByProvince(activity.districtItems.get(position).districtId);
	}

}
