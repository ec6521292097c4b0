package cn.ralvitor.ecalendar.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * A tap on a download notification ("netUrl" extra): a finished APK opens the installer, a
 * failed task is queued again.
 */
class NotificationClickReceiver extends BroadcastReceiver {
	final DownloadMarketService service;

	NotificationClickReceiver(DownloadMarketService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String url = intent.getStringExtra("netUrl");
		for (DownloadTask task : DownloadQueue.tasks) {
			if (task.url.equals(url)) {
				if (task.status == 2) {
					ServiceMessageHandler.install(service, task.path);
				} else if (task.status == 404) {
					task.status = 0;
					task.progress = 0;
					service.processQueue(service);
				}
				return;
			}
		}
	}
}
