/*
 * Compresses every picture of a notebook entry in place on a background thread, writing each
 * result over its source path and sizing it to the activity's content width.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import cn.ralvitor.ecalendar.bean.EcalendarTableNoteBook;
import cn.ralvitor.ecalendar.bean.NoteBookMediaBean;
import cn.ralvitor.ecalendar.common.ImageCompressor;

class PicSaveThread extends Thread {
	final EcalendarTableNoteBook noteBook;
	final AddRichNoteActivity activity;

	@Override
	public void run() {
		if (noteBook.picList != null && noteBook.picList.size() > 0) {
			ImageCompressor compressor = null;
			for (int i = 0; i < noteBook.picList.size(); i++) {
				// One compressor is created on first use and reused for every picture.
				if (compressor == null) {
					compressor = new ImageCompressor();
				}
				NoteBookMediaBean bean = noteBook.picList.get(i);
				compressor.compressImage(bean.path, bean.path, (int) activity.contentWidth);
			}
		}
	}

	PicSaveThread(AddRichNoteActivity context, EcalendarTableNoteBook book) {
		activity = context;
		noteBook = book;
	}
}
