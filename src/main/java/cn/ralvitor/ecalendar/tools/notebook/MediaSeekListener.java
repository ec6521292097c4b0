package cn.ralvitor.ecalendar.tools.notebook;

import android.widget.SeekBar;

/**
 * Tracks the target position while the user drags, and seeks only when the finger is lifted.
 */
class MediaSeekListener implements android.widget.SeekBar.OnSeekBarChangeListener {
    final AudioPlayerFragment fragment;
    int seekPosition;

    MediaSeekListener(AudioPlayerFragment fragment) {
        super();
        this.fragment = fragment;
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Maps progress to milliseconds. Progress 50 of max 100 on a 60000 ms track gives 30000.
        // The product is computed in long before dividing.
        if (fragment.mediaPlayer != null)
            seekPosition = (int) (((long) progress * fragment.mediaPlayer.getDuration()) / seekBar.getMax());
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
        if (fragment.mediaPlayer != null)
            fragment.mediaPlayer.seekTo(seekPosition);
    }
}
