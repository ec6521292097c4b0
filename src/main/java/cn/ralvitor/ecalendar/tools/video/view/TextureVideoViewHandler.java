/*
 * Handler bound to the looper of the thread that creates the view; message 0 calls pause, and
 * other codes do nothing.
 */
package cn.ralvitor.ecalendar.tools.video.view;

import android.os.Handler;
import android.os.Message;

class TextureVideoViewHandler extends Handler
{
	final TextureVideoView	videoView;

	TextureVideoViewHandler(TextureVideoView videoView)
	{
		super();
		this.videoView = videoView;
	}

	@Override
	public void handleMessage(Message msg)
	{
		if(msg.what == 0){
			videoView.pause();
		}
		super.handleMessage(msg);
	}
}
