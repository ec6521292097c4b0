/*
 * Handles the play/pause button. The superclass's pause listener toggles playback first, so the
 * isPlaying read afterwards reports the new state to the play listener. The icon is then refreshed
 * to match.
 */
package cn.ralvitor.ecalendar.tools.video;

import android.view.View;

class PlayPauseClickListener implements View.OnClickListener {
    final MyController controller;

    PlayPauseClickListener(MyController mycontroller) {
        controller = mycontroller;
    }

    @Override
    public void onClick(View view) {
        if (controller.mPauseListener != null) {
            controller.mPauseListener.onClick(view);
        }

        if (controller.mPlayListener != null)
            if (controller.mPlayer.isPlaying()) {
                controller.mPlayListener.onPlayStateChanged(true);
            } else {
                controller.mPlayListener.onPlayStateChanged(false);
            }
        controller.updatePausePlay();
    }
}
