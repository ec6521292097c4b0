/*
 * Deletes one note from the owning list when the delete dialog is confirmed. It removes the note's
 * cached pictures, adjusts the unsynced count and the date-header flags, and marks the note
 * deleted for sync. Then it drops the note from the list and refreshes the adapter.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.view.View;

import cn.ralvitor.ecalendar.bean.NoteBookMediaBean;

class DeleteNoteClickListener implements View.OnClickListener {
	NoteListView owner;

	int position = -1;
	
	public DeleteNoteClickListener(NoteListView owner, int position){
		this.owner = owner;
		this.position = position;
	}
	
	@Override
	public void onClick(View v) {
		// The position was fixed when the dialog opened, so it is checked again against the
		// current size, and an out-of-range position does nothing.
		if (position < owner.notes.size()){
			if(owner.notes.get(position).picList != null){
				for (NoteBookMediaBean bean : owner.notes.get(position).picList) {
					owner.deleteCachedFile(bean.path);
				}
			}
			if (owner.notes.get(position).isSyn == 0 && owner.unSynNoteCount > 0) {
				owner.unSynNoteCount--;
			}
			// If this note carried the big date header and the next note has none (same day), the
			// next note takes over the header so the day stays labeled.
			if (owner.notes.get(position).isVisibleBig){
				if(position+1 < owner.notes.size() && !owner.notes.get(position+1).isVisibleBig){
					owner.notes.get(position+1).isVisibleBig = true;
				}
			}
			owner.markNoteDeleted(owner.notes.get(position));
			owner.notes.remove(position);
			owner.adapter.notifyDataSetChanged();
			// 本地删除后，更新listView（记事为空时显示添加）
			if (owner.notes.size() == 0) {
				owner.setSyncFooterVisible(false);
			}
		}
	}
	
}
