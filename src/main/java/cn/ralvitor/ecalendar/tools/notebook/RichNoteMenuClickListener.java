/*
 * Click handler that closes the record fragment when one exists; if there is no fragment, the
 * click does nothing.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.view.View;

class RichNoteMenuClickListener implements View.OnClickListener {
	final AddRichNoteActivity activity;

	RichNoteMenuClickListener(AddRichNoteActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		if (activity.recordFragment != null) {
			activity.recordFragment.close();
		}
	}
}
