package cn.ralvitor.ecalendar.tools.notebook;

import android.content.Intent;
import android.view.View;

class TodoEditClearListener implements View.OnClickListener {
	final TodoEditActivity activity;

	TodoEditClearListener(TodoEditActivity paramTodoEditActivity) {
		this.activity = paramTodoEditActivity;
	}

	/**
	 * Reports success with an empty "content", so the caller receives cleared text rather than a
	 * cancel.
	 */
	public void onClick(View paramView) {
		Intent localIntent = new Intent();
		localIntent.putExtra("content", "");
		this.activity.setResult(-1, localIntent);
		this.activity.finish();
	}
}
