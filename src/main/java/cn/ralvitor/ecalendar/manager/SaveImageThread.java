/*
 * Background thread that inserts a bitmap into the system image store, asks the media scanner to
 * index the resulting file, and then posts a success or failure toast to the UI thread. It must
 * run off the UI thread because the insert does disk I/O.
 */
package cn.ralvitor.ecalendar.manager;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;

final class SaveImageThread extends Thread{
	final Activity activity;
	final Bitmap bitmap;
	
	SaveImageThread(Activity activity, Bitmap bitmap) {
		super();
		this.activity = activity;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		super.run();
		
		try {
			String url = MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, "", "") ;
			// The media-scan broadcast is sent only when a file path can be resolved from the
			// returned URI.
			String filePath = AppUtils.getPathFromUri(activity, Uri.parse(url));
			if(!TextUtils.isEmpty(filePath)){
				Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				Uri uri = Uri.fromFile(new File(filePath));
				intent.setData(uri);
				activity.sendBroadcast(intent);
			}

			// The success toast is shown even when no file path was found, as long as nothing
			// threw.
			this.activity.runOnUiThread(new SaveImageSuccessRunnable(this));
		} catch (Exception e) {
			e.printStackTrace();
			this.activity.runOnUiThread(new SaveImageFailureRunnable(this));
		}
	}
}
