/*
 * The returned string is captured when the listener is constructed, so edits made on screen
 * afterwards do not change what is returned. It differs from the clear listener only in sending
 * this string instead of an empty one.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * Returns the captured content under "content" with RESULT_OK and closes the
 * editor.
 */
class TodoEditConfirmListener implements View.OnClickListener {
	final TodoEditActivity activity;
	final String content;

	TodoEditConfirmListener(TodoEditActivity activity,
			String content) {
		this.activity = activity;
		this.content = content;
	}

	public void onClick(View v) {
		Intent data = new Intent();
		data.putExtra("content", this.content);
		this.activity.setResult(Activity.RESULT_OK, data);
		this.activity.finish();
	}
}
