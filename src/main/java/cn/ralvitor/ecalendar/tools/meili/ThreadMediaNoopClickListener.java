package cn.ralvitor.ecalendar.tools.meili;

import android.view.View;

/**
 * Empty handler. Attaching it makes the view clickable, so taps end here and reach no parent.
 */
class ThreadMediaNoopClickListener implements View.OnClickListener {
    final ThreadMediaDetailActivity activity;

    ThreadMediaNoopClickListener(ThreadMediaDetailActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
    }
}
