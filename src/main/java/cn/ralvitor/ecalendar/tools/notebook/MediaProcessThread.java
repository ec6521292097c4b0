package cn.ralvitor.ecalendar.tools.notebook;

import android.os.Message;

import cn.ralvitor.ecalendar.bean.NoteBookMediaBean;
import cn.ralvitor.ecalendar.common.CachePaths;
import cn.ralvitor.ecalendar.common.ImageCompressor;

import java.io.File;
import java.util.ArrayList;

/**
 * Compresses each picked image on a background thread and posts each result as what=10. The run is
 * bracketed by what=11 and what=12.
 */
class MediaProcessThread extends Thread {
	final AddRichNoteActivity activity;
	final ArrayList paths;

	MediaProcessThread(AddRichNoteActivity paramAddRichNoteActivity,
			ArrayList paramArrayList) {
		this.activity = paramAddRichNoteActivity;
		this.paths = paramArrayList;
	}

	public void run() {
		ImageCompressor localImageCompressor = new ImageCompressor();
		this.activity.handler.sendEmptyMessage(11);
		int i = 0;
		for (int j = 0; j < this.paths.size(); j++) {
			String str1 = (String) this.paths.get(j);
			// If orientations is shorter than paths, later images reuse the last value read, which
			// starts at 0.
			if ((this.activity.orientations != null)
					&& (j < this.activity.orientations.size()))
				i = ((Integer) this.activity.orientations.get(j)).intValue();
			NoteBookMediaBean localNoteBookMediaBean = new NoteBookMediaBean();
			localNoteBookMediaBean.path = localImageCompressor.compressImage(
					this.activity, str1, i,
					this.activity.actionType == 3, CachePaths.iconDir);
			// A null path from compression skips that image, and no message is sent.
			if (localNoteBookMediaBean.path != null) {
				localNoteBookMediaBean.size = String.valueOf(new File(
						localNoteBookMediaBean.path).length());
				localNoteBookMediaBean.action = "A";
				Message localMessage = this.activity.handler.obtainMessage();
				localMessage.what = 10;
				localMessage.obj = localNoteBookMediaBean;
				this.activity.handler.sendMessage(localMessage);
			}
			// For actionType 1 or 4 the source file is deleted afterwards, whether or not
			// compression succeeded.
			if ((this.activity.actionType == 1)
					|| (this.activity.actionType == 4)) {
				File localFile = new File(str1);
				if ((localFile.isFile()) && (localFile.exists()))
					localFile.delete();
			}
		}
		this.activity.handler.sendEmptyMessage(12);
	}

}
