/*
 * Retry button handler: a click only calls showLoading on the activity.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.view.View;

class RtextRetryClickListener implements View.OnClickListener {
    final RtextThreadDetailActivity activity;
    
    RtextRetryClickListener(RtextThreadDetailActivity rtextActivity) {
        this.activity = rtextActivity;
    }
    
    @Override
    public void onClick(View v) {
        this.activity.showLoading();
    }
}
