/*
 * Calls SelectTopicActivity.showContentAfterError for any clicked view, whatever its id.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.view.View;

class SelectTopicClickListener implements View.OnClickListener {
	final SelectTopicActivity activity;
	SelectTopicClickListener(SelectTopicActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.showContentAfterError();
	}
}
