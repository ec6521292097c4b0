package cn.ralvitor.ecalendar.tools.notebook;

import android.view.View;

class TodoEditCancelListener implements View.OnClickListener {
	final TodoEditActivity activity;

	TodoEditCancelListener(TodoEditActivity paramTodoEditActivity) {
		this.activity = paramTodoEditActivity;
	}

	/**
	 * Result code 0 is RESULT_CANCELED, sent with no intent.
	 */
	public void onClick(View paramView) {
		activity.setResult(0);
		activity.finish();
	}
}
