/*
 * Applies tag lists to TagSearchPanel on the handler's thread. Message 0 clears loading, shows the
 * empty hint for a null or empty list, and otherwise replaces tagList and flags the first tag's
 * header. The adapter is created and attached on first use and refreshed after that.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.ralvitor.ecalendar.bean.TagBean;

import java.util.ArrayList;

class TagListHandler extends Handler {
	final TagSearchPanel tagPanel;

	TagListHandler(TagSearchPanel tagPanel) {
		super();
		this.tagPanel = tagPanel;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			tagPanel.loading = false;
			ArrayList<TagBean> list = (ArrayList<TagBean>) msg.obj;
			// A null list is what the search threads send on failure, and it leaves the current
			// rows in place.
			if(list == null){
				tagPanel.emptyHint.setVisibility(View.VISIBLE);
				return;
			}else{
				if(list.size()>0){
					tagPanel.emptyHint.setVisibility(View.GONE);
					((TagBean)list.get(0)).header_visible = 1;
				}else{
					tagPanel.emptyHint.setVisibility(View.VISIBLE);
				}
				
				tagPanel.tagList.clear();
				tagPanel.tagList.addAll(list);
				if (tagPanel.adapter == null) {
					tagPanel.adapter = new TagListAdapter(tagPanel.activity);
					tagPanel.adapter.setTags(tagPanel.tagList);
					tagPanel.listView.setAdapter(tagPanel.adapter);
				} else {
					tagPanel.adapter.setTags(tagPanel.tagList);
					tagPanel.adapter.notifyDataSetChanged();
				}
			}
			
			break;
		}
	}
}
