/*
 * Handles taps on the add-note footer by logging and asking the owning list's callback to add a
 * note in the list's current category.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.view.View;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.manager.AppUtils;

class AddNoteFooterClickListener implements View.OnClickListener {
	NoteListView owner;
	
	public AddNoteFooterClickListener(NoteListView owner){
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ll_addnote_container) {
			AppUtils.log("d", "NoteListView", "添加记事！");
			owner.addNoteCallback.addNote(owner.catId);
		}
	}

}
