/*
 * Sets RingService.isMusicPlaying when the player finishes preparing; RingCompletionListener
 * clears it after playback ends.
 */
package cn.ralvitor.ecalendar.service;

import android.media.MediaPlayer;

class RingPreparedListener implements MediaPlayer.OnPreparedListener {

	final RingService ringService;

	RingPreparedListener(RingService aRingService) {
		ringService = aRingService;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		ringService.isMusicPlaying = true;
	}

}
