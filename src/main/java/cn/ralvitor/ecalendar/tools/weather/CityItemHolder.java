/*
 * Holds the text and icon views of one city list row, so a reused row doesn't have to look them up
 * again.
 */
package cn.ralvitor.ecalendar.tools.weather;

import android.widget.ImageView;

import cn.ralvitor.ecalendar.common.BaseTextView;

/**
 * 列表条目组件
 */
class CityItemHolder {

	BaseTextView text;
	ImageView icon;
	
	private final SelectCityActivity activity;

	CityItemHolder(SelectCityActivity _activity){
		activity = _activity;
	}
}
