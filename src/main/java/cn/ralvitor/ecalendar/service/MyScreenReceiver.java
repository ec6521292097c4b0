/*
 * Receiver owned by MyService that maps actions to service work: screen-off is rebroadcast as a
 * widget action, the auto-location toggle rechecks location, and a time change posts message 1 to
 * the service handler.
 */
package cn.ralvitor.ecalendar.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

class MyScreenReceiver extends BroadcastReceiver {

	final MyService myService;

	MyScreenReceiver(MyService aMyService) {
		this.myService = aMyService;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// Null or empty actions are ignored, and screen-on is matched but has no effect.
		if (!TextUtils.isEmpty(action)) {
			if (action.equals(Intent.ACTION_SCREEN_ON)) {
			} else if (action.equals(Intent.ACTION_SCREEN_OFF)) {
				myService.sendBroadcast(new Intent("cn.ralvitor.ecalendar.ladies_ACTION_ETOUCH_WIDGET_SCREEN_OFF"));
			} else if (action.equals("cn.ralvitor.ecalendar.ladies_CN.ETOUCH.ECALENDAR.OPEN_OR_CLOSE_AUTO_LOCATION")) {
				myService.checkAutoLocation();
			} else if (Intent.ACTION_TIME_CHANGED.equals(action)) {
				myService.handler.sendEmptyMessage(1);
			}
		}
	}
}
