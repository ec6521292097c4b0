/*
 * Click handler that does nothing; the activity reference it keeps is never read.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {
    NoOpClickListener(final PublishMediaActivity activity) {
        this.activity = activity;
    }

    final PublishMediaActivity activity;

    @Override
    public void onClick(final View view) {
    }
};
