/*
 * Handler tied through its no-argument constructor to the creating thread's Looper, holding an
 * AddHealthActivity reference; incoming messages get the default Handler processing.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.os.Handler;
import android.os.Message;

class AddHealthHandler extends Handler {
	
	final AddHealthActivity activity;
	
	AddHealthHandler(AddHealthActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		int status = msg.what;
	}
}
