/*
 * On preparation, hides the media controller and then either starts playback or rewinds to zero,
 * depending on the player's playOnReady flag; while the loading bar is visible, it queues message
 * 2 one second later.
 */
package cn.ralvitor.ecalendar.tools.video;

import android.media.MediaPlayer;
import android.view.View;

class FullScreenPreparedListener implements MediaPlayer.OnPreparedListener
{
	final VideoPlayerLayout	player;

	FullScreenPreparedListener(VideoPlayerLayout player)
	{
		this.player = player;
	}

	@Override
	public void onPrepared(MediaPlayer mp)
	{
		player.videoView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_AUTO);
		player.controller.hide();

		if (player.playOnReady)
		{
			player.videoView.start();
		} else
		{
			mp.seekTo(0);
		}
		// Set in both branches, even when playback was not started.
		player.wasPlaying = true;
		if (player.loadingBar.getVisibility() == View.VISIBLE)
		{
			// message 2 hides the loading views and starts playback
			player.videoView.invalidate();
			player.messageHandler.sendEmptyMessageDelayed(2, 1000);
		}
	}
}
