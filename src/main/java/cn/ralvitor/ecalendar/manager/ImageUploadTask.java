/*
 * Uploads one image on its own thread and reports the outcome through an optional callback. The
 * upload kind picks the ApiRequest call. A JSON reply with status "1000" yields the url plus
 * optional width and height. A null reply, any other status, or a JSON or IO failure reports
 * onError instead.
 */
package cn.ralvitor.ecalendar.manager;

import cn.ralvitor.ecalendar.tools.chat.UploadCallBack;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

class ImageUploadTask extends Thread {

	final UploadCallBack callback;
	final ApiRequest fetcher;
	final String imageUrl;
	final int type;

	ImageUploadTask(ApiRequest apiRequest, int uploadType, String url,
			UploadCallBack back) {
		this.fetcher = apiRequest;
		this.type = uploadType;
		this.imageUrl = url;
		this.callback = back;
	}

	@Override
	public void run() {
		super.run();
		try {
			JSONObject obj = null;
			// Only type 1 (chat image) and type 2 (avatar) send a request; any other value leaves
			// obj null and ends in onError.
			if (type == 1)
			{
				obj = fetcher.uploadChatImage(imageUrl, false);
			} else if (type == 2)
			{
				obj = fetcher.uploadAvatar(imageUrl, false);
			}
			if (obj != null && obj.has("status")
					&& obj.getString("status").equals("1000")) {
				String path = obj.getString("url");
				String h = obj.has("h") ? obj.getString("h") : "";
				String w = obj.has("w") ? obj.getString("w") : "";
				if (callback != null)
					callback.onSuccess(path, w, h);
			} else {
				if (callback != null)
					callback.onError();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			if (callback != null)
				callback.onError();
		} catch (IOException e) {
			e.printStackTrace();
			if (callback != null)
				callback.onError();
		}
	}

}
