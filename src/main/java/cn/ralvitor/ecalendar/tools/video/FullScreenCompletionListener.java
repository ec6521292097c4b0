/*
 * At the end of playback, rewinds to the start and shows the placeholder, poster and thumbnail
 * again over the video.
 */
package cn.ralvitor.ecalendar.tools.video;

import android.media.MediaPlayer;
import android.view.View;

class FullScreenCompletionListener implements MediaPlayer.OnCompletionListener
{
	final VideoPlayerLayout player;

	FullScreenCompletionListener(VideoPlayerLayout player)
	{
		this.player = player;
	}

	@Override
	public void onCompletion(MediaPlayer mp)
	{
		// Rewinding first means a later start plays from zero.
		mp.seekTo(0);
		player.placeholderLayout.setVisibility(View.VISIBLE);
		player.posterImage.setVisibility(View.VISIBLE);
		player.thumbnailImage.setVisibility(View.VISIBLE);
	}

}
