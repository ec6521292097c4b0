/*
 * Negative-button listener for the delete dialog; its click handler does nothing to the adapter or
 * the list.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.view.View;

class ThreadDeleteCancelListener implements View.OnClickListener {
    final ThreadListAdapter adapter;

    ThreadDeleteCancelListener(ThreadListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
    }
}
