/*
 * Once the full-screen video is prepared, sets automatic drawing-cache quality and leaves playback
 * paused at position zero rather than starting it.
 */
package cn.ralvitor.ecalendar.tools.video;

import android.media.MediaPlayer;
import android.view.View;

class ScreenPreparedListener implements MediaPlayer.OnPreparedListener
{
	final VideoFullScreen	screen;

	ScreenPreparedListener(VideoFullScreen screen)
	{
		this.screen = screen;
	}

	@Override
	public void onPrepared(MediaPlayer mp)
	{
		screen.videoView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_AUTO);
		screen.videoView.seekTo(0);
		screen.videoView.pause();
	}
}
