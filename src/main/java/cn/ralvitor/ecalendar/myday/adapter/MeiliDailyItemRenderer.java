package cn.ralvitor.ecalendar.myday.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.EcalendarLightBean;
import cn.ralvitor.ecalendar.bean.MeiliDailyBean;
import cn.ralvitor.ecalendar.common.BaseTextView;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;

/**
 * Meili daily row: the thread's cover, title and description.
 */
public class MeiliDailyItemRenderer extends ItemRenderer {

	@Override
	public View createView(Context context, EcalendarLightBean data, BaseAdapter adapter,
			View convertView, boolean isLoadOnlyFromCache, int position) {

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.myday_headview4meili, null);
			holder.titleText = (BaseTextView) convertView.findViewById(R.id.tv_meili_title);
			holder.extraText = (BaseTextView) convertView.findViewById(R.id.tv_meili_desc);
			holder.picViews.add((ETNetworkImageView) convertView.findViewById(R.id.iv_meili_cover));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		MeiliDailyBean meili = data;
		holder.titleText.setText(meili.title);
		holder.extraText.setText(meili.desc);
		holder.picViews.get(0).setImageUrl(meili.cover.cover, -1);
		return convertView;
	}
}
