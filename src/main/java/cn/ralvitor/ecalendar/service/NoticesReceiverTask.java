package cn.ralvitor.ecalendar.service;

import android.content.Context;
import android.content.Intent;

class NoticesReceiverTask implements Runnable {
	final Context context;
	final Intent intent;
	final android.content.BroadcastReceiver.PendingResult result;
	final android.os.PowerManager.WakeLock wakeLock;
	final NoticesReceiver receiver;

	NoticesReceiverTask(NoticesReceiver receiver, Context paramContext,
			Intent paramIntent, android.content.BroadcastReceiver.PendingResult paramPendingResult,
			android.os.PowerManager.WakeLock paramWakeLock) {
		this.receiver = receiver;
		this.context = paramContext;
		this.intent = paramIntent;
		this.result = paramPendingResult;
		this.wakeLock = paramWakeLock;
	}

	/**
	 * The wake lock is released last, so the device stays awake until handleRemindTime returns.
	 * PendingResult may be null, but the wake lock must not be.
	 */
	public void run() {
		this.receiver.handleRemindTime(this.context, this.intent);
		if (this.result != null)
			this.result.finish();
		this.wakeLock.release();
	}
}
