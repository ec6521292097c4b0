/*
 * Callback that MyController's play/pause button calls with true when playback is running after
 * the click and with false otherwise.
 */
package cn.ralvitor.ecalendar.tools.video;

public interface PlayStateListener{
	public void onPlayStateChanged(boolean b);
}
