/*
 * When a preview finishes playing, clears the preview mark of the list that isInner names and
 * refreshes it, skipping a list whose adapter has not been built yet.
 */
package cn.ralvitor.ecalendar.settings;

import android.media.MediaPlayer;

class RingCompletionListener implements MediaPlayer.OnCompletionListener {

    final NewChooseRingActivity activity;

    RingCompletionListener(NewChooseRingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (activity.isInner) {
            if (activity.innerRingAdapter != null) {
                // -1 means no row is marked as previewing, so no row shows the playing state.
                activity.innerRingAdapter.selectedIndex = -1;
                activity.innerRingAdapter.notifyDataSetChanged();
            }
        } else {
            if (activity.outerRingAdapter != null) {
                activity.outerRingAdapter.selectedIndex = -1;
                activity.outerRingAdapter.notifyDataSetChanged();
            }
        }
    }

}
