/*
 * Click handler that starts the activity's background publish and then finishes the activity, in
 * that order.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    CloseClickListener(final PublishMediaActivity activity) {
        this.activity = activity;
    }

    final PublishMediaActivity activity;

    @Override
    public void onClick(final View v) {
        activity.publishInBackground();
        activity.finish();
    }
};
