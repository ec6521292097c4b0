/*
 * Background thread that compresses a list of picked images into the icon cache and hands each
 * result to the note activity's handler. It sends message 11 before the loop and message 12 after
 * it. In between, it sends one message 10 carrying a NoteBookMediaBean for each image whose
 * compressed path is non-null. Mode 3 turns on the compressor's boolean flag, and modes 1 and 4
 * delete each source file after it is processed.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.os.Message;

import cn.ralvitor.ecalendar.bean.NoteBookMediaBean;
import cn.ralvitor.ecalendar.common.CachePaths;
import cn.ralvitor.ecalendar.common.ImageCompressor;

import java.io.File;
import java.util.ArrayList;

class NoteMediaImportThread extends Thread {
    final int mode;
    final ArrayList<String> paths;
    final ArrayList<Integer> rotations;
    final AddRichNoteActivity activity;

    NoteMediaImportThread(AddRichNoteActivity noteActivity, ArrayList<String> pathList, ArrayList<Integer> rotationList, int mode) {
        super();
        activity = noteActivity;
        paths = pathList;
        rotations = rotationList;
        this.mode = mode;
    }

    public void run() {
        ImageCompressor compressor = new ImageCompressor();
        activity.handler.sendEmptyMessage(11);
        int i = 0;
        // keeps the last known rotation when the list is shorter than the paths
        int rotation = 0;
        do {
            if (i >= paths.size())
                break;
            if (rotations != null && i < rotations.size())
                rotation = rotations.get(i).intValue();
            String path = paths.get(i);
            NoteBookMediaBean media = new NoteBookMediaBean();
            // Each image takes at least 500 ms. If compression finishes in 200 ms, the thread
            // sleeps another 300 ms.
            long start = System.currentTimeMillis();
            media.path = compressor.compressImage(activity, path, rotation, mode == 3, CachePaths.iconDir);
            long end = System.currentTimeMillis();
            if (end - start < 500L)
                try {
                    sleep(500L - (end - start));
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            if (media.path != null) {
                // size is the compressed file's length in bytes, stored as a string.
                media.size = String.valueOf((new File(media.path)).length());
                media.action = "A";
                Message message = activity.handler.obtainMessage();
                message.what = 10;
                message.obj = media;
                activity.handler.sendMessage(message);
            }
            // The source is deleted in these modes even when compression returned null.
            if (mode == 1 || mode == 4) {
                File file = new File(path);
                if (file.isFile() && file.exists())
                    file.delete();
            }
            i++;
        } while (true);
        activity.handler.sendEmptyMessage(12);
    }
}
