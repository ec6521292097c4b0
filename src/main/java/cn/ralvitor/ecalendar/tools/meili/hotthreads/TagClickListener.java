/*
 * Opens TopicDetailActivity for a tapped tag cell. The clicked view's tag holds the Integer index
 * that TagItemView sets into tagList. The matching TagBean's name and id go into the intent as the
 * tag and tag_id extras.
 */
package cn.ralvitor.ecalendar.tools.meili.hotthreads;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import cn.ralvitor.ecalendar.bean.TagBean;
import cn.ralvitor.ecalendar.tools.meili.TopicDetailActivity;

import java.util.ArrayList;

class TagClickListener implements View.OnClickListener {
	final Activity activity;
	final ArrayList tagList;
	final TagItemView tagItemView;

	TagClickListener(TagItemView itemView, Activity activity,
			ArrayList tagList) {

		tagItemView = itemView;
		this.activity = activity;
		this.tagList = tagList;
	}

	@Override
	public void onClick(View view) {
		Integer position = (Integer) view.getTag();
		Intent intent = new Intent(activity.getApplicationContext(),
				TopicDetailActivity.class);
		intent.putExtra("tag",
				((TagBean) tagList.get(position.intValue())).name);
		intent.putExtra("tag_id",
				((TagBean) tagList.get(position.intValue())).id);
		intent.setFlags(268435456);
		activity.startActivity(intent);
	}
}
