package cn.ralvitor.ecalendar.tools.notebook;

import android.app.Activity;
import android.view.View;

class TodoEditCancelListener implements View.OnClickListener {
	final TodoEditActivity activity;

	TodoEditCancelListener(TodoEditActivity activity) {
		this.activity = activity;
	}

	/**
	 * RESULT_CANCELED is sent with no intent.
	 */
	public void onClick(View v) {
		activity.setResult(Activity.RESULT_CANCELED);
		activity.finish();
	}
}
