/*
 * Copies each chosen picture under a new name into the icon cache directory and fills picPaths
 * with the new paths. It then sends message 3 to continue; message 1, sent first, reveals the
 * content layout.
 */
package cn.ralvitor.ecalendar.tools.notebook.imagelvjing;

import cn.ralvitor.ecalendar.common.CachePaths;
import cn.ralvitor.ecalendar.manager.DownloadUtil;

import java.util.ArrayList;
import java.util.Date;

/**
 * 处理图片 复制到缓存中
 */
class ImageCopyThread extends Thread {
    final DealImageActivity activity;
    final ArrayList paths;

    ImageCopyThread(DealImageActivity activity, ArrayList paths) {
        this.activity = activity;
        this.paths = paths;
    }

    @Override
    public void run() {
        activity.handler.sendEmptyMessage(1);
        activity.picPaths.clear();
        for (String s : (ArrayList<String>) paths) {
            try {
                // The name is the current milliseconds, "_", the count copied so far and the
                // original extension, so the second ".png" file gets "<millis>_1.png". A path with
                // no dot makes substring(-1) throw, which ends the copying.
                String name = new Date().getTime() + "_" + activity.picPaths.size() + s.substring(s.lastIndexOf("."));

                DownloadUtil.renameFileByUrl(s, name);

                activity.picPaths.add(CachePaths.iconDir + name);
            } catch (Exception e) {
                e.printStackTrace();
                // After a failure the copying stops, and message 3 is not sent after message 4.
                activity.handler.sendEmptyMessage(4);
                return;
            }
        }
        activity.handler.sendEmptyMessage(3);
    }
}
