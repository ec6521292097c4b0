package cn.ralvitor.ecalendar.common;

import android.graphics.Bitmap;

import java.io.FileOutputStream;

/**
 * Writes the bitmap as JPEG (quality 70) to path and recycles it. When a caller of
 * captureActivityWithHandler waits, its handler then gets messageWhat with the path.
 */
class BitmapSaveThread extends Thread {
	final String path;
	final Bitmap bitmap;

	BitmapSaveThread(String path, Bitmap bitmap) {
		this.path = path;
		this.bitmap = bitmap;
	}

	public void run() {
		try {
			new java.io.File(path).getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(path);
			try {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 70, out);
				out.flush();
			} finally {
				out.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		bitmap.recycle();
		if (ScreenShotUtil.callbackHandler != null) {
			ScreenShotUtil.callbackHandler.obtainMessage(ScreenShotUtil.messageWhat, path).sendToTarget();
		}
	}
}
