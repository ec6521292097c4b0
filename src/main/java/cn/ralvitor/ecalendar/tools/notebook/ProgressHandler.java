/*
 * Handler that refreshes the audio player's seek bar and time labels from the media player's
 * current position and duration each time ProgressTimerTask posts to it. The message content is
 * not read.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.os.Handler;
import android.os.Message;

import cn.ralvitor.ecalendar.manager.AppUtils;

class ProgressHandler
extends Handler {
    final AudioPlayerFragment fragment;

    ProgressHandler(AudioPlayerFragment audioPlayerFragment) {
        this.fragment = audioPlayerFragment;
    }

    public void handleMessage(Message message) {
        AppUtils.log("\u66f4\u65b0\u8fdb\u5ea6\u6761....");
        if (this.fragment.mediaPlayer != null) {
            int position = this.fragment.mediaPlayer.getCurrentPosition();
            int duration = this.fragment.mediaPlayer.getDuration();
            // A zero duration skips the seek bar, which avoids dividing by zero. The labels are
            // still set.
            if (duration > 0 && this.fragment.seekBar != null) {
                // Product in long, so long audio does not overflow. With max 100, position 30000
                // and duration 60000, this gives 50.
                long l = (long) this.fragment.seekBar.getMax() * position / duration;
                this.fragment.seekBar.setProgress((int)l);
            }
            // Converted to whole seconds: 125300 ms becomes 125 s, shown as minutes 2 and seconds
            // 5, each passed through AppUtils.formatTwoDigits.
            position /= 1000;
            duration /= 1000;
            if (this.fragment.currentTimeView != null) {
                this.fragment.currentTimeView.setText(AppUtils.formatTwoDigits(position / 60) + ":" + AppUtils.formatTwoDigits(position % 60));
            }
            if (this.fragment.totalTimeView != null) {
                this.fragment.totalTimeView.setText(AppUtils.formatTwoDigits(duration / 60) + ":" + AppUtils.formatTwoDigits(duration % 60));
            }
        }
    }
}
