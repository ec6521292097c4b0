/*
 * Records the local path of a finished download in the full-screen view's path field, overwriting
 * any earlier value.
 */
package cn.ralvitor.ecalendar.tools.video;

import cn.ralvitor.ecalendar.manager.FileDownloadListener;

class ScreenDownloadListener implements FileDownloadListener
{
	final VideoFullScreen screen;

	ScreenDownloadListener(VideoFullScreen screen)
	{
		this.screen = screen;
	}

	@Override
	public void fileDownloadFinished(String filePath)
	{
		screen.path = filePath;
	}
}
