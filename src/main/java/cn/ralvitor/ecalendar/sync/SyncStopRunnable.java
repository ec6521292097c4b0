package cn.ralvitor.ecalendar.sync;

/**
 * Posted 500 ms after each start request: syncs unless a sync is already running.
 */
class SyncStopRunnable implements Runnable {
	final SynService service;

	SyncStopRunnable(SynService service) {
		this.service = service;
	}

	@Override
	public void run() {
		service.notifySyncState(false);
	}
}
