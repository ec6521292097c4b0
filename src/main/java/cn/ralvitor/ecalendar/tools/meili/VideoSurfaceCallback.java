/*
 * Links the video view's player to its surface. Creation stores the holder and opens the video; a
 * size change records the surface size and may start playback; destruction hides the controller
 * and releases the player.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.view.SurfaceHolder;

class VideoSurfaceCallback implements SurfaceHolder.Callback {
	MyVideoView videoView;
	VideoSurfaceCallback(MyVideoView videoView){
		this.videoView = videoView;
	}
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
		videoView.surfaceWidth = w;
		videoView.surfaceHeight = h;
		// Starts only once prepared and when the surface matches the video size, for example a
		// 640x360 video on a 640x360 surface; any pending seek is applied first.
		if (videoView.mediaPlayer != null && videoView.isPrepared && videoView.videoWidth == w && videoView.videoHeight == h) {
			if (videoView.seekWhenPrepared != 0) {
				videoView.mediaPlayer.seekTo(videoView.seekWhenPrepared);
				videoView.seekWhenPrepared = 0;
			}
			videoView.mediaPlayer.start();
			if (videoView.mediaController != null) {
				videoView.mediaController.show();
			}
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		videoView.surfaceHolder = holder;
		videoView.openVideo();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {

		videoView.surfaceHolder = null;
		if (videoView.mediaController != null) {
			videoView.mediaController.hide();
		}
		if (videoView.mediaPlayer != null) {
			// The player is released and set to null, so the next surfaceCreated starts over
			// through openVideo.
			videoView.mediaPlayer.reset();
			videoView.mediaPlayer.release();
			videoView.mediaPlayer = null;
		}
	}
}
