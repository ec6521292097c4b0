package cn.ralvitor.ecalendar.sync;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;

import cn.ralvitor.ecalendar.common.CachePaths;

/**
 * The service's handler. From clients: 1 (replyTo registers the client and a sync starts) and -2
 * (the client leaves). From the sync thread: 2 (failed) and 3 (progress; done when arg1 is 1,
 * the run's last message). Clients hear 1001 (progress) and 1002 (the result), and
 * a finished sync is broadcast as "cn.ralvitor.ecalendar.sync.SynService.Complete".
 */
class SynServiceHandler extends Handler {
	final SynService service;

	SynServiceHandler(SynService service) {
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case -2:
			service.clientMessenger = null;
			break;
		case 1:
			service.clientMessenger = msg.replyTo;
			service.notifySyncState(true);
			break;
		case 2:
			service.syncRunning = false;
			// 1004: the server no longer takes the token; check it again, at most 3 times a run
			if ("1004".equals(SynService.resultCode) && CachePaths.crashCount < 3) {
				new Thread() {
					@Override
					public void run() {
						service.reloginForSync();
					}
				}.start();
			} else {
				CachePaths.crashCount = 0;
				finish(0, 0, 0);
			}
			break;
		case 3:
			// The sync thread leaves currentProgress to this thread, so a progress update handled
			// while the run ends can't lower it after the end.
			if (msg.arg1 == 1) {
				service.currentProgress = service.maxProgress;
				service.syncRunning = false;
				CachePaths.crashCount = 0;
				int download = Math.max(0, service.remainingDiff);
				finish(service.pendingBeans.size(), service.uploadedCount, download);
				Intent intent = new Intent("cn.ralvitor.ecalendar.sync.SynService.Complete");
				intent.putExtra("download", download);
				service.sendBroadcast(intent);
			} else {
				service.currentProgress = Math.min(Math.max(service.currentProgress, service.progress), service.maxProgress - 1);
				send(Message.obtain(null, 1001, service.currentProgress, service.maxProgress));
			}
			break;
		}
	}

	/** Tells the client the result and lets the service stop once no client is bound. */
	private void finish(int fail, int upload, int download) {
		Message msg = Message.obtain(null, 1002, service.currentProgress, service.maxProgress);
		Bundle bundle = new Bundle();
		bundle.putInt("fail", fail);
		bundle.putInt("upload", upload);
		bundle.putInt("download", download);
		bundle.putString("resultCode", SynService.resultCode);
		msg.setData(bundle);
		send(msg);
		service.stopSelf();
	}

	private void send(Message msg) {
		if (service.clientMessenger != null) {
			try {
				service.clientMessenger.send(msg);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}
}
