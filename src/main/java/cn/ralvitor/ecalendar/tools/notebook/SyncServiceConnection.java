/*
 * Keeps the owning list's messengers and bound flag in step with the sync service connection.
 * Connecting wraps the binder, and the list's handler as the client side, in messengers, while
 * disconnecting clears both and the flag.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Messenger;

class SyncServiceConnection implements ServiceConnection{
	NoteListView owner;
	
	public SyncServiceConnection(NoteListView owner){
		this.owner = owner;
	}
	
	@Override
	public void onServiceDisconnected(ComponentName name) {
		owner.serviceMessenger = null;
		owner.clientMessenger = null;
		owner.serviceBound = false;
	}
	
	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		owner.serviceMessenger = new Messenger(service);
		owner.clientMessenger = new Messenger(owner.handler);
		owner.serviceBound = true;
	}
}
