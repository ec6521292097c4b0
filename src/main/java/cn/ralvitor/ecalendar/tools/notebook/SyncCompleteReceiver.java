/*
 * Reacts to the sync service's completion broadcast by rereading the unsynced count. When the
 * broadcast reports downloads, it reloads page 1 and tells other screens to refresh.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.ralvitor.ecalendar.HomeCalendarFragment;

class SyncCompleteReceiver extends BroadcastReceiver {
	NoteListView owner;
	
	public SyncCompleteReceiver(NoteListView owner){
		this.owner = owner;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent.getAction().equals("cn.ralvitor.ecalendar.sync.SynService.Complete")){
			owner.getUnSynNoteNum();
			int download = intent.getIntExtra("download", 0);
			// A missing download extra counts as 0, so only the count is refreshed.
			if (download > 0){
				HomeCalendarFragment.resumeRefreshFlag = true;
				owner.requestNotes(1);
				owner.activity.sendBroadcast(new Intent("cn.ralvitor.ecalendar.ladies_ACTION_SUISENT_ALARMWEATHER_SYNSUCCESS_OR_ClEARDATA"));
			}
		}
	}
}
