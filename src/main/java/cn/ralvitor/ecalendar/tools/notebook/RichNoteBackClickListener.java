package cn.ralvitor.ecalendar.tools.notebook;

import android.app.Activity;
import android.view.View;

class RichNoteBackClickListener implements View.OnClickListener {
	final AddRichNoteActivity activity;

	RichNoteBackClickListener(AddRichNoteActivity activity) {
		this.activity = activity;
	}

	/**
	 * Reports RESULT_OK only when hasChanged is set, otherwise RESULT_CANCELED. The flag
	 * is reset first.
	 */
	public void onClick(View v) {
		if (activity.hasChanged) {
			activity.hasChanged = false;
			activity.setResult(Activity.RESULT_OK);
		}else{
			activity.setResult(Activity.RESULT_CANCELED);
		}
		activity.finish();
	}
}
