/*
 * Logs the error codes, puts both states of the view into ERROR, forwards to the caller's error
 * callback, and reports the error as handled.
 */
package cn.ralvitor.ecalendar.tools.video.view;

import android.media.MediaPlayer;

import cn.ralvitor.ecalendar.manager.AppUtils;

class VideoViewErrorListener implements MediaPlayer.OnErrorListener
{
	final VideoView	videoView;

	VideoViewErrorListener(VideoView videoView)
	{
		this.videoView = videoView;
	}
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra)
	{
		AppUtils.log("[VideoView]Error:" + what + "," + extra);
		videoView.currentState = videoView.STATE_ERROR;
		videoView.targetState = videoView.STATE_ERROR;
		if (videoView.errorCallback != null)
		{
			videoView.errorCallback.onError(mp, what, extra);
		}
		// Returning true keeps MediaPlayer from also calling the completion listener.
		return true;
	}
}
