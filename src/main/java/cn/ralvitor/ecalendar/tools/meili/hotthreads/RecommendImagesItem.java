/*
 * Lays out a row of up to three recommended images from one bean's recommendDataBeans and sizes
 * them from the screen width. Entry 0 goes to photoX, entry 1 to photoY and entry 2 to photoZ.
 * Each image gets its own listener (RecommendFirst-, Second- or ThirdClickListener), which opens
 * that entry's src when tapped.
 */
package cn.ralvitor.ecalendar.tools.meili.hotthreads;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.HotThreadTypeBean;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;

import java.util.ArrayList;

public class RecommendImagesItem extends BaseItemBuilder {

	/**
	 * The screen size is read only when a new row view is inflated. Recycled rows reuse itemWidth
	 * and itemHeight from the last inflation.
	 */
	private DisplayMetrics metrics;
	private int itemWidth, itemHeight;

	@Override
	public View getView(Activity activity, ArrayList<HotThreadTypeBean> list,
			BaseAdapter adapter, View convertView, int position) {
		if (convertView == null) {
			metrics = new DisplayMetrics();
			metrics = activity.getResources().getDisplayMetrics();
			// Example: a 1080-pixel-wide screen gives itemWidth 540 and an equal itemHeight of
			// 540.
			itemWidth = metrics.widthPixels / 2;
			itemHeight = itemWidth;
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.hot_recommend_image_view, null);
			viewHolder = new ItemViewHolder();
			viewHolder.photoX = (ETNetworkImageView) convertView
					.findViewById(R.id.photo_x);
			viewHolder.photoY = (ETNetworkImageView) convertView
					.findViewById(R.id.photo_y);
			viewHolder.photoZ = (ETNetworkImageView) convertView
					.findViewById(R.id.photo_z);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ItemViewHolder) convertView.getTag();
		}
		
		HotThreadTypeBean hotThreadTypeBean = list.get(position);

		// One large image on the left, two half-height images beside it
		ViewGroup.LayoutParams lp = viewHolder.photoX.getLayoutParams();
		lp.width = itemWidth;
		// The large image is one dip taller than itemHeight, for example 543 pixels for 540 when
		// one dip is 3 pixels.
		lp.height = itemHeight + AppUtils.dipToPx(activity, 1.0F);
		viewHolder.photoX.setLayoutParams(lp);
		// With fewer than three entries, the unfilled image views are hidden.
		if (hotThreadTypeBean.recommendDataBeans.size() > 0) {
			// Visibility is set on both branches because a recycled row may still show the state
			// of a bean with a different entry count.
			viewHolder.photoX.setVisibility(View.VISIBLE);
			viewHolder.photoX.setImageUrl(
					hotThreadTypeBean.recommendDataBeans.get(0).img, -1, true);
			viewHolder.photoX
					.setOnClickListener(new RecommendFirstClickListener(this, activity, hotThreadTypeBean));
		} else {
			// INVISIBLE rather than GONE keeps the slot's space, so the other tiles do not shift.
			viewHolder.photoX.setVisibility(View.INVISIBLE);
		}

		lp = viewHolder.photoY.getLayoutParams();
		lp.width = itemWidth;
		// Half of itemHeight, so the two small images stack to the large image's height minus the
		// extra dip, for example 270 each for 540.
		lp.height = itemHeight / 2;
		viewHolder.photoY.setLayoutParams(lp);
		if (hotThreadTypeBean.recommendDataBeans.size() > 1) {
			viewHolder.photoY.setVisibility(View.VISIBLE);
			viewHolder.photoY.setImageUrl(
					hotThreadTypeBean.recommendDataBeans.get(1).img, -1, true);
			viewHolder.photoY
					.setOnClickListener(new RecommendSecondClickListener(this, activity, hotThreadTypeBean));
		} else {
			viewHolder.photoY.setVisibility(View.INVISIBLE);
		}

		lp = viewHolder.photoZ.getLayoutParams();
		lp.width = itemWidth;
		lp.height = itemHeight / 2;
		viewHolder.photoZ.setLayoutParams(lp);
		if (hotThreadTypeBean.recommendDataBeans.size() > 2) {
			viewHolder.photoZ.setVisibility(View.VISIBLE);
			viewHolder.photoZ.setImageUrl(
					hotThreadTypeBean.recommendDataBeans.get(2).img, -1, true);
			viewHolder.photoZ
					.setOnClickListener(new RecommendThirdClickListener(this, activity, hotThreadTypeBean));
		} else {
			viewHolder.photoZ.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}
}
