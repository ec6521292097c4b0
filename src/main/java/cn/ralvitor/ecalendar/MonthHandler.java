/*
 * Handler of MonthPagerController: message 2, sent by loadMonth 400 ms after an immediate load,
 * loads the months on both sides of the selection into the side pages.
 */
package cn.ralvitor.ecalendar;

import android.os.Handler;
import android.os.Message;

class MonthHandler extends Handler {

	final MonthPagerController owner;

	MonthHandler(MonthPagerController controller) {
		owner = controller;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 2:
			owner.loadNextMonth(owner.selectedYear, owner.selectedMonth);
			owner.loadPreviousMonth(owner.selectedYear, owner.selectedMonth);
			break;
		}
		super.handleMessage(msg);
	}
}
