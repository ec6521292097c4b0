package cn.ralvitor.ecalendar.tools.notebook;

import android.content.Intent;
import android.view.View;

/**
 * Returns the captured content under "content" with result code -1 (RESULT_OK) and closes the
 * editor.
 */
class TodoEditConfirmListener implements View.OnClickListener {
	final TodoEditActivity activity;
	final String content;

	TodoEditConfirmListener(TodoEditActivity paramTodoEditActivity,
			String paramString) {
		this.activity = paramTodoEditActivity;
		this.content = paramString;
	}

	public void onClick(View paramView) {
		Intent localIntent = new Intent();
		localIntent.putExtra("content", this.content);
		this.activity.setResult(-1, localIntent);
		this.activity.finish();
	}
}
