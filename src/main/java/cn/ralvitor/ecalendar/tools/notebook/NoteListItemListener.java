/*
 * Handles item actions and taps in the note list, reaching the list through its handler, and
 * checks each position against the current notes before use. Action 1 opens a share dialog, action
 * 2 asks to delete, and a tap opens the note's detail screen.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.content.Intent;
import android.view.View;

import cn.ralvitor.ecalendar.bean.EcalendarTableNoteBook;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.tools.share.ShareDialog;

class NoteListItemListener implements NoteItemListener{
	NoteListHandler owner;
	
	public NoteListItemListener(NoteListHandler owner){
		this.owner = owner;
	}

	@Override
	public void onItemAction(int position, int actionCode) {
		if(position >=0 && owner.owner.notes.size()!=0 && position < owner.owner.notes.size()){
			EcalendarTableNoteBook record = owner.owner.notes.get(position);
			
			if (actionCode == 1){
				ShareDialog shareDialog = new ShareDialog(owner.owner.activity);
				shareDialog.setShareContent(record.sid, owner.owner.buildShareText(record),"","");
				shareDialog.show();
			}else if (actionCode == 2){
				owner.owner.showDeleteDialog(position);
			}

		}
	}

	@Override
	public void onItemClick(View v) {
		int position = (Integer) v.getTag();
		// Tag 0 with an empty list means the placeholder row was tapped, so an add-note request
		// goes to the callback instead.
		if (position == 0 && owner.owner.notes.size() == 0) {
			AppUtils.log("d", "NoteListView", "添加记事！");
			owner.owner.addNoteCallback.addNote(owner.owner.catId);
		}
		if(position >=0 && owner.owner.notes.size()!=0 && position < owner.owner.notes.size()){
			EcalendarTableNoteBook record = owner.owner.notes.get(position);
			Intent intent = new Intent(owner.owner.activity, NoteBookDetailActivity.class);
			intent.putExtra("noteId", record.id);
			owner.owner.activity.startActivityForResult(intent, 102);
		}
	}
	
}
