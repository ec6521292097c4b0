/*
 * Carries one broadcast's context, intent, pending result and wake lock. When run, it handles the
 * remind time, then finishes the pending result and releases the wake lock.
 */
package cn.ralvitor.ecalendar.service;

import android.content.Context;
import android.content.Intent;

class NoticesReceiverTask implements Runnable {
	final Context context;
	final Intent intent;
	final android.content.BroadcastReceiver.PendingResult result;
	final android.os.PowerManager.WakeLock wakeLock;
	final NoticesReceiver receiver;

	NoticesReceiverTask(NoticesReceiver receiver, Context context,
			Intent intent, android.content.BroadcastReceiver.PendingResult result,
			android.os.PowerManager.WakeLock wakeLock) {
		this.receiver = receiver;
		this.context = context;
		this.intent = intent;
		this.result = result;
		this.wakeLock = wakeLock;
	}

	public void run() {
		this.receiver.handleRemindTime(this.context, this.intent);
		// The pending result may be null and is then skipped. The wake lock is released last, so
		// the device stays awake until the handling and the finish are done.
		if (this.result != null)
			this.result.finish();
		this.wakeLock.release();
	}
}
