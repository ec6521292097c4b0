/*
 * Handles two messages on the player's handler: 1 gives the video view new layout parameters, and
 * 2 ends the loading phase and starts playback.
 */
package cn.ralvitor.ecalendar.tools.video;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class FullScreenHandler extends Handler
{
	final VideoPlayerLayout	player;

	FullScreenHandler(VideoPlayerLayout player)
	{
		this.player = player;
	}

	@Override
	public void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		switch (msg.what)
		{
		case 1:
		{
			// let the video view fill its parent
			CenterLayoutParams layoutParams = new CenterLayoutParams(-1, -1);
			// A width and height of -1 are the platform's MATCH_PARENT value.
			player.videoView.setLayoutParams(layoutParams);
			break;
		}
		case 2:
			player.videoView.invalidate();
			player.loadingBar.setVisibility(View.GONE);
			player.placeholderLayout.setVisibility(View.GONE);
			player.videoView.start();
			break;
		default:
			break;
		}
	}
}
