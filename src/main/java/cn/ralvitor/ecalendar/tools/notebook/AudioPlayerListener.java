/*
 * Callbacks the audio player fragment fires as loading, playback and stopping progress.
 */
package cn.ralvitor.ecalendar.tools.notebook;

public interface AudioPlayerListener {
	
	public void onPathReady(String imgPath); //成功获取音频资源
	
	public void onLoadFailed(); //未能加载成功

	public void onPlaybackComplete(); //播放完毕

	public void onStopped();
}
