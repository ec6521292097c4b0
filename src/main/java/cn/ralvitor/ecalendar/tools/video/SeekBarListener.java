/*
 * Listens to the custom seek bar and forwards each event to the superclass's own seek listener,
 * which performs the seeking. Around that, it sets the controller's mDragging flag and stops or
 * restarts the message 2 progress loop. This keeps the handler from moving the bar under the
 * user's finger.
 */
package cn.ralvitor.ecalendar.tools.video;

import android.widget.SeekBar;

class SeekBarListener implements android.widget.SeekBar.OnSeekBarChangeListener {
    final MyController controller;

    SeekBarListener(MyController mycontroller) {
        controller = mycontroller;
    }

    @Override
    public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {
        if (controller.mSuperSeekListener != null) {
            controller.mSuperSeekListener.onProgressChanged(seekbar, progress, fromUser);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekbar) {
        if (controller.mSuperSeekListener != null) {
            controller.mSuperSeekListener.onStartTrackingTouch(seekbar);
        }

        // Makes setProgress return early and keeps the handler from rescheduling while the user
        // drags.
        controller.mDragging = true;
        // Stop progress updates while the user drags the seek bar
        controller.mHandler.removeMessages(2);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekbar) {
        if (controller.mSuperSeekListener != null) {
            controller.mSuperSeekListener.onStopTrackingTouch(seekbar);
        }
        controller.mDragging = false;
        // Restarts the refresh loop that was cleared in onStartTrackingTouch.
        controller.mHandler.sendEmptyMessage(2);
        controller.updatePausePlay();
    }
}
