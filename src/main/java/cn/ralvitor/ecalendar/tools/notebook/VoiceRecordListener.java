/*
 * Receives finished voice recordings and adds each one to the note as a new voice media item
 * marked A, then inserts it into the rich editor. Both callbacks add the item, but only a normal
 * finish also calls toggleRecordFragment(true).
 */
package cn.ralvitor.ecalendar.tools.notebook;

import cn.ralvitor.ecalendar.bean.NoteBookMediaBean;

import java.io.File;

class VoiceRecordListener implements RecordFileListener{
	private final AddRichNoteActivity activity;
	VoiceRecordListener(AddRichNoteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRecordFinished(String path) {
		activity.toggleRecordFragment(true);
		NoteBookMediaBean voiceBean = new NoteBookMediaBean();
		voiceBean.path = path;
		// Size is the file length in bytes as a string, or "0" if the file does not exist.
		voiceBean.size = String.valueOf(new File(path).length());
		voiceBean.action = "A";
		voiceBean.type = 2;
        activity.noteBook.voiceList.add(voiceBean);
		activity.hasPendingChanges = true;
		activity.richEditText.insertVideo(path, "", activity);
    }

	@Override
	public void onRecordLimitReached(String path) {
		NoteBookMediaBean voiceBean = new NoteBookMediaBean();
        voiceBean.path = path;
        voiceBean.size = String.valueOf(new File(path).length());
        voiceBean.action = "A";
        voiceBean.type = 2;
        activity.noteBook.voiceList.add(voiceBean);
		activity.hasPendingChanges = true;
		activity.richEditText.insertVideo(path, "", activity);
	}
}
