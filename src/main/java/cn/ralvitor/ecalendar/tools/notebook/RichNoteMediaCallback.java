/*
 * Receives voice-playback events for the rich-note editor. On completion it clears the preview and
 * swaps the fragment layout for the normal one. A download start shows a toast hint, and a
 * finished download shows the preview for its path only while isActivityRun is set.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.view.View;
import android.widget.Toast;

import cn.ralvitor.ecalendar.R;

class RichNoteMediaCallback implements VoiceActionListener {
	final AddRichNoteActivity activity;

	RichNoteMediaCallback(AddRichNoteActivity activity) {
		this.activity = activity;
	}

	/**
	 * When playback ends, the audio panel is removed and the normal layout replaces the fragment
	 * layout.
	 */
	public void onCompletion() {
		activity.showImagePreview("");
		activity.fragmentLayout.setVisibility(View.GONE);
		activity.normalLayout.setVisibility(View.VISIBLE);
	}

	public void onDelete() {
	}

	public void onDownload() {
		Toast.makeText(this.activity,
				this.activity.getResources().getString(R.string.voiceHintDownLoad), Toast.LENGTH_SHORT)
				.show();
	}

	public void onDownloadSuccessed(String path) {
		if (this.activity.isActivityRun)
			this.activity.showImagePreview(path);
	}
}
