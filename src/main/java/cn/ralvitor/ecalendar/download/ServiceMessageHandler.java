package cn.ralvitor.ecalendar.download;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import java.io.File;

/**
 * Main-thread side of DownloadMarketService: applies the threads' events (DownloadStatusListener
 * codes in arg1, task id in arg2) to the tasks, and stops the service on arg1 80.
 */
class ServiceMessageHandler extends Handler {
	final DownloadMarketService service;

	ServiceMessageHandler(DownloadMarketService service) {
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.arg1 == 80) {
			service.timer.stop();
			service.stopSelf();
			return;
		}
		DownloadTask task = DownloadQueue.find(msg.arg2);
		if (task == null) {
			return;
		}
		switch (msg.arg1) {
		case DownloadStatusListener.START:
			task.status = 1;
			task.total = (int) Math.max(1, (Long) msg.obj / 1024);
			if (DownloadMarketService.config != null) {
				DownloadMarketService.config.a(task.url);
			}
			break;
		case DownloadStatusListener.PROGRESS:
			task.progress = (int) Math.min(task.total, (Long) msg.obj / 1024);
			break;
		case DownloadStatusListener.FINISH:
			task.status = 2;
			task.progress = task.total;
			task.path = (String) msg.obj;
			DownloadQueue.idleThreads++;
			if (task.showNotification) {
				DownloadMarketService.cancelNotification(service, task.id);
			}
			if (DownloadMarketService.config != null) {
				DownloadMarketService.config.a(task.path, task.url);
			}
			install(service, task.path);
			break;
		case DownloadStatusListener.FAIL:
			task.status = 404;
			DownloadQueue.idleThreads++;
			if (task.showNotification) {
				DownloadMarketService.updateNotification(service, task);
			}
			if (!TextUtils.isEmpty(task.toast)) {
				Toast.makeText(service, task.toast, Toast.LENGTH_SHORT).show();
			}
			if (DownloadMarketService.config != null) {
				DownloadMarketService.config.b(task.url);
			}
			break;
		}
	}

	/** Hands a downloaded APK to the package installer. */
	static void install(DownloadMarketService service, String path) {
		if (path == null || !path.endsWith(".apk")) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			service.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
