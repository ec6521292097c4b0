/*
 * TagSelectListener for SelectTopicActivity: the chosen tag is serialized into the tag_info extra
 * and returned with RESULT_OK, and the activity finishes.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.app.Activity;
import android.content.Intent;

import cn.ralvitor.ecalendar.bean.TagBean;

class SelectTopicResultListener implements TagSelectListener {
	private final SelectTopicActivity activity;
	SelectTopicResultListener(SelectTopicActivity activity){
		this.activity = activity;
	}
	@Override
	public void onTagSelected(TagBean tag) {
		Intent result = new Intent();
		result.putExtra("tag_info", tag.beanToString().toString());
		activity.setResult(Activity.RESULT_OK, result);
		activity.finish();
	}
}
