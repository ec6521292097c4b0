package cn.ralvitor.ecalendar.tools.notebook;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class RichNoteDeleteSaveListener implements View.OnClickListener {
	final AddRichNoteActivity activity;
	final int action;

	RichNoteDeleteSaveListener(AddRichNoteActivity activity,
			int action) {
		this.activity = activity;
		this.action = action;
	}

	/**
	 * Action 1 deletes the note and returns isDelete=true; any other value saves it. Both report
	 * RESULT_OK and finish.
	 */
	public void onClick(View v) {
		if (this.action == 1) {
			activity.deleteNote(activity.noteBook);
			Intent data = new Intent();
			data.putExtra("isDelete", true);
			activity.setResult(Activity.RESULT_OK, data);
			activity.finish();
		} else {
			activity.saveNote(activity.noteBook);
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
		}
	}
}
