package cn.ralvitor.ecalendar.tools.video.view;

import android.view.Surface;

/**
 * videoView must be assigned before finalization, because finalize dereferences it.
 */
class VideoViewSurface extends Surface
{
	VideoView	videoView;

	// releases the player once the surface is garbage collected
	@Override
	protected void finalize() throws Throwable
	{
		videoView.releaseSurface(this);
		super.finalize();
	}
}
