/*
 * A click listener that stores the detail activity and ignores every click.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.view.View;

class ThreadMediaIdleClickListener implements View.OnClickListener {
    final ThreadMediaDetailActivity activity;

    ThreadMediaIdleClickListener(ThreadMediaDetailActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
    }
}
