/*
 * Each time the player reports progress, stores the latest buffering percentage (0 to 100) on the
 * video view's currentBufferPercentage.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.media.MediaPlayer;

class VideoBufferingListener implements MediaPlayer.OnBufferingUpdateListener {
	MyVideoView videoView;
	VideoBufferingListener(MyVideoView videoView){
		this.videoView = videoView;
	}
	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		videoView.currentBufferPercentage = percent;
	}
}
