package cn.ralvitor.ecalendar.tools.notebook;

import android.view.View;

class RichNoteMenuClickListener implements View.OnClickListener {
	final AddRichNoteActivity activity;

	RichNoteMenuClickListener(AddRichNoteActivity paramAddRichNoteActivity) {
		this.activity = paramAddRichNoteActivity;
	}

	/**
	 * Closes the record panel if it exists, and does nothing otherwise.
	 */
	public void onClick(View paramView) {
		if (activity.recordFragment != null) {
			activity.recordFragment.close();
		}
	}
}
