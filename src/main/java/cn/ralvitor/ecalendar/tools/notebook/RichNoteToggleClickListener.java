/*
 * Opens the record fragment and shows the fragment layout only when a fragment exists and is not
 * already open; otherwise the click does nothing.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.view.View;

class RichNoteToggleClickListener implements View.OnClickListener {
	final AddRichNoteActivity activity;

	RichNoteToggleClickListener(AddRichNoteActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		if ((activity.recordFragment != null)
				&& (!activity.recordFragment.isOpen)) {
			activity.recordFragment.setOpen(true);
			activity.showFragmentLayout(true);
		}
	}
}
