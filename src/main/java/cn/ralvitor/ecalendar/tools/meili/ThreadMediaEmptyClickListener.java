/*
 * A click listener that holds the detail activity but does nothing when clicked.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.view.View;

class ThreadMediaEmptyClickListener implements View.OnClickListener {
    final ThreadMediaDetailActivity activity;

    ThreadMediaEmptyClickListener(ThreadMediaDetailActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
    }
}
