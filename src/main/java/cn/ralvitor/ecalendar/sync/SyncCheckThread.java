package cn.ralvitor.ecalendar.sync;

/**
 * Collects the rows waiting for upload (rows with local media go to pendingBeans) and runs the
 * sync on this thread.
 */
class SyncCheckThread extends Thread {
	final SynService service;

	SyncCheckThread(SynService service, boolean isForce) {
		this.service = service;
	}

	@Override
	public void run() {
		int[] counts = CalendarSyncManager.getInstance(service.getApplicationContext())
				.collectUnsynced(service.pendingJsonList, service.pendingBeans);
		service.pictureCount = counts[0];
		service.voiceCount = counts[1];
		service.startSync();
	}
}
