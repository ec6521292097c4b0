package cn.ralvitor.ecalendar.download;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.common.CachePaths;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches url into the app's root folder, under fileName or else the URL's last path segment.
 */
class DownloadThread extends Thread {
	final Context context;
	final int id;
	final boolean showNotification;
	final String fileName;
	final String url;
	final DownloadListener listener;

	DownloadThread(Context context, int id, boolean showNotification, String fileName, String url,
			DownloadListener listener) {
		this.context = context;
		this.id = id;
		this.showNotification = showNotification;
		this.fileName = fileName;
		this.url = url;
		this.listener = listener;
	}

	@Override
	public void run() {
		String name = TextUtils.isEmpty(fileName) ? Uri.parse(url).getLastPathSegment() : fileName;
		File file = new File(CachePaths.rootDir, TextUtils.isEmpty(name) ? "download.apk" : name);
		try {
			file.getParentFile().mkdirs();
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				conn.disconnect();
				listener.onFail(id);
				return;
			}
			listener.onStart(id, conn.getContentLength());
			InputStream in = null;
			FileOutputStream out = null;
			try {
				in = conn.getInputStream();
				out = new FileOutputStream(file);
				byte[] buf = new byte[8192];
				long done = 0, reported = 0;
				int n;
				while ((n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
					done += n;
					// Reported every 64 KB, so the main thread is not flooded.
					if (done - reported >= 65536) {
						listener.onProgress(id, done);
						reported = done;
					}
				}
			} finally {
				try {
					if (out != null) {
						out.close();
					}
				} finally {
					try {
						if (in != null) {
							in.close();
						}
					} finally {
						conn.disconnect();
					}
				}
			}
			listener.onFinish(id, file.getPath());
		} catch (Exception e) {
			e.printStackTrace();
			file.delete();
			listener.onFail(id);
		}
	}
}
