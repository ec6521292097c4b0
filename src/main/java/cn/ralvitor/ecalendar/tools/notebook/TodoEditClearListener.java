package cn.ralvitor.ecalendar.tools.notebook;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class TodoEditClearListener implements View.OnClickListener {
	final TodoEditActivity activity;

	TodoEditClearListener(TodoEditActivity activity) {
		this.activity = activity;
	}

	/**
	 * Reports success with an empty "content", so the caller receives cleared text rather than a
	 * cancel.
	 */
	public void onClick(View v) {
		Intent data = new Intent();
		data.putExtra("content", "");
		this.activity.setResult(Activity.RESULT_OK, data);
		this.activity.finish();
	}
}
