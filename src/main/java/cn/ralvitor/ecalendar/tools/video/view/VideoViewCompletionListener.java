/*
 * At the end of playback, marks both states PLAYBACK_COMPLETED and then forwards to the caller's
 * completion callback if one is set.
 */
package cn.ralvitor.ecalendar.tools.video.view;

import android.media.MediaPlayer;

class VideoViewCompletionListener implements MediaPlayer.OnCompletionListener
{
	final VideoView videoView;

	VideoViewCompletionListener(VideoView videoView)
	{
		this.videoView = videoView;
	}

	@Override
	public void onCompletion(MediaPlayer mp)
	{
		videoView.currentState = videoView.STATE_PLAYBACK_COMPLETED;
		// targetState leaves PLAYING, so a later surface loss no longer reopens.
		videoView.targetState = videoView.STATE_PLAYBACK_COMPLETED;
		if (videoView.completionCallback != null)
		{
			videoView.completionCallback.onCompletion(mp);
		}
	}
}
