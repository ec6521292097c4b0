/*
 * Ignores clicks: onClick has an empty body, and the stored activity is never read.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.view.View;

class RtextDeleteCommentCancelListener implements View.OnClickListener {
    final RtextThreadDetailActivity activity;
    
    RtextDeleteCommentCancelListener(RtextThreadDetailActivity rtextActivity) {
        this.activity = rtextActivity;
    }
    
    @Override
    public void onClick(View v) {
    }
}
