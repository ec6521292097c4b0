/*
 * Applies user-level updates that the login-time upload posts to the manager's handler; only
 * message what 0 is acted on.
 */
package cn.ralvitor.ecalendar.manager;

import android.os.Handler;
import android.os.Message;

class LoginTimeHandler extends Handler {

	final LoginTimeManager manager;

	LoginTimeHandler(LoginTimeManager manager) {
		this.manager = manager;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			// 更新用户等级
			if (msg.arg1 > 0) {
				AppUtils.setUserLevel(msg.arg1);
			} else {
				int curLev = AppUtils.getUserLevel(manager.context);
				AppUtils.setUserLevel(curLev + 1);
			}
			break;
		default:
			break;
		}
	}
}
