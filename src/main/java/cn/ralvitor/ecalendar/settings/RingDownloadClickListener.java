/*
 * A click on a ring row's action button plays that row's file through activity.playRing, using the
 * row's path.
 */
package cn.ralvitor.ecalendar.settings;

import android.view.View;

class RingDownloadClickListener implements View.OnClickListener
{
    final RingListAdapter adapter;
    final RingItem item;

    RingDownloadClickListener(RingListAdapter adapter, RingItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        adapter.activity.playRing(item.path);
    }
}
