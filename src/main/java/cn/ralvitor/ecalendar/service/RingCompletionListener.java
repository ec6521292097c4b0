/*
 * Clears RingService.isMusicPlaying when playback completes; RingPreparedListener sets the same
 * flag once the player is prepared.
 */
package cn.ralvitor.ecalendar.service;

import android.media.MediaPlayer;

class RingCompletionListener implements MediaPlayer.OnCompletionListener {

	final RingService ringService;

	RingCompletionListener(RingService aRingService) {
		ringService = aRingService;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		ringService.isMusicPlaying = false;
	}

}
