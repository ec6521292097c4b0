/*
 * Tracks the fragment's binding to a service. On connect, the binder is wrapped in
 * serviceMessenger and replyMessenger is built on uiHandler, so replies reach the fragment's
 * handler; serviceBound mirrors the state.
 */
package cn.ralvitor.ecalendar;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Messenger;

class MessengerServiceConnection implements ServiceConnection {
	final UserCenterFragment fragment;
	MessengerServiceConnection(UserCenterFragment fragment) {
		this.fragment = fragment;
	}
	public void onServiceConnected(ComponentName name, IBinder service) {
		fragment.serviceMessenger = new Messenger(service);
		fragment.replyMessenger = new Messenger(fragment.uiHandler);
		fragment.serviceBound = true;
	}

	public void onServiceDisconnected(ComponentName name) {
		// Both messengers are cleared together with the flag, so code that checks serviceBound or
		// the messengers sees the lost connection.
		fragment.serviceMessenger = null;
		fragment.replyMessenger = null;
		fragment.serviceBound = false;
	}
}
