/*
 * Runs UI updates for NoticeEditFragment on the handler's thread. Message 1 is posted by
 * LoadNoticeThread after a load. It copies noticeData into the title field, the date and time
 * texts, the pending picker fields, calendarType and the advance and cycle indexes, rebuilds the
 * summary, and then queues message 2. Message 2, which initViews also sends, puts focus on the
 * title field.
 */
package cn.ralvitor.ecalendar.tools.notice;

import android.os.Handler;
import android.os.Message;

import cn.ralvitor.ecalendar.manager.AppUtils;

class NoticeHandler extends Handler {
    private final NoticeEditFragment ownerFragment;

    NoticeHandler(NoticeEditFragment ownerFragment) {
        this.ownerFragment = ownerFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // An empty title leaves whatever the edit field already shows.
                if (ownerFragment.noticeData.title.length() > 0) {
                    ownerFragment.titleEdit.setText(ownerFragment.noticeData.title);
                    ownerFragment.titleEdit.setSelection(ownerFragment.noticeData.title.length());
                }
                ownerFragment.dateValueText.setText(ownerFragment.formatDate(ownerFragment.noticeData.syear, ownerFragment
                        .noticeData.smonth, ownerFragment.noticeData.sdate, ownerFragment.noticeData.isNormal == 1));
                ownerFragment.timeValueText.setText(AppUtils.formatTime(ownerFragment.noticeData.shour, ownerFragment.noticeData.sminute));
                ownerFragment.pendingYear = ownerFragment.noticeData.syear;
                ownerFragment.pendingMonth = ownerFragment.noticeData.smonth;
                ownerFragment.pendingDay = ownerFragment.noticeData.sdate;
                ownerFragment.pendingHour = ownerFragment.noticeData.shour;
                ownerFragment.pendingMinute = ownerFragment.noticeData.sminute;
                // isNormal maps straight onto calendarType, 1 for solar and 0 for lunar, matching
                // the mapping in DateSelectAdapter.
                ownerFragment.calendarType = ownerFragment.noticeData.isNormal;
                ownerFragment.advanceType = ownerFragment.getAdvanceIndex(ownerFragment.noticeData.advance);
                ownerFragment.cycleType = ownerFragment.getCycleIndex();
                ownerFragment.summaryText.setText(ownerFragment.buildSummaryText());
                // 输入框获取焦点
                ownerFragment.handler.sendEmptyMessage(2);
                break;
            case 2:
                ownerFragment.titleEdit.requestFocus();
                break;
        }
        // Every message, handled or not, is still passed on to the base Handler.
        super.handleMessage(msg);
    }
}
