/*
 * Compresses each picked image path on a background thread and posts every successful result to
 * the activity's handler as message 10, which appends it to the note and inserts it in the editor.
 * Message 11 goes out before the first path and message 12 after the last, showing and then hiding
 * the bottom bar.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.os.Message;

import cn.ralvitor.ecalendar.bean.NoteBookMediaBean;
import cn.ralvitor.ecalendar.common.CachePaths;
import cn.ralvitor.ecalendar.common.ImageCompressor;

import java.io.File;
import java.util.ArrayList;

class MediaProcessThread extends Thread {
	final AddRichNoteActivity activity;
	final ArrayList<String> paths;

	MediaProcessThread(AddRichNoteActivity activity,
			ArrayList<String> paths) {
		this.activity = activity;
		this.paths = paths;
	}

	public void run() {
		ImageCompressor compressor = new ImageCompressor();
		this.activity.handler.sendEmptyMessage(11);
		// This is not reset per path, so once j passes the end of orientations, later images reuse
		// the last orientation read, or 0 if none was.
		int orientation = 0;
		for (int j = 0; j < this.paths.size(); j++) {
			String path = this.paths.get(j);
			if ((this.activity.orientations != null)
					&& (j < this.activity.orientations.size()))
				orientation = this.activity.orientations.get(j).intValue();
			NoteBookMediaBean media = new NoteBookMediaBean();
			media.path = compressor.compressImage(
					this.activity, path, orientation,
					this.activity.actionType == 3, CachePaths.iconDir);
			if (media.path != null) {
				media.size = String.valueOf(new File(
						media.path).length());
				media.action = "A";
				Message msg = this.activity.handler.obtainMessage();
				msg.what = 10;
				msg.obj = media;
				this.activity.handler.sendMessage(msg);
			}
			// This runs whether or not compression produced a path.
			if ((this.activity.actionType == 1)
					|| (this.activity.actionType == 4)) {
				File sourceFile = new File(path);
				if ((sourceFile.isFile()) && (sourceFile.exists()))
					sourceFile.delete();
			}
		}
		this.activity.handler.sendEmptyMessage(12);
	}

}
