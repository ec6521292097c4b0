package cn.ralvitor.ecalendar.tools.notice;

import android.view.View;

/**
 * A tap on the title field closes the picker bar.
 */
class ContactPickClickListener implements View.OnClickListener {
    final BirthdayEditFragment fragment;

    ContactPickClickListener(BirthdayEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.setBottomBarVisible(false);
    }
}
