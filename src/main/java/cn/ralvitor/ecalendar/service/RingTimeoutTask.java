package cn.ralvitor.ecalendar.service;

/**
 * Stops the ring when it times out.
 */
class RingTimeoutTask implements Runnable {

	final RingService ringService;

	RingTimeoutTask(RingService aRingService) {
		this.ringService = aRingService;
	}

	/**
	 * the ring will end when time out.
	 */
	@Override
	public void run() {
		ringService.stopMusic("5分钟了，停止");
	}

}
