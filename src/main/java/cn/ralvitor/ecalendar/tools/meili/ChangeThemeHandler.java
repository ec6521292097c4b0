/*
 * Handler for ChangeThemeActivity: message 1000 sets RegistAndLoginActivity.wxLoginPending and
 * then finishes the activity, and any other message code is ignored.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.os.Handler;
import android.os.Message;

import cn.ralvitor.ecalendar.sync.RegistAndLoginActivity;

class ChangeThemeHandler extends Handler {
	final ChangeThemeActivity activity;

	ChangeThemeHandler(ChangeThemeActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1000:
			RegistAndLoginActivity.wxLoginPending = true;
			activity.finish();
			break;
				
		}
	}
}
