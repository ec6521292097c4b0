/*
 * Goes down one level: tapping a province row takes the province's id from the activity's
 * provinceItems at the same position and passes it to loadDistrictsByCity.
 */
package cn.ralvitor.ecalendar.tools.weather;

import android.view.View;
import android.widget.AdapterView;

/**
 * 省份列表点击监听器
 */
class ProvinceItemClickListener implements AdapterView.OnItemClickListener {

	private final SelectCityActivity activity;

	ProvinceItemClickListener(SelectCityActivity _activity){
		activity = _activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
		activity.loadDistrictsByCity(activity.provinceItems.get(position).provinceId);
	}

}
