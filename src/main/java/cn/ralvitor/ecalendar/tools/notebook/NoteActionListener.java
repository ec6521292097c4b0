package cn.ralvitor.ecalendar.tools.notebook;

import android.content.Intent;
import android.view.View;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.NoteBookMediaBean;
import cn.ralvitor.ecalendar.bean.NoteBookTodoBean;
import cn.ralvitor.ecalendar.common.NoteTodoSpan;
import cn.ralvitor.ecalendar.common.RichEditActionListener;
import cn.ralvitor.ecalendar.manager.AppUtils;

import java.util.ArrayList;

class NoteActionListener implements RichEditActionListener{
	private final AddRichNoteActivity activity;
	NoteActionListener(AddRichNoteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onBlankClick() {
		activity.richEditText.setFocusableInTouchMode(true);
		activity.richEditText.requestFocus();
	}

	@Override
	public void onImageSpanClick(NoteTodoSpan is) {
		activity.todoSource = is;
		Intent intent = new Intent(activity, TodoActivity.class);
        ArrayList<NoteBookTodoBean> list = is.getTodos();
        ArrayList<String> contents = new ArrayList<String>();
        ArrayList<String> checkeds = new ArrayList<String>();
        // contents and checkeds share indexes, so item i's text and its checked flag stay paired.
        for (int i = 0; i < list.size(); i++) {
            contents.add(list.get(i).content);
            checkeds.add(list.get(i).checked);
        }
		intent.putExtra("isEdit", true);
        intent.putStringArrayListExtra("contents", contents);
        intent.putStringArrayListExtra("checkeds", checkeds);
		activity.startActivityForResult(intent, 103);
	}

	@Override
	public void onLinkClick(String path) {
		if (activity.noteBook.picList != null) {
            // Walking backward lets remove(i) run without skipping the next item, and every entry
            // with the same path is removed, not only the first.
            for (int i = activity.noteBook.picList.size() - 1; i >= 0; i--) {
                NoteBookMediaBean item = activity.noteBook.picList.get(i);
                if (item.path.equals(path)) {
                    // media already synced to the server is kept for a delete request
                    if (!"".equals(item.mideaId) && !"".equals(activity.noteBook.sid)) {
                        // Items are marked D and queued only when both mideaId and the note's sid
                        // are non-empty; any other match is just dropped.
                        item.action = "D";
                        activity.noteBook.deletePicList.add(item);
                        activity.noteBook.picList.remove(i);
					} else {
                        activity.noteBook.picList.remove(i);
                    }
					activity.hasPendingChanges = true;
                }
            }
        }
	}

	@Override
	public void onTextPathSelected(String path) {
		// Applies the same removal rules as the picture list, to voice media and deleteVoiceList.
		if (activity.noteBook.voiceList != null) {
            for (int i = activity.noteBook.voiceList.size() - 1; i >= 0; i--) {
                NoteBookMediaBean item = activity.noteBook.voiceList.get(i);
                if (item.path.equals(path)) {
                    if (!"".equals(item.mideaId) && !"".equals(activity.noteBook.sid)) {
                        item.action = "D";
                        activity.noteBook.deleteVoiceList.add(item);
                        activity.noteBook.voiceList.remove(i);
					} else {
                        activity.noteBook.voiceList.remove(i);
                    }
					activity.hasPendingChanges = true;
                }
            }
        }
	}

	@Override
	public void onRecordClick(String path) {
		// An open record fragment blocks the action with a toast, and an open audio fragment gets
		// its completion handler called. Otherwise the editor layout is swapped for the fragment
		// layout to preview the path.
		if (activity.recordFragment != null) {
            AppUtils.showToast(activity, activity.getResources().getString(R.string.please_recording_later));
		} else if (activity.audioFragment != null) {
			activity.mediaListener.onCompletion();
		} else {
			activity.normalLayout.setVisibility(View.GONE);
			activity.fragmentLayout.setVisibility(View.VISIBLE);
			activity.showImagePreview(path);
		}
		// Every branch ends by giving focus back to the editor.
		activity.richEditText.setFocusableInTouchMode(true);
		activity.richEditText.requestFocus();
	}
}
