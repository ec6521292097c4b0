/*
 * Waits for the boot-completed broadcast, then runs bootTask on a new Timer 15 seconds later.
 */
package cn.ralvitor.ecalendar.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Timer;
import java.util.TimerTask;

public class BootReceiver extends BroadcastReceiver {

	private final String bootAction = "android.intent.action.BOOT_COMPLETED";
	/**
	 * Built with a reference to this receiver; onReceive stores the Context on it before
	 * scheduling.
	 */
	TimerTask bootTask = new BootServiceStarterTask(this);
	
    Context context;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;
		if (intent.getAction().equals(bootAction)) {
			// 开机15秒后执行任务
			Timer timer = new Timer();
			timer.schedule(bootTask, 15*1000);
		}
	}
}
