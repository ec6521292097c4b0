/*
 * VoidCallback that makes the page's bottom layout visible and, on its first call only, adds an
 * UpdateView to it. Later calls just show the layout again.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.view.View;

import cn.ralvitor.ecalendar.view.UpdateView;

class ShowUpdateViewListener implements VoidCallback {
    final PersonalPageActivity activity;

    ShowUpdateViewListener(PersonalPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDone() {
        this.activity.bottomLayout.setVisibility(View.VISIBLE);
        if (this.activity.updateView == null) {
            this.activity.updateView = new UpdateView(this.activity);
            this.activity.bottomLayout.addView(this.activity.updateView);
        }
    }
}
