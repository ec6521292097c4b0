/*
 * Runs on the activity's handler thread and starts third-party login type 3 with the access token
 * and user id entries of the token map.
 */
package cn.ralvitor.ecalendar.sync;

import java.util.HashMap;

@SuppressWarnings("unchecked")
class RenrenLoginRunnable implements Runnable{
	final HashMap token;
	final VeldeRioThread parentThread;
	RenrenLoginRunnable(VeldeRioThread parentThread,HashMap token)
	{
		this.parentThread=parentThread;
		this.token=token;
	}
	@Override
	public void run()
	{
		parentThread.activity.startThirdPartyLogin(
				3,
				(String) token.get("Ren_access_token"),
				(String) token.get("Ren_user_id"));
	}
}
