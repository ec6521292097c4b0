/*
 * Receives the captured picture bytes. With no target photoUrl it drops them, re-enables the
 * shutter and resumes preview. Otherwise it stores them in pictureData and runs updateRunnable on
 * the activity's executor to save them.
 */
package cn.ralvitor.ecalendar.tools.notebook.imagelvjing;

import android.hardware.Camera;

import cn.ralvitor.ecalendar.manager.AppUtils;

/**
 * 处理拍摄应事件
 */
class PhotoTakenCallback implements android.hardware.Camera.PictureCallback {
    final MyCameraActivity activity;

    PhotoTakenCallback(MyCameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        if (activity.photoUrl == null) {
            activity.shutterButton.setClickable(true);
            camera.startPreview();// 重新开启取景器
        } else {
            activity.pictureData = data;
            AppUtils.log("photoDegree : " + activity.selectedIndex);
            activity.executor.execute(activity.updateRunnable);
        }

    }
}
