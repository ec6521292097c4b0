/*
 * Opens the screen that lists unsynced data, from the sync-result dialog's extra button.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.content.Intent;
import android.view.View;

import cn.ralvitor.ecalendar.ShowNotSyncDataActivity;

class ShowNotSyncClickListener implements View.OnClickListener {
	NoteListHandler owner;
	
	public ShowNotSyncClickListener(NoteListHandler owner){
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.owner.activity.startActivity(new Intent(owner.owner.activity,
				ShowNotSyncDataActivity.class));
	}
	
}
