package cn.ralvitor.ecalendar.tools.meili;

import android.app.Activity;
import android.view.View;

class ThreadMediaCloseClickListener implements View.OnClickListener {
    final ThreadMediaDetailActivity activity;

    ThreadMediaCloseClickListener(ThreadMediaDetailActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // RESULT_OK with resultIntent is set only when isDataChanged is true. Otherwise the caller
        // gets the default cancelled result.
        if (this.activity.isDataChanged) {
            this.activity.setResult(Activity.RESULT_OK, this.activity.resultIntent);
        }
        this.activity.finish();
    }
}
