/*
 * When playback ends, hides the video view's media controller if there is one, then forwards the
 * completion to the view's onCompletionListener along with the view's mediaPlayer.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.media.MediaPlayer;

class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
	MyVideoView videoView;
	VideoCompletionListener(MyVideoView videoView){
		this.videoView = videoView;
	}
	@Override
	public void onCompletion(MediaPlayer mp) {
			if (videoView.mediaController != null) {
				videoView.mediaController.hide();
			}
			if (videoView.onCompletionListener != null) {
				videoView.onCompletionListener.onCompletion(videoView.mediaPlayer);
			}
	}
}
