/*
 * Retry action for the network error view: a click calls the fragment's refresh, which reloads
 * page 1 and hides the error view.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.view.View;

class ItemListRetryClickListener implements View.OnClickListener {
    final ItemListFragment fragment;

    ItemListRetryClickListener(ItemListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.refresh();
    }
}
