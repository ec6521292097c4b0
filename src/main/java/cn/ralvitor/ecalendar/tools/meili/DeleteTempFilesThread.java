/*
 * Background thread that goes through the activity's selectedPaths and deletes each listed file
 * that exists, leaving the list itself unchanged.
 */
package cn.ralvitor.ecalendar.tools.meili;

import java.io.File;

class DeleteTempFilesThread extends Thread {
    DeleteTempFilesThread(final PublishMediaActivity activity) {
        this.activity = activity;
    }

    final PublishMediaActivity activity;

    @Override
    public void run() {
        // A null list is skipped, and the result of delete is not checked, so a failed deletion
        // goes unreported.
        if (activity.selectedPaths != null) {
            for (int i = 0; i < activity.selectedPaths.size(); i++) {
                File temp = new File((String) activity.selectedPaths.get(i));
                if (temp.exists()) {
                    temp.delete();
                }
            }
        }
    }
};
