package cn.ralvitor.ecalendar.tools.video.view;

import android.graphics.SurfaceTexture;
import android.view.Surface;

class TextureVideoViewSurface extends Surface
{
	final TextureVideoView	videoView;

	/**
	 * Keeps the owning view so finalization can release its player, when this is still the view's
	 * current surface.
	 */
	public TextureVideoViewSurface(TextureVideoView videoView, SurfaceTexture surfaceTexture)
	{
		super(surfaceTexture);
		this.videoView = videoView;
	}

	// releases the player once the surface is garbage collected
	@Override
	protected void finalize() throws Throwable
	{
		videoView.releaseSurface(this);
		super.finalize();
	}
}
