/*
 * Click listener holding a GuideGesturePasswordActivity reference; its onClick does nothing.
 */
package cn.ralvitor.ecalendar.tools.lock;

import android.view.View;

class GuideClickListener implements View.OnClickListener {
    GuideClickListener(GuideGesturePasswordActivity activity) {
        this.activity = activity;
    }

    final GuideGesturePasswordActivity activity;

    public void onClick(View v) {
    }
}
