package cn.ralvitor.ecalendar.download;

/**
 * Runs the service's queue pass every period on its handler until stopped.
 */
class RepeatTimer implements Runnable {
	final DownloadMarketService service;
	private long period;

	RepeatTimer(DownloadMarketService service) {
		this.service = service;
	}

	void start(long period) {
		this.period = period;
		service.handler.postDelayed(this, period);
	}

	void stop() {
		service.handler.removeCallbacks(this);
	}

	public void run() {
		service.processQueue(service);
		service.handler.postDelayed(this, period);
	}
}
