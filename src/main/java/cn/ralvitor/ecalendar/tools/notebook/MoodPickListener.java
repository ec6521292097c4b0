/*
 * Applies a mood picked from the popup: it shows the mood's icon and stores its id on the note.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import cn.ralvitor.ecalendar.view.OnOptionSelectedListener;

class MoodPickListener implements OnOptionSelectedListener{
	private final NoteEditClickListener clickListener;
	MoodPickListener(NoteEditClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public void onOptionSelected(int id) {
		// Ids are 1-based, so id 1 shows moodIcons[0].
		clickListener.activity.moodImage.setImageResource(clickListener.activity.moodIcons[id - 1]);
		clickListener.activity.noteBook.mood = id;
	}
}
