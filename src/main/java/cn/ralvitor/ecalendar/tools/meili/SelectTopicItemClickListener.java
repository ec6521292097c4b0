/*
 * Returns the clicked topic to the caller: the tag at that position in activity.tags is serialized
 * into the tag_info extra, the result is set to RESULT_OK and the activity finishes.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.ralvitor.ecalendar.bean.TagBean;

class SelectTopicItemClickListener implements AdapterView.OnItemClickListener {
	final SelectTopicActivity activity;
	SelectTopicItemClickListener(SelectTopicActivity activity){
		this.activity = activity;
	}
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		Intent result = new Intent();
		result.putExtra("tag_info", ((TagBean) activity.tags.get(position)).beanToString().toString());
		activity.setResult(Activity.RESULT_OK, result);
		activity.finish();
	}
}
