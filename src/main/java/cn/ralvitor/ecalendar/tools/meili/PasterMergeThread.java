package cn.ralvitor.ecalendar.tools.meili;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.drawable.BitmapDrawable;

import java.io.File;
import java.util.Date;

/**
 * 贴图融合新文件保存线程
 *
 */
class PasterMergeThread extends Thread {

	Paster paster;
	PasterMergeThread(Paster paster){
		this.paster = paster;
	}
	@Override
	public void run() {
		// PasterHandler clears saving on message 1001. If saveBitmap fails, no message is sent and
		// saving stays true.
		paster.saving = true;
		int w = paster.glImageView.getWidth();
		int h = paster.glImageView.getHeight();
		long currentTime = new Date().getTime();
		File file = new File(paster.imagePath);
			String path = file.getAbsolutePath();
			// The new file sits in the same folder, named with the current millis and the old
			// extension. For example, /a/b/photo.jpg becomes /a/b/<millis>.jpg. If the file name has
			// no dot, the new name has no extension.
			String dirName = path.substring(0, path.lastIndexOf("/") + 1);
			String name = file.getName();
			String ext = name.lastIndexOf(".") >= 0 ? name.substring(name.lastIndexOf(".")) : "";
			String newPath = dirName + String.valueOf(currentTime) + ext;
			Bitmap orgBitmap = paster.glImageView.getImage();
			Bitmap effectBitmap = ((BitmapDrawable) paster.imageEffectView.getDrawable()).getBitmap();
			// The merged bitmap keeps the original size and config. The sticker is drawn on top
			// using the effect view's current matrix.
			Bitmap bitmapMerge = Bitmap.createBitmap(orgBitmap.getWidth(), orgBitmap.getHeight(), orgBitmap.getConfig());
			Canvas canvas = new Canvas(bitmapMerge);
			canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
			Paint paint = new Paint();
			paint.setAntiAlias(true);
			canvas.drawBitmap(orgBitmap, 0, 0, paint);
			canvas.drawBitmap(effectBitmap, paster.imageEffectView.getCurrentMatrix(), paint);
			// imagePath switches to the new file only after a successful save.
			if (Paster.saveBitmap(bitmapMerge, newPath)) {
				paster.imagePath = newPath;
				paster.uiHandler.sendEmptyMessage(1001);
			}

	}


}
