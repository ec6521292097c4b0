package cn.ralvitor.ecalendar.tools.notice;

import android.os.Handler;
import android.os.Message;

/**
 * 1 shows the notice loaded by ContactLoadThread, 2 gives the title field the focus.
 */
class UpdateHandler extends Handler {
    final BirthdayEditFragment fragment;

    UpdateHandler(BirthdayEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                if (fragment.noticeData.title.length() > 0) {
                    fragment.titleEdit.setText(fragment.noticeData.title);
                    fragment.titleEdit.setSelection(fragment.noticeData.title.length());
                }
                fragment.refreshViews();
                fragment.handler.sendEmptyMessage(2);
                break;
            case 2:
                fragment.titleEdit.requestFocus();
                break;
        }
    }
}
