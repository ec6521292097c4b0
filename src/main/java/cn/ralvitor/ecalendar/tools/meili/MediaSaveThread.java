/*
 * Turns chosen photos into saved images off the main thread and reports them to the activity's
 * uiHandler. Message 11 comes first and 12 after the loop, with one message 10 per saved image
 * carrying a NoteBookMediaBean whose path, size and action "A" are filled in. Remote URLs are
 * resolved into the icon cache. Local files are compressed with their rotation, and in modes 1 and
 * 4 the source file is deleted.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.os.Message;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.bean.NoteBookMediaBean;
import cn.ralvitor.ecalendar.common.CachePaths;
import cn.ralvitor.ecalendar.common.ImageCompressor;
import cn.ralvitor.ecalendar.tools.notebook.ImagePathResolver;

import java.io.File;
import java.util.ArrayList;

class MediaSaveThread extends Thread {
    MediaSaveThread(final PublishMediaActivity activity, final ArrayList photos, final ArrayList orientations,
                    final int mode) {
        this.activity = activity;
        this.photos = photos;
        this.orientations = orientations;
        this.mode = mode;
    }

    final PublishMediaActivity activity;
    final int mode;
    final ArrayList photos;
    final ArrayList orientations;

    @Override
    public void run() {
        ImageCompressor compressor = new ImageCompressor();
        activity.uiHandler.sendEmptyMessage(11);
        // This is declared outside the loop, so photos past the end of orientations reuse the last
        // degree read. For example, 3 photos with orientations [90] all get 90; a null list gives
        // 0 to every photo.
        int photoDegree = 0;
        for (int i = 0; i < photos.size(); i++) {
            if (orientations != null && i < orientations.size()) {
                photoDegree = (Integer) orientations.get(i);
            }
            String data = (String) photos.get(i);
            NoteBookMediaBean note = new NoteBookMediaBean();
            long time = System.currentTimeMillis();
            // Entries starting with "http" are resolved rather than compressed. If the first
            // resolved element is empty, the URL itself is kept as the path.
            if (data.startsWith("http")) {
                String[] strs = ImagePathResolver.getInstance().resolveImagePath(
                        data,
                        CachePaths.iconDir,
                        activity.screenWidth);
                note.path = TextUtils.isEmpty(strs[0]) ? data : strs[0];
            } else {
                // The fourth argument is true only in mode 3.
                note.path = compressor.compressImage(
                        activity,
                        data,
                        photoDegree,
                        mode == 3,
                        CachePaths.threadDir);
            }
            // A null path sends no message, so that photo is not added to the grid. size is the
            // file's byte length as a decimal string.
            if (note.path != null) {
                note.size = String.valueOf(new File(note.path).length());
                note.action = "A";
                Message msg = activity.uiHandler.obtainMessage();
                msg.what = 10;
                msg.obj = note;
                activity.uiHandler.sendMessage(msg);
            }
            // The source is deleted even when compression returned null. For an http entry,
            // File(data) is not a file, so nothing is deleted.
            if (mode == 1 || mode == 4) {
                File deleteFile = new File(data);
                if (deleteFile.isFile() && deleteFile.exists()) {
                    deleteFile.delete();
                }
            }
        }
        // Message 12 is sent after the loop whatever happened to the individual photos, including
        // when the list was empty.
        activity.uiHandler.sendEmptyMessage(12);
    }
};
