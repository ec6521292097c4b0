/*
 * Completes preparation for the texture view: if the view is still PREPARING, it becomes PREPARED,
 * allows pause and both seeks, copies the video size, and calls the caller's prepared callback.
 */
package cn.ralvitor.ecalendar.tools.video.view;

import android.media.MediaPlayer;

class TextureVideoViewPreparedListener implements MediaPlayer.OnPreparedListener
{
	final TextureVideoView	videoView;

	TextureVideoViewPreparedListener(TextureVideoView videoView)
	{
		this.videoView = videoView;
	}

	@Override
	public void onPrepared(MediaPlayer mp)
	{
		// In any other state, such as after an error or a release, the callback is ignored.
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
