/*
 * Puts the texture view's current and target states into ERROR and forwards the codes to its error
 * callback when one is set.
 */
package cn.ralvitor.ecalendar.tools.video.view;

import android.media.MediaPlayer;

class TextureVideoViewErrorListener implements MediaPlayer.OnErrorListener
{
	final TextureVideoView videoView;

	TextureVideoViewErrorListener(TextureVideoView videoView)
	{
		this.videoView = videoView;
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra)
	{
		videoView.currentState = videoView.STATE_ERROR;
		videoView.targetState = videoView.STATE_ERROR;
		if (videoView.errorCallback != null)
		{
			videoView.errorCallback.onError(mp, what, extra);
		}
		// Reporting the error as handled means MediaPlayer does not follow with a completion call.
		return true;
	}
}
