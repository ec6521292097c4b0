package cn.ralvitor.ecalendar.tools.notebook;

import android.view.View;

class RichNoteBackClickListener implements View.OnClickListener {
	final AddRichNoteActivity activity;

	RichNoteBackClickListener(AddRichNoteActivity paramAddRichNoteActivity) {
		this.activity = paramAddRichNoteActivity;
	}

	/**
	 * Reports -1 (RESULT_OK) only when hasChanged is set, otherwise 0 (RESULT_CANCELED). The flag
	 * is reset first.
	 */
	public void onClick(View paramView) {
		if (activity.hasChanged) {
			activity.hasChanged = false;
			activity.setResult(-1);
		}else{
			activity.setResult(0);
		}
		activity.finish();
	}
}
