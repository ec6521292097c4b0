/*
 * Reads the CYVITRA token map off the main thread. When one exists, it posts a BaiduLoginRunnable
 * to the activity's handler so the login starts there; a null token does nothing.
 */
package cn.ralvitor.ecalendar.sync;

import cn.ralvitor.ecalendar.sync.account.SNSTokenManager;

import java.util.HashMap;

/**
 * 登陆百度第三方帐号
 */
class CyviTraThread extends Thread{
	final RegistAndLoginActivity activity;
	CyviTraThread(RegistAndLoginActivity activity)
	{
		this.activity=activity;
	}
	@Override
	public void run() {
		super.run();
		HashMap<String, String> token = activity.snsTokenManager
				.getToken(SNSTokenManager.CYVITRA);
		if (token != null)
			activity.handler.post(new BaiduLoginRunnable(this,token));
	}
}
