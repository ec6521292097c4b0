/*
 * Raises the alarm stream volume by one step per second from 1 up to fadeType.
 * RingService.isRinging serves both as a reentry guard and as the stop signal.
 */
package cn.ralvitor.ecalendar.service;

class RingVolumeFadeTask implements Runnable {

	final RingService ringService;

	final int fadeType;

	RingVolumeFadeTask(RingService aRingService, int aFadeType) {
		ringService = aRingService;
		fadeType = aFadeType;
	}

	@Override
	public void run() {
		int i = 1;
		if (!ringService.isRinging) {
			ringService.isRinging = true;
			// With fadeType 4 it sets 1, 2 and 3, sleeping after each, and then sets 4 below.
			// fadeType 1 skips the loop and sets 1, and fadeType 0 changes nothing.
			while (i != fadeType && fadeType != 0 && ringService.isRinging) {
				ringService.audioManager.setStreamVolume(4, i, 0); // AudioManager.STREAM_ALARM
				i++;
				if (i >= fadeType) {
					i = fadeType;
				}
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			if (fadeType != 0 && ringService.isRinging) {
				ringService.audioManager.setStreamVolume(4, fadeType, 0); // AudioManager.STREAM_ALARM
			}
			ringService.isRinging = false;
		}
	}

}
