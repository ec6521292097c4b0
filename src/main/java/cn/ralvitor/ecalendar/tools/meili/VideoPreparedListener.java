/*
 * Marks the view prepared, notifies its listener, enables the controller and reads the video size.
 * A pending seek and start run now only if the surface already matches the video size or the video
 * has no size. Otherwise, VideoSurfaceCallback.surfaceChanged runs them once the sizes match.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.media.MediaPlayer;

class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
	MyVideoView videoView;
	VideoPreparedListener(MyVideoView videoView){
		this.videoView = videoView;
	}
	@Override
	public void onPrepared(MediaPlayer mp) {
		videoView.isPrepared = true;

		if (videoView.onPreparedListener != null) {
			videoView.onPreparedListener.onPrepared(videoView.mediaPlayer);
		}
		if (videoView.mediaController != null) {
			videoView.mediaController.setEnabled(true);
		}

		videoView.videoWidth = mp.getVideoWidth();
		videoView.videoHeight = mp.getVideoHeight();

		if (videoView.videoWidth != 0 && videoView.videoHeight != 0) {
			videoView.getHolder().setFixedSize(videoView.videoWidth, videoView.videoHeight);
			if (videoView.surfaceWidth == videoView.videoWidth && videoView.surfaceHeight == videoView.videoHeight) {
				if (videoView.seekWhenPrepared != 0) {
					videoView.mediaPlayer.seekTo(videoView.seekWhenPrepared);
					videoView.seekWhenPrepared = 0;
				}
				if (videoView.startWhenPrepared) {
					videoView.mediaPlayer.start();
					videoView.startWhenPrepared = false;
					if (videoView.mediaController != null) {
						videoView.mediaController.show();
					}
				} else if (!videoView.isPlaying() && (videoView.seekWhenPrepared != 0 || videoView.getCurrentPosition() > 0)) {
					if (videoView.mediaController != null) {
						videoView.mediaController.show(0);
					}
				}
			}
		} else {
			// With a zero width or height, there is no surface size to wait for, so the seek and
			// start happen at once.
			if (videoView.seekWhenPrepared != 0) {
				videoView.mediaPlayer.seekTo(videoView.seekWhenPrepared);
				videoView.seekWhenPrepared = 0;
			}
			if (videoView.startWhenPrepared) {
				videoView.mediaPlayer.start();
				videoView.startWhenPrepared = false;
			}
		}
	}
}
