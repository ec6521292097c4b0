package cn.ralvitor.ecalendar.download;

import android.os.Message;

/**
 * Hands the download threads' events to the service's handler (main thread): arg1 is the event,
 * arg2 the task id.
 */
class DownloadStatusListener implements DownloadListener {
	static final int START = 1, PROGRESS = 2, FINISH = 3, FAIL = 4;
	final DownloadMarketService service;

	DownloadStatusListener(DownloadMarketService service) {
		this.service = service;
	}

	private void send(int event, int id, Object obj) {
		Message msg = service.handler.obtainMessage();
		msg.arg1 = event;
		msg.arg2 = id;
		msg.obj = obj;
		service.handler.sendMessage(msg);
	}

	public void onStart(int id, long total) {
		send(START, id, Long.valueOf(total));
	}

	public void onProgress(int id, long done) {
		send(PROGRESS, id, Long.valueOf(done));
	}

	public void onFinish(int id, String path) {
		send(FINISH, id, path);
	}

	public void onFail(int id) {
		send(FAIL, id, null);
	}
}
