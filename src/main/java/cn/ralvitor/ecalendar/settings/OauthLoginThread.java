/*
 * Performs the OAuth login on a worker thread, away from the UI thread, using loginUtils. Only a
 * non-null result with status "1000" sends message 1 to refreshHandler; every other outcome sends
 * nothing.
 */
package cn.ralvitor.ecalendar.settings;

import cn.ralvitor.ecalendar.bean.SynLoginBean;

class OauthLoginThread extends Thread {
	final BindSNSActivity activity;
	final int type;
	final String accessToken;
	final String tokenSecret;

	OauthLoginThread(BindSNSActivity activity, int type, String accessToken,
			String tokenSecret) {
		super();
		this.activity = activity;
		this.type = type;
		this.accessToken = accessToken;
		this.tokenSecret = tokenSecret;
	}

	@Override
	public void run() {
		SynLoginBean synLoginBean = activity.loginUtils.loginWithOauth(type,
				accessToken, tokenSecret);
		if (synLoginBean != null && synLoginBean.status.equals("1000")) {
			activity.refreshHandler.sendEmptyMessage(1);
		}
	};
}
