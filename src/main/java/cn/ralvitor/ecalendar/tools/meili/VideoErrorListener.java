/*
 * On a player error, logs both codes, hides the controller and offers the error to the view's
 * onErrorListener. It returns true whether or not that listener handles the error, which tells
 * MediaPlayer not to call the completion listener.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.media.MediaPlayer;
import android.util.Log;

class VideoErrorListener implements MediaPlayer.OnErrorListener {
	MyVideoView videoView;
	VideoErrorListener(MyVideoView videoView){
		this.videoView = videoView;
	}
	
	@Override
	public boolean onError(MediaPlayer mp, int framework_err, int impl_err) {
		Log.d(videoView.tag, "Error: " + framework_err + "," + impl_err);
		if (videoView.mediaController != null) {
			videoView.mediaController.hide();
		}

		if (videoView.onErrorListener != null) {
			if (videoView.onErrorListener.onError(videoView.mediaPlayer, framework_err, impl_err)) {
				return true;
			}
		}

		if (videoView.getWindowToken() != null) {
			videoView.context.getResources();
		}
		return true;
	}
}
