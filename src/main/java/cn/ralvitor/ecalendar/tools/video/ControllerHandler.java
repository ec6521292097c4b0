/*
 * Runs MyController's message loop. Message 2 refreshes the progress display and repeats while
 * playing, 0 opens the full-screen player activity, and 1 hands back the playback state and closes
 * that activity. It reads the controller's package-private fields directly.
 */
package cn.ralvitor.ecalendar.tools.video;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class ControllerHandler extends Handler {
    final MyController controller;

    ControllerHandler(MyController mycontroller) {
        controller = mycontroller;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
        default:
            break;

        // refresh the progress and repeat while playing
        case 2:
            int position = controller.setProgress();
            if (!controller.mDragging && controller.mShowing && controller.mPlayer.isPlaying()) {
                message = obtainMessage(2);
                // The refresh is rescheduled only while the controller is shown, not being dragged
                // and the player is playing. The delay lands the next refresh on the next whole
                // second of playback: a position of 12,345 ms gives 1000 - 345 = 655 ms.
                sendMessageDelayed(message, 1000 - position % 1000);
            }
            break;

        // open the full screen player
        case 0:
            Intent intent = new Intent(controller.mActivity, cn.ralvitor.ecalendar.tools.video.VideoFullScreen.class);
            intent.putExtra("path", controller.mPath);
            intent.putExtra("seekto", controller.mPlayer.getCurrentPosition());
            intent.putExtra("play", controller.mPlayer.isPlaying());
            // Request code 1000; the extras carry the source path, the current position and the
            // play state, so the full-screen activity can resume from them.
            controller.mActivity.startActivityForResult(intent, 1000);
            break;

        // leave full screen and hand back the playback state
        case 1:
            intent = new Intent();
            intent.putExtra("seekto", controller.mPlayer.getCurrentPosition());
            intent.putExtra("play", controller.mPlayer.isPlaying());
            controller.mActivity.setResult(Activity.RESULT_OK, intent);
            controller.mActivity.finish();
            break;
        }
    }
}
