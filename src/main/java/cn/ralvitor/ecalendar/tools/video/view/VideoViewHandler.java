/*
 * Handler on the looper of the thread that builds the view; message 0 pauses the view, and other
 * codes fall through.
 */
package cn.ralvitor.ecalendar.tools.video.view;

import android.os.Handler;
import android.os.Message;

class VideoViewHandler extends Handler
{
	final VideoView	videoView;

	VideoViewHandler(VideoView videoView)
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
