/*
 * Posts a status, with or without a picture, to Sina Weibo or QQ Weibo, and turns each server
 * reply into a result code for the UI. startShare stores the content, platform, picture path,
 * notification flag and sync id in fields, then share starts a SharePostThread that calls
 * postWeiboPicture, postQqPicture or postQqStatus, or the text API directly. Each path sends a
 * Message to the handler: what is a result code (1000 success, 1005, 1008, 1010, 1011, 20012) and
 * arg1 tags the platform (1111 Sina, 2222 QQ). ShareManagerHandler then reads the shared fields to
 * pick a toast or a failure notification and to call the listener. startShare must run before any
 * post method, because it sets requestManager and qqAccount.
 */
package cn.ralvitor.ecalendar.tools.share;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.manager.ApiClient;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.sync.oauth.QqOAuth;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.FormBodyPart;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareManager {

	/**
	 * Application context from the constructor; used for resources, notifications and the API
	 * clients.
	 */
	Context context;
	private String content, platform;
	ShareListener listener;
	/**
	 * Last result code that a QQ post derived from the reply's "msg" field.
	 */
	private int resultCode = 0;
	/**
	 * Last Sina result code; written by postWeiboPicture and by SharePostThread's text path.
	 */
	int statusCode = 0;
	/**
	 * When true, the handler shows failures as notifications instead of toasts, and deletes the
	 * delayed share on success.
	 */
	boolean showNotification = false;
	/**
	 * Grows by one per failure notification, so each one gets its own notification id and
	 * PendingIntent request code.
	 */
	private int notificationId = 0;
	private Toast toast = null;
	ProgressDialog progressDialog = null;
	/**
	 * Shared instance built on the first getInstance call; later calls return it and ignore their
	 * context argument.
	 */
	public static ShareManager instance = null;// 自己的实例对象
	String iconUrl;
	private ApiClient requestManager;
	private QqOAuth qqAccount;
	String syncId;

	/**
	 * Lazily creates the shared instance; the first caller's context decides which application
	 * context it holds.
	 */
	public static ShareManager getInstance(Context context) {
		if (instance == null) {// 如果为空则进入
			instance = new ShareManager(context);
		}
		return instance;
	}

	public ShareManager(Context context) {
		// Keeps the application context instead of the caller's, so the long-lived instance holds
		// no reference to an activity.
		this.context = context.getApplicationContext();
	}

	/**
	 * Handler() binds to the looper of the thread that builds this object, so ShareManager must be
	 * built on a looper thread such as the main thread; results posted from the worker thread are
	 * handled there.
	 */
	Handler handler = new ShareManagerHandler(this);

	/**
	 * SharePostThread compares platform with "SINA" and "TENCENT" to pick the platform.
	 */
	public void share(final Context context, final String text,
			final String platform) {
		// The thread does the network work, so this returns at once; results come back only
		// through the handler.
		new SharePostThread(this, context, text, platform).start();// 启动线程调用分享的方法
	}

	/**
	 * 显示分享失败的通知
	 */
	final void showFailureNotification(String title, String text) {
		// Callers pass "" for most codes, so the notification falls back to the content stored by
		// startShare.
		if (TextUtils.isEmpty(text)) {
			text = content;
		}
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification(
				R.drawable.icon_launcher_e, title,
				System.currentTimeMillis());
		// Auto-cancel removes the notification once the user taps it.
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		Intent notificationIntent = new Intent(context, ShareToSnsActivity.class);
		notificationIntent.putExtra("sendByWhat", platform);
		// Cuts the text from its last '@' onward, e.g. "nice day @bob" becomes "nice day "; an '@'
		// at index 0 is kept, since only indexes above 0 count.
		int lastIndex = text.lastIndexOf("@");
		if (lastIndex > 0) {
			text = text.substring(0, lastIndex);
		}
		notificationIntent.putExtra("context", text);
		notificationIntent.putExtra("icon_url",iconUrl);
		notificationIntent.putExtra("contentId", "");
		// NEW_TASK is needed because the activity starts from a notification, outside any activity
		// task.
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Using notificationId as the request code keeps each PendingIntent distinct, so
		// FLAG_UPDATE_CURRENT does not overwrite the extras of an earlier failure.
		PendingIntent pendingIntent = PendingIntent.getActivity(context,
				notificationId, notificationIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		// The title argument becomes only the ticker text passed to the Notification constructor;
		// the expanded view shows this fixed line and an empty body.
		notification.setLatestEventInfo(
				context,
				"您有一条微博发送失败，请重发！",
				"",
				pendingIntent);
		notificationManager.notify(notificationId, notification);
		notificationId++;
	}

	/**
	 * Sends the text through ApiClient and maps the JSON reply: "msg" equal to "ok" gives 1000,
	 * any other non-empty "msg" gives 1011, and an empty reply or non-JSON text gives 1010.
	 */
	void postQqStatus(String text) {
		Message msg = new Message();
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("content", text);
		// qqAccount is null until startShare has run.
		params.put("access_token", qqAccount.getAccessToken());
		params.put("oauth_consumer_key", "YOUR_QQ_APP_ID");
		params.put("openid", qqAccount.getOpenId());
		String response = requestManager.requestApi(
				"https://graph.qq.com/t/add_t", params);

		if (!TextUtils.isEmpty(response)) {

			try {
				JSONObject json = new JSONObject(response);
				String result = json.optString("msg");
				// When the reply has no "msg", what stays 0 and the message falls to the handler's
				// default branch, so no result is shown and the listener is not called.
				if (!TextUtils.isEmpty(result)) {
					if (result.equals("ok")) {
						resultCode = 1000;
					} else {
						resultCode = 1011;
					}
					msg.what = resultCode;
					msg.arg1 = 2222;
				}
				handler.sendMessage(msg);
			} catch (JSONException e) {
				handler.sendEmptyMessage(1010);
				e.printStackTrace();
			}
		} else {
			handler.sendEmptyMessage(1010);
		}
	}

	/**
	 * Same result mapping as postQqStatus, and a non-200 status also gives 1010. An IOException
	 * during the upload also gives 1010.
	 */
	final void postQqPicture(String text, String path) {
		// Builds a multipart POST with Apache HttpClient; the text fields go first, then the
		// picture.
		try {
			HttpPost httpPost = new HttpPost(
					"https://graph.qq.com/t/add_pic_t");
			Message msg = new Message();
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("content", text));
			params.add(new BasicNameValuePair("access_token", qqAccount
					.getAccessToken()));
			params.add(new BasicNameValuePair("oauth_consumer_key", "YOUR_QQ_APP_ID"));
			params.add(new BasicNameValuePair("openid", qqAccount.getOpenId()));
			MultipartEntity mpEntity = new MultipartEntity();
			// Each field becomes a UTF-8 string part, so Chinese content keeps its encoding.
			for (NameValuePair param : params) {
				StringBody body = new StringBody(param.getValue(),
						Charset.forName("UTF-8"));
				mpEntity.addPart(new FormBodyPart(param.getName(), body));
			}

			File file = new File(path);
			// The picture is sent as the "pic" part and is always declared image/png, whatever the
			// file's real type.
			FileBody formBody = new FileBody(file, "image/png", "UTF-8");
			mpEntity.addPart(new FormBodyPart("pic", formBody));
			httpPost.setEntity(mpEntity);

			HttpClient httpClient = new DefaultHttpClient();
			HttpResponse response = httpClient.execute(httpPost);

			if (response.getStatusLine().getStatusCode() == 200) {
				String result = EntityUtils.toString(response.getEntity());

				if (!TextUtils.isEmpty(result)) {
					try {
						JSONObject json = new JSONObject(result);
						String replyMsg = json.optString("msg");
						if (!TextUtils.isEmpty(replyMsg)) {
							if (replyMsg.equals("ok")) {
								resultCode = 1000;
							} else {
								resultCode = 1011;
							}
							msg.what = resultCode;
							msg.arg1 = 2222;
						}
						handler.sendMessage(msg);
					} catch (JSONException e) {
						handler.sendEmptyMessage(1010);
						e.printStackTrace();
					}
				} else {
					handler.sendEmptyMessage(1010);
				}
			} else {
				handler.sendEmptyMessage(1010);
			}

		} catch (FileNotFoundException e) {
			handler.sendEmptyMessage(1010);
			e.printStackTrace();
		} catch (IOException e) {
			handler.sendEmptyMessage(1010);
			e.printStackTrace();
		}
	}

	/**
	 * 直接通过HTTP协议提交数据到服务器,实现上传图片功能
	 * 
	 * @param token
	 *            新浪访问令牌
	 * @param status
	 *            微博内容
	 * @param path
	 *            上传图片路径
	 */
	void postWeiboPicture(final String token, String status,
			final String path) {
		// The boundary marks where each part ends, so it must not occur inside the token, status
		// or file bytes.
		String BOUNDARY = "---------------------------7d4a6d158c9"; // 数据分隔线
		String actionUrl = "https://upload.api.weibo.com/2/statuses/upload.json";

		HttpURLConnection conn = null;
		OutputStream os = null;
		FileInputStream fs = null;
		try {
			URL url = new URL(actionUrl);
			conn = (HttpURLConnection) url.openConnection();
			// Connect and read each time out after 5000 ms; a timeout throws and ends in the catch
			// below as 1011.
			conn.setConnectTimeout(5 * 1000);
			conn.setReadTimeout(5 * 1000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.setUseCaches(false);

			// 以下是用于上传参数
			StringBuffer sb = new StringBuffer();

			sb.append("--").append(BOUNDARY).append("\r\n");
			sb.append("Content-Disposition: form-data; name=\"access_token\"")
					.append("\r\n").append("\r\n");
			sb.append(token + "\r\n");

			sb.append("--").append(BOUNDARY).append("\r\n");
			sb.append("Content-Disposition: form-data; name=\"status\"").append(
					"\r\n").append("\r\n");
			sb.append(status + "\r\n");

			sb.append("--").append(BOUNDARY).append("\r\n");
			// The filename field carries the full local path the caller gave.
			sb.append("Content-Disposition: form-data; name=\"pic\";filename=\""
					+ path + "\"\r\n");
			sb.append("Content-Type:image/*\r\n\r\n");

			// The header part holds the user's text, so it is encoded as UTF-8; the end marker is
			// plain ASCII, so the default charset serves.
			byte[] headerData = sb.toString().getBytes("utf-8");
			StringBuffer endsb = new StringBuffer();
			endsb.append("\r\n").append("--").append(BOUNDARY).append("--\r\n");
			byte[] endData = endsb.toString().getBytes();

			conn.setRequestProperty("Content-Type",
					"multipart/form-data; boundary=" + BOUNDARY);
			conn.setRequestProperty("connection", "keep-alive");
			// 取得conn的输出流
			os = conn.getOutputStream();
			// Order matters: field parts and picture header, then file bytes, then the end
			// boundary; any other order breaks the multipart body.
			os.write(headerData);
			// 上传文件；FileInputStream
			fs = new FileInputStream(path);
			byte[] buffer = new byte[1024];
			int len = 0;
			// Copies the file in 1024-byte chunks; read returns -1 at the end of the file, which
			// stops the loop.
			while ((len = fs.read(buffer, 0, 1024)) > 0) {
				os.write(buffer, 0, len);
			}
			os.write(endData);

			os.flush();
			os.close();
			fs.close();
			InputStream is = null;
			// 读取返回数据

			if (200 == conn.getResponseCode()) {
				is = conn.getInputStream();
			} else {
				is = conn.getErrorStream();
			}
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					is, "utf-8"));
			Message msg = new Message();
			msg.arg1 = 1111;
			msg.obj = status;
			// Only the first line is read. The checks run in order, e.g. a line containing
			// "error", "repeat content!" and "20019" gives 1008, and one with "error",
			// "error_code" and "20012" gives 20012.
			String line = reader.readLine();
			if (line != null) {
				if (line.contains("created_at") && line.contains("id")
						&& line.contains("user")) {

					statusCode = 1000;
				} else if (line.contains("error")
						&& line.contains("repeat content!")
						&& line.contains("20019")) {
					statusCode = 1008;
				} else if (line.contains("error")
						&& line.contains("error_code")
						&& line.contains("20012")) {
					statusCode = 20012;
				} else {
					statusCode = 1011;
				}
			} else {
				// A reply with no line at all counts as the generic failure 1011.
				statusCode = 1011;
			}
			msg.what = statusCode;
			handler.sendMessage(msg);
			if (is != null)
				is.close();
			if (reader != null)
				reader.close();

		} catch (Exception e) {

			AppUtils.log("新浪微博Exception===》" + e.getMessage());
			statusCode = 1011;
			Message msg = new Message();
			msg.arg1 = 1111;
			msg.obj = status;
			msg.what = statusCode;
			handler.sendMessage(msg);
			e.printStackTrace();
		} finally {
			// Runs on both success and failure paths, so the streams and connection are released
			// even when an exception skipped the closes above.
			closeQuietly(os);
			closeQuietly(fs);
			if (conn != null)
				conn.disconnect();
		}
	}

	/**
	 * Closes a stream and only logs a failure to close, so cleanup in finally cannot throw; a null
	 * stream is skipped.
	 */
	private static void closeQuietly(Closeable c) {
		if (c == null)
			return;
		try {
			c.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Must be set before a result arrives, because the handler calls the listener without checking
	 * it for null.
	 */
	public void setListener(ShareListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Stores the state that the worker thread and handler read later. Nothing is posted when
	 * platform is empty. platform is handed on as the platform name, while iconUrl is the
	 * picture file path.
	 */
	public void startShare(String content, String platform, String iconUrl, boolean enabledNotify, String syncId) {
		this.showNotification = enabledNotify;
		this.syncId = syncId;
		this.content = content;
		this.platform = platform;
		this.iconUrl = iconUrl;
		// These clients must exist before share starts the thread, because postQqStatus and
		// postQqPicture read them.
		requestManager = ApiClient.getInstance(context);
		qqAccount = QqOAuth.getInstance(context);
		if (!TextUtils.isEmpty(platform)) {
			share(context, this.content, platform);
		}
	}
}
