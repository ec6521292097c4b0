/*
 * Runs the work that threads and callbacks request by message code. Code 3 follows a note load, 8
 * and 9 read EXTRA_TEXT or an EXTRA_STREAM Uri from an Intent in obj, and 10 to 12 handle
 * processed images and the bottom bar. Code 13 shows the result panel, 14 refreshes the record
 * fragment, and 61 saves and finishes.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.ralvitor.ecalendar.bean.NoteBookMediaBean;

class RichNoteMessageHandler extends Handler {
	final AddRichNoteActivity activity;

	RichNoteMessageHandler(AddRichNoteActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		// Once the activity is finishing, every code is dropped, including late posts from the
		// loader and image threads.
		if  (!activity.isFinishing()){
		switch (msg.what) {
		case 3:
			if (activity.noteBook != null)
				activity.showWeatherAndRegion(activity.noteBook);
			break;
		case 8:
			String text = ((Intent) msg.obj)
					.getStringExtra("android.intent.extra.TEXT");
			if ((text != null) && (!"".equals(text))) {
				activity.noteBook.note = text;
				// The title is the first 20 characters: a 25-character text gives characters 0 to
				// 19, while an 8-character text is used whole.
				if (activity.noteBook.note.length() > 20) {
					activity.noteBook.title = activity.noteBook.note
							.substring(0, 20);
				} else
					activity.noteBook.title = activity.noteBook.note;
				activity.richEditText.setText(activity.noteBook.note);
				activity.richEditText.setSelection(activity.richEditText.getText().toString()
						.length());
			}
			break;
		case 9:
			activity.selectPicFromShare(((Uri) ((Intent) msg.obj)
					.getParcelableExtra("android.intent.extra.STREAM")));
			break;
		case 10:
			NoteBookMediaBean media = (NoteBookMediaBean) msg.obj;
			activity.noteBook.picList.add(media);
			activity.richEditText.insertImage(media.path,
					media.mideaId);
			activity.richEditText.loadImage(media.path,
					activity);
			// cursorY adds each inserted image's height before the view scrolls to it.
			activity.cursorY += ImagePathResolver.getImageHeight(activity, media.path);
			activity.scrollViewTo(activity.cursorY);
			break;
		case 11:
			activity.bottomBar.setVisibility(View.VISIBLE);
			break;
		case 12:
			activity.bottomBar.setVisibility(View.GONE);
			break;
		case 15:
			activity.bottomBar.setVisibility(View.GONE);
			activity.scrollViewTo(activity.scrollerView.getScrollY());
			break;
			
		case 14:
			if (activity.recordFragment != null) {
				activity.recordFragment.update();
			}
			break;
		case 13:
			if (activity.resultPanel != null) {
				activity.resultPanel.show();
			}
			break;
		case 61:
			activity.saveAndFinish();
			break;
		default:
			break;
		}
		}
	}
}
