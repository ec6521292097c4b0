/*
 * Fills a date header row with the bean's day of month, weekday, year-month and lunar date. The
 * four text views are cached in a ViewHolder kept as the row's tag, so recycled rows skip the
 * lookup.
 */
package cn.ralvitor.ecalendar.myday.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.EcalendarLightBean;
import cn.ralvitor.ecalendar.common.BaseTextView;
import cn.ralvitor.ecalendar.manager.AppUtils;

public class DateItemRenderer extends ItemRenderer {

	@Override
	public View createView(Context context, EcalendarLightBean data, BaseAdapter adapter,
			View convertView, boolean isLoadOnlyFromCache, int position) {
		
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = ((Activity)context).getLayoutInflater().inflate(R.layout.activity_cn_days_date_item, null);

			holder.dayText = (BaseTextView) convertView.
					findViewById(R.id.dock_item_normal_date_text);

			holder.solarText = (BaseTextView) convertView.
					findViewById(R.id.dock_item_solar_calendar_text);
			
			holder.yearMonthText = (BaseTextView) convertView.
					findViewById(R.id.dock_item_date_lable_text);
			
			holder.lunarText = (BaseTextView) convertView.
					findViewById(R.id.dock_item_nong_date_text);
	
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.dayText.setText(AppUtils.formatTwoDigits(data.cnb_normalDate));
		
		holder.solarText.setText(AppUtils.getWeekString(data.cnb_normalYear,
				data.cnb_normalMonth,data.cnb_normalDate));
		
		// The year-month label is the year, a hyphen, and the month passed through
		// formatTwoDigits, all taken from the bean's cnb_normal fields.
		holder.yearMonthText.setText(data.cnb_normalYear + "-" + AppUtils.formatTwoDigits(data.cnb_normalMonth));
		// The lunar line joins the lunar month string and nongli_date with no separator between
		// them.
		holder.lunarText.setText(data.cnb_chinaMonth_str + data.nongli_date);
		
		return convertView;
	}

}
