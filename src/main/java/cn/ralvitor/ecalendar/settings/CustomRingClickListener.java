/*
 * Handles taps in the outer ring list of NewChooseRingActivity, previewing the tapped ring and
 * recording it as the outer choice. Row 0 stops any preview and becomes the choice; other rows
 * toggle playback, so tapping the playing row stops it and tapping another switches to it. The
 * adapter is refreshed last so its check boxes follow outerIndex.
 */
package cn.ralvitor.ecalendar.settings;

import android.view.View;
import android.widget.AdapterView;

import java.io.File;

class CustomRingClickListener implements AdapterView.OnItemClickListener {

    final NewChooseRingActivity activity;

    CustomRingClickListener(NewChooseRingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // Row 0 never plays anything; it only stops a running preview and becomes the choice.
        if (position == 0) {
            if (activity.isPlaying) {
                activity.outerRingAdapter.selectedIndex = -1;
                activity.mediaPlayer.stop();
                activity.isPlaying = false;
            }
            activity.outerIndex = 0;
            activity.outerRingAdapter.notifyDataSetChanged();
        } else {
            // The entries of outerRings must be MediaRingItem, or this cast throws.
            MediaRingItem item = (MediaRingItem) activity.outerRings.get(position);
            File file = new File(item.path);
            // selectedIndex marks the previewed row, -1 for none. Trace: playing with row 3
            // marked, tapping row 3 stops the preview and clears the mark; tapping row 5 instead
            // moves the mark and starts row 5.
            if (activity.isPlaying) {
                if (activity.outerRingAdapter.selectedIndex != position) {
                    activity.outerRingAdapter.selectedIndex = position;
                    activity.playRing(item.path);
                } else {
                    activity.outerRingAdapter.selectedIndex = -1;
                    activity.mediaPlayer.stop();
                    activity.isPlaying = false;
                }
            } else {
                activity.outerRingAdapter.selectedIndex = position;
                activity.playRing(item.path);
            }
            // The choice is recorded even when the tap only stopped the preview.
            activity.outerIndex = position;
            activity.outerRingAdapter.notifyDataSetChanged();
        }
    }
}
