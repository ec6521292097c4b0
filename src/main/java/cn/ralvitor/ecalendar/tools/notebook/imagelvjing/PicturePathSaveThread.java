/*
 * Recompresses each picture already in the note to the screen width, writing over the file at the
 * same path.
 */
package cn.ralvitor.ecalendar.tools.notebook.imagelvjing;

import cn.ralvitor.ecalendar.bean.NoteBookMediaBean;
import cn.ralvitor.ecalendar.common.ImageCompressor;

/**
 * 按屏幕宽度压缩日记中的图片
 */
class PicturePathSaveThread extends Thread {
    final DealImageActivity activity;

    PicturePathSaveThread(DealImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.noteBook.picList != null && activity.noteBook.picList.size() > 0) {
            ImageCompressor imageCompressor = null;
            for (int i = 0; i < activity.noteBook.picList.size(); i++) {
                // The compressor is created on the first picture only; the outer check already
                // skips null or empty lists.
                if (imageCompressor == null) {
                    imageCompressor = new ImageCompressor();
                }
                NoteBookMediaBean bean = activity.noteBook.picList.get(i);
                imageCompressor.compressImage(bean.path, bean.path, activity.screenWidth);
            }
        }
    }

}
