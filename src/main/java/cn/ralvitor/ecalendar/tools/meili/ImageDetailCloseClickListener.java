/*
 * Click handler that finishes the activity. It first returns RESULT_OK with the activity's
 * resultIntent, but only when needRefresh is set, so the caller can tell whether anything changed.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.app.Activity;
import android.view.View;

class ImageDetailCloseClickListener implements View.OnClickListener {
   final ThreadMediaImageDetailActivity activity;

   ImageDetailCloseClickListener(ThreadMediaImageDetailActivity activity) {
       this.activity = activity;
   }

    @Override
    public void onClick(View view) {
        if (activity.needRefresh) {
            activity.setResult(Activity.RESULT_OK, activity.resultIntent);
        }
        activity.finish();
    }
}
