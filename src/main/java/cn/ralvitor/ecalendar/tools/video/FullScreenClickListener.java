/*
 * Handles the full-screen button. In full-screen mode it posts message 1 to the controller's
 * handler to leave; otherwise it posts message 0 to open the full-screen player.
 */
package cn.ralvitor.ecalendar.tools.video;

import android.view.View;

class FullScreenClickListener implements View.OnClickListener {
    final MyController controller;

    FullScreenClickListener(MyController mycontroller) {
        controller = mycontroller;
    }

    @Override
    public void onClick(View view) {
        if (controller.mIsFullScreen) {
            controller.mHandler.sendEmptyMessage(1);
        } else {
            controller.mHandler.sendEmptyMessage(0);
        }
    }
}
