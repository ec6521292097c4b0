package cn.ralvitor.ecalendar.tools.dream;

import android.view.View;

/**
 * The title bar's back button.
 */
class BackClickListener implements View.OnClickListener {
    final DreamActivity activity;

    BackClickListener(DreamActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
