/*
 * Compresses each picture into the icon cache directory, collects the results as media beans, and
 * either saves them with the note or reports an empty note. It checks activity.cancelled before
 * every picture and again at the end, so a cancel stops the work without saving or finishing.
 */
package cn.ralvitor.ecalendar.tools.notebook.imagelvjing;

import android.app.Activity;

import cn.ralvitor.ecalendar.bean.NoteBookMediaBean;
import cn.ralvitor.ecalendar.common.CachePaths;
import cn.ralvitor.ecalendar.common.ImageCompressor;

import java.io.File;
import java.util.ArrayList;

class ImageSaveThread extends Thread {
    final DealImageActivity activity;
    final ArrayList paths;
    final ArrayList orientations;
    final int actionType;

    ImageSaveThread(DealImageActivity activity, ArrayList paths, ArrayList orientations, int actionType) {
        this.activity = activity;
        this.paths = paths;
        this.orientations = orientations;
        this.actionType = actionType;
    }

    @Override
    public void run() {
        ArrayList<NoteBookMediaBean> listPic = new ArrayList<>();// 返回的选择的图片列表
        ImageCompressor imageCompressor = new ImageCompressor();// bitmap的管理类
        int orientation = 0;
        for (int i = 0; i < paths.size(); i++) {
            if (activity.cancelled) { // 已取消，停止图片处理
                return;
            }
            // orientation is declared outside the loop, so when orientations is null or shorter
            // than paths the last known value carries over. For example, orientations [90] with
            // three paths gives 90 for all three.
            if (orientations != null && i < orientations.size()) {
                orientation = (Integer) orientations.get(i);
            }
            String path = (String) paths.get(i);
            // For action type 1, the rotation read from the file itself replaces any supplied
            // value.
            if (actionType == 1) {
                orientation = activity.getPhotoRotation(path);
            }

            NoteBookMediaBean bean = new NoteBookMediaBean();
            bean.path = imageCompressor.compressImage(activity, path, orientation,
                    actionType == 3, CachePaths.iconDir);
            // A picture that fails to compress is left out, and the loop goes on with the next
            // one.
            if (bean.path != null) {
                bean.size = String.valueOf(new File(bean.path).length());
                bean.action = "A";
                listPic.add(bean);
            }

            // Sources of types 1 and 4 are deleted whether or not compression succeeded.
            if (actionType == 1
                    || actionType == 4) {// 如果是相机或者选择图片，删除原始图片
                File f = new File(path);
                if (f.isFile() && f.exists()) {
                    f.delete();
                }
            }
        }

        if (!activity.cancelled) {
            if (listPic.size() <= 0 && (activity.textContent == null || "".equals(activity.textContent))) {
                // 文本和图片全为空
                activity.handler.sendEmptyMessage(2);
            } else {
                activity.saveWithPictures(listPic);
                activity.setResult(Activity.RESULT_OK);
            }
            activity.finish();
        }
    }
}
