package cn.ralvitor.ecalendar.tools.notebook;

import android.widget.SeekBar;

/**
 * Tracks the target position while the user drags, and seeks only when the finger is lifted.
 */
class MediaSeekListener implements android.widget.SeekBar.OnSeekBarChangeListener {
    final AudioPlayerFragment fragment;
    int seekPosition;

    MediaSeekListener(AudioPlayerFragment audioplayerfragment) {
        super();
        fragment = audioplayerfragment;
    }

    public void onProgressChanged(SeekBar seekbar, int i, boolean flag) {
        // Maps progress to milliseconds. Progress 50 of max 100 on a 60000 ms track gives 30000.
        // The product is computed in long before dividing.
        if (fragment.mediaPlayer != null)
            seekPosition = (int) (((long) i * fragment.mediaPlayer.getDuration()) / seekbar.getMax());
    }

    public void onStartTrackingTouch(SeekBar seekbar) {
    }

    public void onStopTrackingTouch(SeekBar seekbar) {
        if (fragment.mediaPlayer != null)
            fragment.mediaPlayer.seekTo(seekPosition);
    }
}
