/*
 * Stores the local path of a finished download in the player's path field, replacing whatever path
 * it held.
 */
package cn.ralvitor.ecalendar.tools.video;

import cn.ralvitor.ecalendar.manager.FileDownloadListener;

class DownloadFinishListener implements FileDownloadListener
{
	final VideoPlayerLayout	player;

	DownloadFinishListener(VideoPlayerLayout player)
	{
		this.player = player;
	}

	@Override
	public void fileDownloadFinished(String filePath)
	{
		player.path = filePath;
	}
}
