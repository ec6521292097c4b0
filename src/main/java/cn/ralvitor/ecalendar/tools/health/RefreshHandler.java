/*
 * Refreshes the owning SymptomListFragment when it gets message 0. It shows either the list or the
 * empty view, depending on whether groupKeys is empty, then builds the adapter on first use or
 * notifies the existing one. Other message codes are ignored.
 */
package cn.ralvitor.ecalendar.tools.health;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class RefreshHandler extends Handler {

    final SymptomListFragment owner;

    RefreshHandler(SymptomListFragment fragment) {
        owner = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
        case 0:
            // Does nothing while the fragment has no contentView.
            if (owner.contentView != null) {
                if (owner.groupKeys.size() == 0) {
                    owner.listView.setVisibility(View.GONE);
                    owner.emptyView.setVisibility(View.VISIBLE);

                } else {
                    owner.listView.setVisibility(View.VISIBLE);
                    owner.emptyView.setVisibility(View.GONE);
                }

                // The first refresh creates RecordListAdapter and attaches it; later refreshes
                // only notify it, so the adapter is kept.
                if (owner.adapter == null) {
                    owner.adapter = new RecordListAdapter(owner);
                    owner.listView.setAdapter(owner.adapter);
                } else {
                    owner.adapter.notifyDataSetChanged();
                }
            }

            break;
        default:
            break;
        }
    }
}
