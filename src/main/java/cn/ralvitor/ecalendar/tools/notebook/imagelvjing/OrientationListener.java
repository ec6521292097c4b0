/*
 * Turns each sensor reading's x and y values into one of four rotation codes. When the code
 * changes, it tells the camera handler to animate the thumbnails and sets the camera's rotation
 * parameters for later pictures. Codes 0 and 2 are the two landscape directions, and 1 and 3 the
 * two portrait directions. The activity's lastX, lastY and rotation fields hold the state between
 * readings.
 */
package cn.ralvitor.ecalendar.tools.notebook.imagelvjing;

import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.Message;

import cn.ralvitor.ecalendar.manager.AppUtils;

/**
 * 重力感应器
 */
class OrientationListener implements SensorEventListener {
    final MyCameraActivity activity;

    OrientationListener(MyCameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        activity.lastX = event.values[0];
        activity.lastY = event.values[1];

        int nowRotation = activity.rotation;
        float absX = Math.abs(activity.lastX);
        float absY = Math.abs(activity.lastY);
        // An axis wins only if its magnitude exceeds the other axis's and its value is beyond plus
        // or minus 2; otherwise the previous code stays. For example, x=9.5 and y=0.4 give 0,
        // while x=-1.5 and y=1.0 match no branch and keep the current code.
        if ((activity.lastX > 2) && (absX > absY)) { // 横屏正状态
            nowRotation = 0;
        } else if ((activity.lastX < -2) && (absX > absY)) {//横屏反向
            nowRotation = 2;
        } else if ((activity.lastY > 2) && (absX < absY)) { //竖屏正向
            nowRotation = 1;
        } else if ((activity.lastY < -2) && (absX < absY)) { //竖屏反向
            nowRotation = 3;
        }

        // 如果方向变化
        if (nowRotation != activity.rotation) {
            AppUtils.showToast(activity.getApplicationContext(), "手机重力方向切换为状态:" + nowRotation);
            Message msg = new Message();
            // arg1 must be read before rotation is overwritten below, since the handler needs both
            // the old and the new code to pick the animation's start and end.
            msg.what = 3;
            msg.arg1 = activity.rotation;
            msg.arg2 = nowRotation;
            activity.handler.sendMessage(msg);
            activity.rotation = nowRotation;

            // 确定相机照片旋转角度
            if (activity.camera != null) {
                // With no open camera, a code change still drives the thumbnail animation.
                // Landscape codes map to rotation 0 and 180 for both camera ids. The portrait
                // values swap between ids: code 1 gives 90 for id 0 but 270 for id 1, and code 3
                // the reverse. Any other id writes the parameters back unchanged.
                Camera.Parameters parameters = activity.camera.getParameters();

                // 摄像头0
                if (activity.cameraId == 0) {
                    // 横屏正状态
                    if (activity.rotation == 0) {
                        parameters.set("orientation", "landscape");
                        parameters.set("rotation", 0);
                        AppUtils.log("横屏模式正");
                    } else if (activity.rotation == 2) { // 横屏反向
                        parameters.set("orientation", "landscape");
                        parameters.set("rotation", 180);
                        AppUtils.log("横屏模式倒");
                    } else if (activity.rotation == 1) { // 竖屏正向
                        parameters.set("orientation", "portrait");
                        parameters.set("rotation", 90);
                        AppUtils.log("竖屏模式正");
                    } else if (activity.rotation == 3) {// 竖屏反向
                        parameters.set("orientation", "portrait");
                        parameters.set("rotation", 270);
                        AppUtils.log("竖屏模式倒");
                    }
                } else if (activity.cameraId == 1) {
                    if (activity.rotation == 0) { // 横屏正状态
                        parameters.set("orientation", "landscape");
                        parameters.set("rotation", 0);
                        AppUtils.log("横屏模式1正");
                    } else if (activity.rotation == 2) { // 横屏反向
                        parameters.set("orientation", "landscape");
                        parameters.set("rotation", 180);
                        AppUtils.log("横屏模式1倒");
                    } else if (activity.rotation == 1) { // 竖屏正向
                        parameters.set("orientation", "portrait");
                        parameters.set("rotation", 270);
                        AppUtils.log("竖屏模式1正");
                    } else if (activity.rotation == 3) { // 竖屏反向
                        parameters.set("orientation", "portrait");
                        parameters.set("rotation", 90);
                        AppUtils.log("竖屏模式1倒");
                    }
                }
                activity.camera.setParameters(parameters);
            }

        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
