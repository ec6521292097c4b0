/*
 * Relays a finished load to the owning player fragment's listener as onPathReady, passing only the
 * local path and dropping the URL.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import cn.ralvitor.ecalendar.manager.ResultCallback;

class AudioLoadCallback implements ResultCallback {
	final AudioPlayerFragment2 fragment;

	@Override
	public void onResult(String imgPath, String url) {
		if (fragment.listener != null) {
			fragment.listener.onPathReady(imgPath);
		}
	}

	AudioLoadCallback(AudioPlayerFragment2 fragment) {
		this.fragment = fragment;
	}
}
