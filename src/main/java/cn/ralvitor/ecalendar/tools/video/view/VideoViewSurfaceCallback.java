/*
 * Ties VideoView's player to its surface's lifecycle: creation stores the holder and reopens any
 * remembered URI, size changes are recorded, and destruction drops the holder and releases the
 * player with targetState cleared.
 */
package cn.ralvitor.ecalendar.tools.video.view;

import android.view.SurfaceHolder;

class VideoViewSurfaceCallback implements SurfaceHolder.Callback
{
	final VideoView	videoView;

	VideoViewSurfaceCallback(VideoView videoView)
	{
		this.videoView = videoView;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h)
	{
		videoView.surfaceWidth = w;
		videoView.surfaceHeight = h;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder)
	{
		// Stored before the reopen, because openVideo returns early without a holder.
		videoView.surfaceHolder = holder;	
		if (videoView.videoUri != null)
		{
			videoView.reopenVideo();
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder)
	{
		videoView.surfaceHolder = null;
		videoView.releasePlayer(true);
	}
}
