/*
 * Handles taps in the inner ring list of NewChooseRingActivity: row 0 stops any preview and
 * becomes the inner choice, while other rows toggle a preview of their file and become the choice.
 * innerRingAdapter must already exist, as built by RingHandler, before a tap arrives.
 */
package cn.ralvitor.ecalendar.settings;

import android.view.View;
import android.widget.AdapterView;

import java.io.File;

class SystemRingClickListener implements AdapterView.OnItemClickListener {

    final NewChooseRingActivity activity;

    SystemRingClickListener(NewChooseRingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        if (position == 0) {
            if (activity.isPlaying) {
                activity.innerRingAdapter.selectedIndex = 0;
                activity.mediaPlayer.stop();
                activity.isPlaying = false;
            }
            activity.innerIndex = 0;
            activity.innerRingAdapter.notifyDataSetChanged();
        } else {
            MediaRingItem item = (MediaRingItem) activity.innerRings.get(position);
            File file = new File(item.path);
            // Tapping the row already being previewed stops it and clears the mark to -1; any
            // other row replaces the preview.
            if (activity.isPlaying) {
                if (activity.innerRingAdapter.selectedIndex != position) {
                    activity.innerRingAdapter.selectedIndex = position;
                    activity.playRing(item.path);
                } else {
                    activity.innerRingAdapter.selectedIndex = -1;
                    activity.mediaPlayer.stop();
                    activity.isPlaying = false;
                }
            } else {
                activity.innerRingAdapter.selectedIndex = position;
                activity.playRing(item.path);
            }
            // The choice is recorded even when the tap only stopped playback.
            activity.innerIndex = position;
            activity.innerRingAdapter.notifyDataSetChanged();
        }
    }
}
