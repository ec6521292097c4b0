/*
 * Hides the player's poster and thumbnail images when playback starts, if the poster is still
 * showing.
 */
package cn.ralvitor.ecalendar.tools.video;

import android.view.View;

class ControlsAutoHideListener implements PlayStateListener
{
	final VideoPlayerLayout	player;

	ControlsAutoHideListener(VideoPlayerLayout player)
	{
		this.player = player;
	}

	@Override
	public void onPlayStateChanged(boolean playing)
	{
		// A stop leaves both images untouched.
		if (playing && player.posterImage.getVisibility() == View.VISIBLE)
		{
			player.posterImage.setVisibility(View.GONE);
			player.thumbnailImage.setVisibility(View.GONE);
		}
	}
}
