package cn.ralvitor.ecalendar.download;

import suishen.mobi.market.download.b_2;

/**
 * Shows the running tasks' progress: in their notifications and to the screen's listener.
 */
class DownloadNotifier {
	final DownloadMarketService service;

	DownloadNotifier(DownloadMarketService service) {
		this.service = service;
	}

	void refresh() {
		for (DownloadTask task : DownloadQueue.tasks) {
			if (task.status != 1) {
				continue;
			}
			if (task.showNotification) {
				DownloadMarketService.updateNotification(service, task);
			}
			if (DownloadMarketService.config != null) {
				b_2 state = new b_2();
				state.d = task.url;
				state.k = task.status;
				state.i = task.total;
				state.j = task.progress;
				DownloadMarketService.config.a(state);
			}
		}
	}
}
