/*
 * Clears the chosen share icon: it drops the bitmap, sets iconUrl to "" and hides the icon view
 * and preview layout with GONE, so they take no space.
 */
package cn.ralvitor.ecalendar.tools.share;

import android.view.View;

class ResetShareClickListener implements View.OnClickListener {
    final ShareToSnsActivity activity;

    ResetShareClickListener(ShareToSnsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.iconBitmap = null;
        this.activity.iconUrl = "";
        this.activity.iconView.setVisibility(View.GONE);
        this.activity.previewLayout.setVisibility(View.GONE);
    }
}
