package cn.ralvitor.ecalendar.tools.meili;

import cn.ralvitor.ecalendar.manager.ResultCallback;

/**
 * Plays the audio at the delivered path; the tag is ignored.
 */
class MediaDetailCallback implements ResultCallback {
	final ThreadMediaDetailActivity activity;

	MediaDetailCallback(ThreadMediaDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(String path, String tag) {
		activity.startAudio(path);
	}
}
