/*
 * Captures the screen, a view group or a web view into a bitmap and writes it as a file under the
 * temp cache directory. Each public method renders first and then hands the bitmap to
 * BitmapSaveThread, so the file is written after the method returns. The handler variant also
 * stores a handler and message code in static fields shared by all callers, and later calls
 * overwrite earlier ones.
 */
package cn.ralvitor.ecalendar.common;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.graphics.Rect;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import cn.ralvitor.ecalendar.manager.AppUtils;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ScreenShotUtil {
	static Handler callbackHandler;
	static int messageWhat;

	/**
	 * Names the file by the current time in milliseconds and returns that path at once, even when
	 * rendering gave null and nothing will be written.
	 */
	public static String captureViewGroup(ViewGroup vg) {
		String path = CachePaths.tempCacheDir + "" + System.currentTimeMillis() + ".jpg";
		saveBitmap(renderViewGroup(vg), path);
		return path;
	}

	public static String captureWebView(WebView wv) {
		String path = CachePaths.tempCacheDir + "" + System.currentTimeMillis() + ".jpg";
		saveBitmap(renderWebView(wv), path);
		return path;
	}

	public static void captureActivity(Activity activity) {
		// Fixed name, so each capture overwrites the previous shot.jpg.
		String path = CachePaths.tempCacheDir + "shot.jpg";
		saveBitmap(cropDecorView(activity), path);
	}

	public static void captureActivityWithHandler(Activity activity, Handler handler, int what) {
		callbackHandler = null;
		String path = CachePaths.tempCacheDir + "shot.jpg";
		// Replaces any earlier handler and code in the static fields before the save starts.
		callbackHandler = handler;
		messageWhat = what;
		saveBitmap(cropDecorView(activity), path);
	}

	// Writes the bitmap to the given path on a background thread
	private static void saveBitmap(Bitmap bitmap, String path) {
		if (bitmap != null) {
			new BitmapSaveThread(path, bitmap).start();
		}
	}

	/**
	 * Copies the decor view's drawing cache without the status bar rows, whose height is the top
	 * of the visible display frame. With a 1920-row cache and a frame top of 72, rows 72 to 1919
	 * give a 1848-row bitmap. The cache is destroyed and recycled after copying, and null comes
	 * back when there is no decor view or no cache.
	 */
	private static Bitmap cropDecorView(Activity activity) {
		View decorview = activity.getWindow().getDecorView();
		Bitmap bitmap = null;
		if (decorview != null) {
			decorview.setDrawingCacheEnabled(true);
			decorview.buildDrawingCache();
			Bitmap cachebitmap = decorview.getDrawingCache();
			if (cachebitmap != null) {
				Rect frame = new Rect();
				activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
				int statusBarHeight = frame.top;

				int width = activity.getWindowManager().getDefaultDisplay().getWidth();
				int height = activity.getWindowManager().getDefaultDisplay().getHeight();
				bitmap = Bitmap.createBitmap(cachebitmap, 0, statusBarHeight, width, cachebitmap.getHeight() - statusBarHeight);
				decorview.destroyDrawingCache();
				cachebitmap.recycle();
			}
		}
		return bitmap;
	}

	/**
	 * Draws the group at its current width and height into an ARGB_8888 bitmap. If the file write
	 * fails, saved stays false and null is returned instead of a reloaded image.
	 */
	private static Bitmap renderViewGroup(ViewGroup vg) {
		Bitmap bitmap = null;
		if (vg != null) {
			int height = vg.getHeight();
			bitmap = Bitmap.createBitmap(vg.getWidth(), height, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			vg.draw(canvas);
		}
		if (bitmap == null) {
			return null;
		}

		// The drawing is saved to vgshot.jpg and reloaded through ImageCompressor with limits 720
		// and 1920. The full-size bitmap is recycled in between.
		String path = CachePaths.tempCacheDir + "vgshot.jpg";
		boolean saved = false;
		try {
			FileOutputStream out = new FileOutputStream(path);
			if (out != null) {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 70, out);
				out.flush();
				out.close();
				saved = true;
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
		return saved ? new ImageCompressor().decodeBitmap(path, 720, 1920) : null;
	}

	/**
	 * Renders the web view's captured picture at its own size, and returns null when either
	 * dimension is zero or less because no bitmap is created then.
	 */
	private static Bitmap renderWebView(WebView wv) {
		Bitmap bitmap = null;
		if (wv != null) {
			Picture p = wv.capturePicture();
			int width = p.getWidth();
			int height = p.getHeight();
			AppUtils.log("takeScreenShotView width::" + width + "height::" + height);
			if (width > 0 && height > 0) {
				bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(bitmap);
				p.draw(canvas);
			}

		}
		return bitmap;
	}

}
