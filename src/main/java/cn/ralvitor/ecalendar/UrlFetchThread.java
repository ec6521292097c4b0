/*
 * Uploads the image at fragment.coverPath off the main thread. On success, it stores the returned
 * address in coverUrl and posts message 1010 to uiHandler.
 */
package cn.ralvitor.ecalendar;

import cn.ralvitor.ecalendar.manager.ApiRequest;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

class UrlFetchThread extends Thread {
	final UserCenterFragment fragment;
	UrlFetchThread(UserCenterFragment fragment) {
		this.fragment = fragment;
	}
	public void run() {
		super.run();
		try {
			ApiRequest api = new ApiRequest(fragment.appContext);
			JSONObject obj = api.uploadImage(fragment.coverPath, false);
			if (obj.has("status")) {
				// Success needs status equal to the string "1000" plus a url field; any other
				// reply sends no message.
				if ("1000".equals(obj.getString("status")) && obj.has("url")) {
					fragment.coverUrl = obj.getString("url");
					fragment.uiHandler.sendEmptyMessage(1010);
				}
			}
		} catch (JSONException e) {
			// Parse and I/O errors are printed, and the UI gets no message in those cases either.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
