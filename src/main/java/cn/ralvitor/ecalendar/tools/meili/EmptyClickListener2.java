package cn.ralvitor.ecalendar.tools.meili;

import android.view.View;

/**
 * Does nothing on click; it only keeps a reference to the adapter.
 */
class EmptyClickListener2 implements View.OnClickListener {
    final ThreadListAdapter adapter;

    EmptyClickListener2(ThreadListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
    }
}
