/*
 * Applies background results to the fragment's views and pending fields on the handler's thread.
 * initViews sends message 2 directly, while LoadAnniversaryThread sends message 1, which ends by
 * sending 2 again.
 */
package cn.ralvitor.ecalendar.tools.notice;

import android.os.Handler;
import android.os.Message;

import cn.ralvitor.ecalendar.manager.AppUtils;

/**
 * Message 1 fills the views once LoadAnniversaryThread has finished. Message 2 gives the title field
 * focus.
 */
class EditNoticeHandler extends Handler {
	final AnniversaryEditFragment fragment;
	EditNoticeHandler(AnniversaryEditFragment nfr){
		this.fragment = nfr;
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// Copies the loaded record into the pending picker fields and indices, so the pickers open
		// on the stored values rather than the launch arguments.
		case 1:
			// 初始化
			if (fragment.noticeData.title.length() > 0) {
				
				fragment.titleEdit.setText(fragment.noticeData.title);
				fragment.titleEdit.setSelection(fragment.noticeData.title.length());
			}
			fragment.dateText.setText(fragment.formatDate(fragment.noticeData.syear,
					fragment.noticeData.smonth, fragment.noticeData.sdate, fragment.noticeData.isNormal == 1));
			fragment.timeText.setText(AppUtils.formatTime(fragment.noticeData.shour,
					fragment.noticeData.sminute));
			fragment.year = fragment.noticeData.syear;
			fragment.month = fragment.noticeData.smonth;
			fragment.day = fragment.noticeData.sdate;
			fragment.hour = fragment.noticeData.shour;
			fragment.minute = fragment.noticeData.sminute;
			fragment.normalFlag = fragment.noticeData.isNormal;
			
			fragment.advanceType = AnniversaryEditFragment.advanceIndexOf(fragment, fragment.noticeData.advance);
			fragment.cycleType = fragment.getCycleIndex();
			fragment.summaryText.setText(fragment.buildSummaryText());
			// Refocuses the title after its text was replaced.
			fragment.handler.sendEmptyMessage(2);
			break;
		case 2:
			fragment.titleEdit.requestFocus();
			break;
		}
		super.handleMessage(msg);
	}
}
