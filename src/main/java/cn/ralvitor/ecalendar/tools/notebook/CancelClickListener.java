package cn.ralvitor.ecalendar.tools.notebook;

import android.app.Activity;
import android.view.View;

class CancelClickListener implements View.OnClickListener {
	final TodoActivity todoActivity;

	@Override
	public void onClick(View v) {
		// Closes without data, so the caller sees RESULT_CANCELED.
		todoActivity.setResult(Activity.RESULT_CANCELED);
		todoActivity.finish();
	}

	CancelClickListener(TodoActivity activity) {
		todoActivity = activity;
	}
}
