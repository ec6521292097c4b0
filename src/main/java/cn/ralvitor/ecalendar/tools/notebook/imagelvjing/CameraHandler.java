/*
 * Runs on the camera screen's thread and applies results from the photo-saving and sensor code to
 * the views, keyed by message number. Message 1 turns the newest decoded bitmap into a thumbnail.
 * Message 2 resumes preview after a save. Message 3 re-rotates every thumbnail when the device
 * orientation changes. Messages 4 and 5 show error toasts. It reads and writes fields of the
 * shared activity, so activity.bitmap and activity.bitmaps must already hold the new picture when
 * message 1 is sent.
 */
package cn.ralvitor.ecalendar.tools.notebook.imagelvjing;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import cn.ralvitor.ecalendar.manager.AppUtils;

class CameraHandler extends Handler {
    final MyCameraActivity activity;

    CameraHandler(MyCameraActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:// 创建图像view
                ImageView iv = new ImageView(activity.getApplicationContext());
                iv.setImageBitmap(activity.bitmap);
                iv.setPadding(1, 2, 1, 2);
                // The tag is this thumbnail's index in bitmaps and pictureUrls; the delete
                // listener reads it back to remove the matching entries from all three places.
                iv.setTag(activity.bitmaps.size() - 1);
                iv.setLayoutParams(new ViewGroup.LayoutParams(activity.thumbSize, activity.thumbSize));
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                iv.setOnClickListener(activity.clickListener);
                activity.bottomLayout.addView(iv);

                // Each rotation step turns 90 degrees counterclockwise: code 1 gives -90 and code
                // 2 gives -180. Code 3 uses 90 instead of -270, which is the same final angle with
                // a shorter turn.
                int rotatedeg = activity.rotation * -90;
                if (activity.rotation == 3) {
                    rotatedeg = 90;
                }

                RotateAnimation rotateAnimation = new RotateAnimation(0, rotatedeg, Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                rotateAnimation.setFillAfter(true);
                rotateAnimation.setDuration(300);
                iv.startAnimation(rotateAnimation);

                activity.thumbScrollView.post(activity.openCameraRunnable);
                break;
            case 2:// 重新开启屏幕
                activity.camera.startPreview();
                activity.shutterButton.setClickable(true);
                // In single-shot mode the first save ends the screen, returning the collected
                // paths under "file".
                if (activity.isOnly) {
                    Intent data = new Intent();
                    data.putExtra("file", activity.pictureUrls);
                    activity.setResult(Activity.RESULT_OK, data);
                    activity.finish();
                }
                break;
            case 3: // 如果发现了方向改变
                int start = 0;
                int end = 0;
                start = msg.arg1 * -90;
                end = msg.arg2 * -90;

                // arg1 is the old rotation code and arg2 the new one. The 0 and 3 pair is
                // special-cased to turn between 0 and 90 rather than between 0 and -270, which
                // matches the angle message 1 uses for code 3.
                if (msg.arg1 == 0 && msg.arg2 == 3) {
                    start = 0;
                    end = 90;
                } else if (msg.arg1 == 3 && msg.arg2 == 0) {
                    start = 90;
                    end = 0;
                }

                activity.rotateAnimation = new RotateAnimation(start, end, Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                activity.rotateAnimation.setFillAfter(true);
                activity.rotateAnimation.setDuration(500);
                for (int i = 0; i < activity.bottomLayout.getChildCount(); i++) {
                    ImageView img = (ImageView) activity.bottomLayout.getChildAt(i);
                    img.clearAnimation();
                    img.startAnimation(activity.rotateAnimation);
                }
                break;
            case 4:// 图像数量逾越上限
                AppUtils.showToast(activity.getApplicationContext(), "照片数量已经达到上限");
                break;
            case 5: // "摄像头连接失败"
                AppUtils.showToast(activity.getApplicationContext(), "无法连接相机");
                break;
        }
    }

}
