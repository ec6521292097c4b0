/*
 * On a size change, stores the player's reported width and height, notifies sizeChangeListener,
 * and fixes the surface buffer to that size unless either dimension is zero.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.media.MediaPlayer;

class VideoSizeListener implements MediaPlayer.OnVideoSizeChangedListener {
	MyVideoView videoView;
	VideoSizeListener(MyVideoView videoView){
		this.videoView = videoView;
	}
	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		videoView.videoWidth = mp.getVideoWidth();
		videoView.videoHeight = mp.getVideoHeight();
		if(videoView.sizeChangeListener!=null){
			videoView.sizeChangeListener.onComplete();
		}
		if (videoView.videoWidth != 0 && videoView.videoHeight != 0) {
			videoView.getHolder().setFixedSize(videoView.videoWidth, videoView.videoHeight);
		}
	}
}
