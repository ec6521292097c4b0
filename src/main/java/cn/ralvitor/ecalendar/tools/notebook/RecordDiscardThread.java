/*
 * Background thread that deletes the segment files named in the fragment's segment list. When
 * dropCurrent is true, the current recording path is added to the list first, so it is deleted
 * too. The list itself is left uncleared.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import java.io.File;

class RecordDiscardThread extends Thread {
    final boolean dropCurrent;
    final VoiceRecordFragment fragment;

    RecordDiscardThread(VoiceRecordFragment fragment, boolean dropCurrent) {
        super();
        this.fragment = fragment;
        this.dropCurrent = dropCurrent;
    }

    public void run() {
        super.run();
        if (dropCurrent)
            fragment.segmentPaths.add(fragment.currentPath);
        for (int i = 0; i < fragment.segmentPaths.size(); i++) {
            File file = new File(fragment.segmentPaths.get(i));
            if (file.exists())
                file.delete();
        }

    }
}
