/*
 * Builds one list row as a HotTopicPagerView filled with the bean at the given position, reusing
 * the view the adapter passes back when there is one.
 */
package cn.ralvitor.ecalendar.tools.meili.hotthreads;

import android.app.Activity;
import android.view.View;
import android.widget.BaseAdapter;

import cn.ralvitor.ecalendar.bean.HotThreadTypeBean;
import cn.ralvitor.ecalendar.view.HotTopicPagerView;

import java.util.ArrayList;

public class HotTopicPagerItem extends BaseItemBuilder {

	@Override
	public View getView(Activity activity, ArrayList<HotThreadTypeBean> list,
			BaseAdapter adapter, View convertView, int position) {
		HotTopicPagerView hotTopicPagerView;
		if (convertView == null) {
			hotTopicPagerView = new HotTopicPagerView(activity);
		} else {
			// The cast expects the adapter to recycle only views that this builder returned for
			// the same row type.
			hotTopicPagerView = (HotTopicPagerView) convertView;
		}
		hotTopicPagerView.setData(list.get(position));
		return hotTopicPagerView;
	}
}
