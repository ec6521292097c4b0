/*
 * Starts TopicDetailActivity for the topic held in the bean that was captured when the row was
 * bound.
 */
package cn.ralvitor.ecalendar.tools.meili.hotthreads;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import cn.ralvitor.ecalendar.bean.HotThreadTypeBean;
import cn.ralvitor.ecalendar.tools.meili.TopicDetailActivity;

class TopicClickListener implements View.OnClickListener {
	
	final TopicItem item;
	final Activity activity;
	final HotThreadTypeBean hotThreadTypeBean;
	
	TopicClickListener(TopicItem topicItem, Activity activity, HotThreadTypeBean hotThreadTypeBean)
	{
		this.item = topicItem;
		this.activity = activity;
		this.hotThreadTypeBean = hotThreadTypeBean;
	}

	@Override
	public void onClick(View view)
	{
		Intent intent = new Intent(activity, TopicDetailActivity.class);
		// The detail screen receives the topic's id under the extra key "tag_id"; the listener
		// reads the bean at click time, not at bind time.
		intent.putExtra("tag_id", hotThreadTypeBean.singleTopicBean.id);
		activity.startActivity(intent);
	}
}
