package cn.ralvitor.ecalendar.tools.video;

import android.view.View;

class PlayerControllerVisibilityListener implements ControllerVisibilityListener
{
	final VideoPlayerLayout	player;

	PlayerControllerVisibilityListener(VideoPlayerLayout player)
	{
		this.player = player;
	}

	@Override
	public void onControllerVisibilityChanged(boolean visible)
	{
		// The container appears only while the poster is hidden. Hiding always applies.
		if (visible)
		{
			if (player.posterImage.getVisibility() != View.VISIBLE)
			{
				player.controllerContainer.setVisibility(View.VISIBLE);
			}
		} else
		{
			player.controllerContainer.setVisibility(View.GONE);
		}
	}

}
