/*
 * Deletes every file listed in the fragment's segmentPaths on its own thread, first adding
 * currentPath when delCurrent is true; missing files are skipped. The list itself is not cleared.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import java.io.File;

class TempFileDeleteThread extends Thread {
	final boolean delCurrent;
	final ChatVoiceRecordFragment fragment;

	@Override
	public void run() {
		super.run();
		if (delCurrent) {
			fragment.segmentPaths.add(fragment.currentPath);
		}

		for (int i = 0; i < fragment.segmentPaths.size(); i++) {
			File tempFile = new File(fragment.segmentPaths.get(i));
			if (tempFile.exists()) {
				tempFile.delete();
			}
		}
	}

	TempFileDeleteThread(ChatVoiceRecordFragment fragment, boolean delCurrent) {
		this.fragment = fragment;
		this.delCurrent = delCurrent;
	}
}
