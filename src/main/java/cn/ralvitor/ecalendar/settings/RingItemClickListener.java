/*
 * Play-button handler for one ring row: it clears the preview mark of the other list, toggles the
 * preview of its own row, then refreshes the adapter.
 */
package cn.ralvitor.ecalendar.settings;

import android.view.View;

class RingItemClickListener implements View.OnClickListener {

    final RingAdapter adapter;
    final int position;

    RingItemClickListener(RingAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The list isInner does not name has its mark reset, so only one list shows a preview.
        if (adapter.activity.isInner) {
            if (adapter.activity.outerRingAdapter != null) {
                adapter.activity.outerRingAdapter.selectedIndex = -1;
            }
        } else {
            if (adapter.activity.innerRingAdapter != null) {
                adapter.activity.innerRingAdapter.selectedIndex = -1;
            }
        }
        // Trace: playing with row 2 marked, tapping row 2 stops the preview and sets the mark to
        // -1; tapping row 4 moves the mark to 4 and plays it. With nothing playing the tap always
        // starts this row.
        if (adapter.activity.isPlaying) {
            if (adapter.selectedIndex != position) {
                adapter.selectedIndex = position;
                adapter.activity.playRing(
                        adapter.items.get(position).path);
            } else {
                adapter.selectedIndex = -1;
                adapter.activity.mediaPlayer.stop();
                adapter.activity.isPlaying = false;
            }
        } else {
            adapter.selectedIndex = position;
            adapter.activity.playRing(
                    adapter.items.get(position).path);
        }
        adapter.notifyDataSetChanged();
    }

}
