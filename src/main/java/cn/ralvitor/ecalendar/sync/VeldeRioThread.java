/*
 * Reads the VELDERIO token map off the main thread. When one exists, a RenrenLoginRunnable posted
 * to the activity's handler starts the login there; a null token does nothing.
 */
package cn.ralvitor.ecalendar.sync;

import cn.ralvitor.ecalendar.sync.account.SNSTokenManager;

import java.util.HashMap;

/**
 * 在后台读取人人token，取到后回主线程登录
 */
class VeldeRioThread extends Thread{

	final RegistAndLoginActivity activity;
	VeldeRioThread(RegistAndLoginActivity activity)
	{
		this.activity=activity;
	}
	@Override
	public void run() {
		super.run();
		HashMap<String, String> token = activity.snsTokenManager
				.getToken(SNSTokenManager.VELDERIO);
		if (token != null) {
			activity.handler.post(new RenrenLoginRunnable(
								this,token));
		}
	}
}
