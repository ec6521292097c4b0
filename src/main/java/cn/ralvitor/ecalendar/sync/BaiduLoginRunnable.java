/*
 * Runs on the activity's handler thread and starts third-party login type 4 with the access token
 * and uid entries of the token map.
 */
package cn.ralvitor.ecalendar.sync;

import java.util.HashMap;

@SuppressWarnings("unchecked")
class BaiduLoginRunnable implements Runnable{
	final HashMap token;
	final CyviTraThread parentThread;
	BaiduLoginRunnable(CyviTraThread parentThread,HashMap token)
	{
		this.parentThread=parentThread;
		this.token=token;
	}
	@Override
	public void run()
	{
		parentThread.activity.startThirdPartyLogin(
				4,
				(String) token.get("Baidu_access_token"),
				(String) token.get("Baidu_uid"));
	}	
}
