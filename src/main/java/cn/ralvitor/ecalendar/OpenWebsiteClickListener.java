/*
 * Dialog button handler that opens a fixed web address in whichever activity handles ACTION_VIEW.
 * The button that was pressed is ignored, and NEW_TASK starts the view as its own task.
 */
package cn.ralvitor.ecalendar;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class OpenWebsiteClickListener implements DialogInterface.OnClickListener {

	final EcalendarHealthHandler handler;

	OpenWebsiteClickListener(EcalendarHealthHandler handler) {
		this.handler = handler;
	}

	public void onClick(DialogInterface dialog, int which) {
		Uri u2 = Uri.parse("http://www.app.example");
		Intent it = new Intent(Intent.ACTION_VIEW, u2);
		it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		handler.activity.startActivity(it);
	}
}
