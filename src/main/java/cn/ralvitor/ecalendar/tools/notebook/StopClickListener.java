/*
 * Stop button handler for the audio player. It cancels the progress timer, shows the play icon,
 * stops and releases the media player, and clears its reference. It then calls onCompletion on the
 * player callback if one is set; the rest matches the delete handler.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import cn.ralvitor.ecalendar.R;
import android.view.View;

class StopClickListener implements android.view.View.OnClickListener {
    final AudioPlayerFragment fragment;

    StopClickListener(AudioPlayerFragment fragment) {
        super();
        this.fragment = fragment;
    }

    public void onClick(View view) {
        if (fragment.progressTimer != null)
            fragment.progressTimer.cancel();
        fragment.isPlaying = false;
        fragment.playButton.setImageResource(R.drawable.btn_ic_play);
        if (fragment.mediaPlayer != null) {
            fragment.mediaPlayer.stop();
            fragment.mediaPlayer.release();
            fragment.mediaPlayer = null;
        }
        if (fragment.playerCallback != null)
            fragment.playerCallback.onCompletion();
    }
}
