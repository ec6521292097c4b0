package cn.ralvitor.ecalendar.tools.notebook;

import android.content.Intent;
import android.view.View;

class RichNoteDeleteSaveListener implements View.OnClickListener {
	final AddRichNoteActivity activity;
	final int action;

	RichNoteDeleteSaveListener(AddRichNoteActivity paramAddRichNoteActivity,
			int paramInt) {
		this.activity = paramAddRichNoteActivity;
		this.action = paramInt;
	}

	/**
	 * Action 1 deletes the note and returns isDelete=true; any other value saves it. Both report
	 * -1 (RESULT_OK) and finish.
	 */
	public void onClick(View paramView) {
		if (this.action == 1) {
			activity.deleteNote(activity.noteBook);
			Intent localIntent = new Intent();
			localIntent.putExtra("isDelete", true);
			activity.setResult(-1, localIntent);
			activity.finish();
		} else {
			activity.saveNote(activity.noteBook);
			activity.setResult(-1);
			activity.finish();
		}
	}
}
