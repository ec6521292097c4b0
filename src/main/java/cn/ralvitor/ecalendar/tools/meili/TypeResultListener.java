/*
 * When a value is picked, stores it under the extra "type" as the activity's RESULT_OK result. The
 * activity isn't finished here, so the caller gets the result when it closes.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.app.Activity;
import android.content.Intent;

import cn.ralvitor.ecalendar.view.ValueSelectListener;

/**
 * 类型选择事件监听器
 *
 */
class TypeResultListener implements ValueSelectListener {
	AddHealthActivity activity;
	TypeResultListener(AddHealthActivity activity){
		this.activity = activity;
	}
	@Override
	public void onValueSelected(int mood) {
		Intent resultData = new Intent();
		resultData.putExtra("type", mood);
		activity.setResult(Activity.RESULT_OK, resultData);
		
	}

}
