/*
 * Handles the delete tap on the audio player. It cancels the progress timer, shows the play icon,
 * stops and releases the media player, clears the player reference, and then calls onDelete on the
 * player callback if one is set.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import cn.ralvitor.ecalendar.R;
import android.view.View;

class DeleteClickListener
implements View.OnClickListener {
    final AudioPlayerFragment fragment;

    DeleteClickListener(AudioPlayerFragment audioPlayerFragment) {
        this.fragment = audioPlayerFragment;
    }

    @Override
    public void onClick(View view) {
        if (this.fragment.progressTimer != null) {
            this.fragment.progressTimer.cancel();
        }
        this.fragment.isPlaying = false;
        this.fragment.playButton.setImageResource(R.drawable.btn_ic_play);
        if (this.fragment.mediaPlayer != null) {
            this.fragment.mediaPlayer.stop();
            this.fragment.mediaPlayer.release();
            // Cleared so that ProgressTimerTask and ProgressHandler, which both check for null,
            // stop using the released player.
            this.fragment.mediaPlayer = null;
        }
        if (this.fragment.playerCallback != null) {
            this.fragment.playerCallback.onDelete();
        }
    }
}
