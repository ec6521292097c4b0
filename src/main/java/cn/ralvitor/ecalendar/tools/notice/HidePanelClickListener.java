/*
 * Click listener that only hides the owning fragment's picker panel; it is attached to the title
 * edit field.
 */
package cn.ralvitor.ecalendar.tools.notice;

import android.view.View;

class HidePanelClickListener implements View.OnClickListener {
    private final NoticeEditFragment ownerFragment;

    HidePanelClickListener(NoticeEditFragment ownerFragment) {
        this.ownerFragment = ownerFragment;
    }

    @Override
    public void onClick(View v) {
        ownerFragment.setPanelVisible(false);
    }
}
