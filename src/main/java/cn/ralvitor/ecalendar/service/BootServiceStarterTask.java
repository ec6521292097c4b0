/*
 * Timer task that starts MyService with the receiver's context. The context is read when the timer
 * fires, so a null context at that moment means nothing is started.
 */
package cn.ralvitor.ecalendar.service;

import android.content.Intent;

import java.util.TimerTask;

/**
 * Starts MyService if the receiver still has a context.
 */
class BootServiceStarterTask extends TimerTask {

	final BootReceiver bootReceiver;

	BootServiceStarterTask(BootReceiver aBootReceiver) {
		this.bootReceiver = aBootReceiver;
	}

	@Override
	public void run() {
		if (bootReceiver.context != null) {
			Intent intent = new Intent(bootReceiver.context, MyService.class);
			bootReceiver.context.startService(intent);
		}
	}

}
