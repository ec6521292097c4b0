/*
 * Supplies the header row that holds a new-post text. Tapping the text runs NewPostClickListener,
 * which starts NewThreadActivity. The views are looked up once for each inflated row and kept in a
 * holder stored as the view's tag.
 */
package cn.ralvitor.ecalendar.tools.meili.hotthreads;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.HotThreadTypeBean;
import cn.ralvitor.ecalendar.common.BaseTextView;

import java.util.ArrayList;

public class NewPostButtonItem extends BaseItemBuilder {

	@Override
	public View getView(Activity activity, ArrayList<HotThreadTypeBean> list,
			BaseAdapter adapter, View convertView, int position) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.hot_recommend_thread_header, null);
			viewHolder = new ItemViewHolder();
			viewHolder.newPostText = (BaseTextView) convertView
					.findViewById(R.id.item_footer_new_post);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ItemViewHolder) convertView.getTag();
		}

		// A new listener is attached on every bind and replaces the previous one, so the tap
		// always uses the activity passed in this call.
		viewHolder.newPostText.setOnClickListener(new NewPostClickListener(this, activity));
		return convertView;
	}
}
