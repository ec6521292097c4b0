/*
 * Logs the prepare event. When the view is still PREPARING, it marks it PREPARED, enables pause
 * and seeking, records the video's width and height, and hands the view's current player to
 * preparedCallback.
 */
package cn.ralvitor.ecalendar.tools.video.view;

import android.media.MediaPlayer;

import cn.ralvitor.ecalendar.manager.AppUtils;

class VideoViewPreparedListener implements MediaPlayer.OnPreparedListener
{
	final VideoView	videoView;

	VideoViewPreparedListener(VideoView videoView)
	{
		this.videoView = videoView;
	}

	@Override
	public void onPrepared(MediaPlayer mp)
	{
		AppUtils.log("[VideoView]onPrepared...");
		// Callbacks that arrive in any other state are skipped.
		if (videoView.currentState == videoView.STATE_PREPARING)
		{
			videoView.currentState = videoView.STATE_PREPARED;
			videoView.pauseAllowed = videoView.seekBackAllowed = videoView.seekForwardAllowed = true;
			videoView.videoWidth = mp.getVideoWidth();
			videoView.videoHeight = mp.getVideoHeight();
			if (videoView.preparedCallback != null)
			{
				videoView.preparedCallback.onPrepared(videoView.mediaPlayer);
			}
		}
	};
}
