package cn.ralvitor.ecalendar.manager;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

import cn.ralvitor.ecalendar.common.CachePaths;

/**
 * Fetches images over URLConnection (so the JVM's http.proxyHost/http.proxyPort apply) into
 * files under a cache directory, decodes them with BitmapFactory and keeps the bitmaps in memory
 * by URL.
 */
public class UrlImageLoader {
	private final String dir;
	private final BitmapLruCache memoryCache = new BitmapLruCache(8 * 1024 * 1024);
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public UrlImageLoader() {
		this(CachePaths.iconDir);
	}

	/** dir ends with a separator; file names are appended to it. */
	public UrlImageLoader(String dir) {
		this.dir = dir;
	}

	/**
	 * Returns the bitmap at once when it is in memory. Otherwise returns null and loads it on a
	 * worker thread, from the file named by the URL's hash or else the network, then hands it to
	 * callback on the main thread. A failed load calls nothing.
	 */
	public Bitmap load(final String url, final ImageLoadCallback callback) {
		Bitmap bitmap = memoryCache.get(url);
		if (bitmap == null) {
			new Thread() {
				@Override
				public void run() {
					final Bitmap loaded = decode(url, download(url, Integer.toHexString(url.hashCode())));
					if (loaded != null) {
						mainHandler.post(new Runnable() {
							@Override
							public void run() {
								callback.onBitmapLoaded(loaded, url);
							}
						});
					}
				}
			}.start();
		}
		return bitmap;
	}

	/**
	 * Loads a user's picture on the calling thread. Its file is named by uid and fetched again
	 * whenever the URL is not in memory, so a changed picture shows; when the fetch fails the
	 * user's last file is used. Returns null when there is none.
	 */
	public Bitmap load(String url, String uid) {
		Bitmap bitmap = memoryCache.get(url);
		if (bitmap == null) {
			String path = dir + "u" + uid;
			fetch(url, path);
			bitmap = decode(url, path);
		}
		return bitmap;
	}

	/**
	 * Returns dir + name, fetching url into that file first when it is not there yet; null when
	 * the fetch fails. Runs on the calling thread.
	 */
	public String download(String url, String name) {
		String path = dir + name;
		return new File(path).exists() || fetch(url, path) ? path : null;
	}

	/** Drops the bitmaps held in memory; files stay. */
	public void release() {
		memoryCache.evictAll();
	}

	private Bitmap decode(String url, String path) {
		Bitmap bitmap = path == null ? null : BitmapFactory.decodeFile(path);
		if (bitmap != null) {
			memoryCache.put(url, bitmap);
		}
		return bitmap;
	}

	/** Writes url to path through a temporary file, so a failed fetch leaves an old file whole. */
	private static boolean fetch(String url, String path) {
		File file = new File(path);
		File temp = new File(path + "." + Thread.currentThread().getId() + ".tmp");
		file.getParentFile().mkdirs();
		try {
			URLConnection conn = new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			InputStream in = conn.getInputStream();
			try {
				OutputStream out = new FileOutputStream(temp);
				try {
					byte[] buffer = new byte[8192];
					int n;
					while ((n = in.read(buffer)) != -1) {
						out.write(buffer, 0, n);
					}
				} finally {
					out.close();
				}
			} finally {
				in.close();
			}
			return temp.renameTo(file);
		} catch (IOException e) {
			e.printStackTrace();
			temp.delete();
			return false;
		}
	}
}
