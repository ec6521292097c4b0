/*
 * Builds the list row for a campaign entry. A newly inflated row caches its title, horizontal
 * scroller and image container in an ItemViewHolder kept as the view's tag, and sizes the scroller
 * to the full screen width; a recycled row takes that holder back from its tag. Each bind clears
 * the container. When the entry's type is 3, the bind adds one network image per CampaignBean,
 * each wired to a CampaignClickListener that reads the image's index tag.
 */
package cn.ralvitor.ecalendar.tools.meili.hotthreads;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.CampaignBean;
import cn.ralvitor.ecalendar.bean.HotThreadTypeBean;
import cn.ralvitor.ecalendar.common.BaseTextView;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;

import java.util.ArrayList;

public class CampaignItemView extends BaseItemBuilder {

	/**
	 * Set from the activity's resources while a row is inflated; the scroller width and each
	 * campaign image width are computed from its widthPixels.
	 */
	private DisplayMetrics displayMetrics = null;

	@Override
	public View getView(final Activity context,
			final ArrayList<HotThreadTypeBean> threadList,
			final BaseAdapter adapter, View view, final int pos) {

		if (view == null) {
			displayMetrics = new DisplayMetrics();
			displayMetrics = context.getResources().getDisplayMetrics();

			view = LayoutInflater.from(context).inflate(
					R.layout.meili_layout_my_thread_friend_item, null);
			viewHolder = new ItemViewHolder();

			viewHolder.friendTitleText = (BaseTextView) view
					.findViewById(R.id.friend_title_text);
			viewHolder.recommendScroller = (HorizontalScrollView) view
					.findViewById(R.id.recommended_for_you_scroller);
			android.widget.LinearLayout.LayoutParams scrollorParams = new android.widget.LinearLayout.LayoutParams(
					displayMetrics.widthPixels,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			viewHolder.recommendScroller.setLayoutParams(scrollorParams);
			viewHolder.friendContainer = (LinearLayout) view
					.findViewById(R.id.friend_container);

			view.setTag(viewHolder);

		} else {
			viewHolder = (ItemViewHolder) view.getTag();
		}

		HotThreadTypeBean hotThreat = threadList.get(pos);
		// Emptied on every bind because a recycled row still holds the images added for its
		// previous entry; an entry of any type other than 3 leaves it empty.
		viewHolder.friendContainer.removeAllViews();
		if (hotThreat.hotThreadType == 3) {
			// 活动
			viewHolder.friendTitleText.setText(context
					.getString(R.string.meili_campaign));
			ArrayList<CampaignBean> list = threadList.get(pos).campaignBeans;

			if (list != null) {
				for (int i = 0; i < list.size(); i++) {
					ETNetworkImageView campraignView = new ETNetworkImageView(
							context.getApplicationContext());
					// Each image is two thirds of the screen wide, so on a 1080-pixel screen it is
					// 720 pixels and the next image shows at the scroller's edge.
					android.widget.LinearLayout.LayoutParams lp = new android.widget.LinearLayout.LayoutParams(
							displayMetrics.widthPixels * 2 / 3,
							LinearLayout.LayoutParams.WRAP_CONTENT);

					// Side margins are added only when there are several campaigns; a single
					// banner gets no margins.
					if (!(list.size() == 1)) {
						lp.setMargins(
								AppUtils.dipToPx(
										context.getApplicationContext(), 4), 0,
								AppUtils.dipToPx(
										context.getApplicationContext(), 2), 0);
					}

					// The index tag tells the listener, which shares the whole list, which
					// CampaignBean was tapped.
					campraignView.setTag(i);
					campraignView
							.setOnClickListener(new CampaignClickListener(
									this, context, list));

					campraignView.setLayoutParams(lp);
					campraignView.setImageUrl(list.get(i).banner, -1);
					viewHolder.friendContainer.addView(campraignView);
				}
			}
		}

		return view;
	}
}
