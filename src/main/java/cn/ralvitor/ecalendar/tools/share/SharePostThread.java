/*
 * Runs one share request on its own thread and posts its result code to the manager's handler.
 * With no network it sends 1010 at once. Otherwise the platform name picks Sina or QQ, and the
 * existence of the file at owner.iconUrl picks a picture upload or a text post. The picture paths
 * and the QQ text path post their own messages; the Sina text path classifies the reply here and
 * writes owner.statusCode.
 */
package cn.ralvitor.ecalendar.tools.share;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.manager.ApiClient;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import org.common.net.NetworkUtils;

/**
 * Performs one share request off the calling thread. platform is the platform name passed to
 * ShareManager.share.
 */
class SharePostThread extends Thread {
	final ShareManager owner;
	final Context context;
	final String content;
	final String platform;

	/**
	 * Captures its arguments once; the picture path is read from the owner when run starts.
	 */
	SharePostThread(final ShareManager owner, final Context context, final String content, final String platform) {
		this.owner = owner;
		this.context = context;
		this.content = content;
		this.platform = platform;
	}

	@Override
	public void run() {
		// Looper.loop() blocks until the looper is quit. It is quit safely just before, so the
		// thread runs what was posted to it and then ends.
		Looper.prepare();
		ApiClient requestManager = ApiClient.getInstance(context);
		Map<String, String> params = new LinkedHashMap<String, String>();
		// With no network, neither platform is tried and only 1010 is sent.
		if (!NetworkUtils.isNetworkAvailable(context)) {
			owner.handler.sendEmptyMessage(1010);

		} else {
			Message msg = new Message();
			// owner.iconUrl must not be null, because new File(null) throws; a path that does not
			// exist leads to a text-only post.
			File file = new File(owner.iconUrl);
			String statuses = content;
			// Matching is exact and case-sensitive; any platform other than "SINA" or "TENCENT"
			// posts nothing and the thread just ends.
			if (platform.equals("SINA")) {
				msg.arg1 = 1111;
				msg.obj = content;

				SharedPreferences sina = context.getSharedPreferences("EvteRio", Context.MODE_PRIVATE);
				// A missing token becomes "", and the post is sent anyway.
				String token = sina.getString("Sina_access_token", ""); // 新浪接口

				params.put("status", statuses);
				params.put("access_token", token);
				try {
					if (file.exists()) {
						owner.postWeiboPicture(token, statuses, file.getAbsolutePath());
					} else {
						// The substring checks run before the empty check, so a null result throws
						// in contains and is caught as 1010; an empty string gives 1011 and any
						// other unmatched reply gives 1005.
						String result = requestManager.requestApi("https://api.weibo.com/2/statuses/update.json", params);
						if (result.contains("created_at") && result.contains("id") && result.contains("user")) {
							owner.statusCode = 1000;
						} else if (result.contains("error") && result.contains("repeat content!") && result.contains("20019")) {
							owner.statusCode = 1008;
						} else if (result.contains("error") && result.contains("error_code") && result.contains("20012")) {
							owner.statusCode = 20012;
						} else if (TextUtils.isEmpty(result)) {
							owner.statusCode = 1011;
						} else {
							owner.statusCode = 1005;
						}
						msg.what = owner.statusCode;
						owner.handler.sendMessage(msg);
					}
				} catch (Exception e) {
					owner.handler.sendEmptyMessage(1010);
					e.printStackTrace();
				}
			}
			if (platform.equals("TENCENT")) {// 腾讯微博分享
				msg.arg1 = 2222;
				if (file.exists()) {
					owner.postQqPicture(content, file.getAbsolutePath());
				} else {
					owner.postQqStatus(content);
				}
			}
		}
		Looper.myLooper().quitSafely();
		Looper.loop();
	}
}
