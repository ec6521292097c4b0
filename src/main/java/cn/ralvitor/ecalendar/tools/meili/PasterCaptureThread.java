package cn.ralvitor.ecalendar.tools.meili;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;

import java.io.File;
import java.util.Date;

/**
 * 未贴图的图片的新文件保存线程
 *
 */
class PasterCaptureThread extends Thread {

	Paster paster;
	PasterCaptureThread(Paster paster){
		this.paster = paster;
	}
	@Override
	public void run() {

		// PasterHandler clears saving on message 1001. A failed save sends nothing and clears
		// saving here.
		paster.saving = true;
		Bitmap captureBitmap = paster.glImageView.getImage();
		// Copies the image into a new bitmap with the same size and config, without any sticker.
		Bitmap bitmap = Bitmap.createBitmap(captureBitmap.getWidth(), captureBitmap.getHeight(), captureBitmap.getConfig());
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
		canvas.drawBitmap(captureBitmap, 0, 0, paint);
		canvas.save(Canvas.ALL_SAVE_FLAG);
		canvas.restore();
		long currentTime = new Date().getTime();
		File file = new File(paster.imagePath);
		String path = file.getAbsolutePath();
		// Naming works as in PasterMergeThread: current millis plus the old extension, in the same
		// folder. If the file name has no dot, the new name has no extension.
		String dirName = path.substring(0, path.lastIndexOf("/") + 1);
		String name = file.getName();
		String ext = name.lastIndexOf(".") >= 0 ? name.substring(name.lastIndexOf(".")) : "";
		String newPath = dirName + String.valueOf(currentTime) + ext;
		if (Paster.saveBitmap(bitmap, newPath)) {
			paster.imagePath = newPath;
			paster.uiHandler.sendEmptyMessage(1001);
		} else {
			paster.saving = false;
		}

	}
}
