/*
 * Fills a single-topic row from the bean's singleTopicBean: rounded avatar, name, optional
 * summary, author line and view count. The whole row opens TopicDetailActivity through
 * TopicClickListener. The views are looked up once for each inflated row and kept in a holder
 * stored as the view's tag.
 */
package cn.ralvitor.ecalendar.tools.meili.hotthreads;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.HotThreadTypeBean;
import cn.ralvitor.ecalendar.common.BaseTextView;
import cn.ralvitor.ecalendar.common.TopicUrlTextView;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.manager.ImageShape;

import java.util.ArrayList;

public class TopicItem extends BaseItemBuilder {

	@Override
	public View getView(Activity activity, ArrayList<HotThreadTypeBean> list,
			BaseAdapter adapter, View convertView, int position) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.single_topic_view, null);
			viewHolder = new ItemViewHolder();
			viewHolder.chestItemLayout = (RelativeLayout) convertView
					.findViewById(R.id.item_topic);
			viewHolder.avatarImage = (ETNetworkImageView) convertView
					.findViewById(R.id.img_avatar);
			// The rounded mode is set only at inflation; recycled rows keep it, so binding does
			// not repeat it.
			viewHolder.avatarImage.setDisplayMode(ImageShape.ROUNDED);
			viewHolder.titleText2 = (BaseTextView) convertView
					.findViewById(R.id.txt_title);
			viewHolder.timeText = (BaseTextView) convertView
					.findViewById(R.id.create_time);
			viewHolder.descText = (TopicUrlTextView) convertView
					.findViewById(R.id.txt_summary);
			viewHolder.viewCountText = (BaseTextView) convertView
					.findViewById(R.id.scan_amount);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ItemViewHolder) convertView.getTag();
		}

		HotThreadTypeBean hotThreadTypeBean = list.get(position);

		// A fresh listener is attached on every bind, so a recycled row opens the topic it now
		// shows rather than an earlier one.
		viewHolder.chestItemLayout.setOnClickListener(new TopicClickListener(this,activity, hotThreadTypeBean));

		viewHolder.avatarImage.setImageUrl(
				hotThreadTypeBean.singleTopicBean.avatar,
				R.drawable.bg_default);
		viewHolder.titleText2.setText(hotThreadTypeBean.singleTopicBean.name);
		// An empty or null desc hides the summary with GONE and removes its space; the VISIBLE
		// branch is needed because a recycled row may still be hidden.
		if (TextUtils.isEmpty(hotThreadTypeBean.singleTopicBean.desc)) {
			viewHolder.descText.setVisibility(View.GONE);
		} else {
			viewHolder.descText.setVisibility(View.VISIBLE);
			viewHolder.descText
					.setText(hotThreadTypeBean.singleTopicBean.desc);
		}
		// topic_by_user is used as a format string with the nickname as its argument;
		// concatenating with "" turns the value into a String.
		viewHolder.timeText.setText(String.format(
				activity.getString(R.string.topic_by_user),
				"" + hotThreadTypeBean.singleTopicBean.user_nick));
		viewHolder.viewCountText.setText(String.format(
				activity.getString(R.string.topic_view_count),
				"" + hotThreadTypeBean.singleTopicBean.view_num));
		return convertView;
	}
}
