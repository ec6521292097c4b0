/*
 * Supplies drawables for image tags when Html turns markup into text for the rich edit text.
 * getDrawable removes size suffixes from the source and resolves it to a local path. It then
 * either decodes the file through loadDrawable or returns a CenteredDrawable placeholder and
 * starts an ImageDownloadTask that fills it later. Decoded bitmaps are scaled to a fixed target
 * width and kept by path until clearCache recycles them.
 */
package cn.ralvitor.ecalendar.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Html;
import android.util.DisplayMetrics;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.manager.UrlImageLoader;
import cn.ralvitor.ecalendar.tools.notebook.ImagePathResolver;

public class RichEditImageGetter implements Html.ImageGetter {
    Context context;
    MyRichEditText editText;
    DisplayMetrics displayMetrics = null;
    UrlImageLoader imageDownloader = null;
    /**
     * With accessOrder true, iteration runs from least to most recently used. There is no size
     * limit, so entries stay until clearCache runs. The map is synchronized because download tasks
     * call loadDrawable from background threads.
     */
    private Map<String, Bitmap> bitmapCache = Collections.synchronizedMap(new LinkedHashMap<String, Bitmap>(10, 1.5f, true));
    /**
     * Built with the no-arg Handler constructor, so it runs on the looper of the thread that
     * creates this getter; ImageDownloadTask sends it message 1.
     */
    Handler handler = new ImageHandler(this);

	public RichEditImageGetter(Context context, MyRichEditText richEditText) {
		this.context = context;
		this.editText = richEditText;
	}
    
	/**
	 * Decodes a local file into a drawable scaled to the target width and reuses cached bitmaps.
	 * It returns null when an exception or OutOfMemoryError occurs before any drawable exists.
	 */
	final Drawable loadDrawable(String imgurl) {
		Drawable drawable = null;
		try {
			BitmapFactory.Options options;
			if (this.displayMetrics == null) {
				this.displayMetrics = new DisplayMetrics();
				this.displayMetrics = this.context.getResources().getDisplayMetrics();
			}
			// Target width is the screen width minus the pixel amount AppUtils.dipToPx gives for
			// 20; every image is scaled to this width.
			int screenw = this.displayMetrics.widthPixels - AppUtils.dipToPx(this.context, 20.0f);
			Bitmap bitmap = this.bitmapCache.get(imgurl);
			if (bitmap == null) {
				options = new BitmapFactory.Options();
				// This first decode reads only the image size and allocates no pixels.
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(imgurl, options);
				AppUtils.log("pic=" + options.outWidth + "x"
						+ options.outHeight + " screenw="
						+ screenw);
				options.inJustDecodeBounds = false;
				// Uses the integer width ratio as the subsample factor. For example, a 4000 px
				// wide photo with screenw 1020 gives 3, which BitmapFactory rounds down to the
				// power of two 2. Narrower images, or a failed bounds decode that reports width
				// -1, give 0, which is raised to 1.
				int i = options.outWidth / screenw;
				if (i <= 0) {
					i = 1;
				}
				options.inSampleSize = i;
				bitmap = BitmapFactory.decodeFile(imgurl, options);
				Bitmap newbmp;
				if (bitmap != null) {
					AppUtils.log("i", "MyRichEditTextImageGetter",
							"bitmap is not null");
					float width = (float) bitmap.getWidth();
					float height = (float) bitmap.getHeight();
					// Scales uniformly so the width becomes exactly screenw, and small images are
					// enlarged too. For example, a 2000x1500 decode with screenw 1020 gives sx
					// 0.51 and roughly 1020x765.
					float sx = ((float) screenw) / width;
					Matrix matrix = new Matrix();
					matrix.postScale(sx, sx);
					newbmp = Bitmap.createBitmap(bitmap, 0, 0, (int) width,
							(int) height, matrix, true);
					// Only the scaled bitmap is cached, so a later request for the same path skips
					// both decodes.
					this.bitmapCache.put(imgurl, newbmp);
					drawable = new BitmapDrawable(this.context.getResources(),
							newbmp);
				} else {
					AppUtils.log("i", "MyRichEditTextImageGetter",
							"bitmap is null");
					// A missing or undecodable file gets the loading resource instead; it is not
					// cached, so the next call tries to decode again.
					drawable = this.context.getResources().getDrawable(
							R.drawable.note_pic_loading);
				}
			} else {
				AppUtils.log("i", "MyRichEditTextImageGetter",
						"memoryCache bitmap is not null");
				drawable = new BitmapDrawable(this.context.getResources(),
						bitmap);
			}
			// Left offset used when the image is narrower than the available width
			int left = 0;
			// Centers a narrower drawable horizontally: width 600 with screenw 1020 gives left
			// 210.
			if (screenw > drawable.getIntrinsicWidth()) {
				left = (screenw - drawable.getIntrinsicWidth()) / 2;
			}
			drawable.setBounds(
					left,
					0,
					left + drawable.getIntrinsicWidth(),
					drawable.getIntrinsicHeight());
			return drawable;
		} catch (Exception e2) {
			e2.printStackTrace();
			return drawable;
		} catch (OutOfMemoryError e3) {
			e3.printStackTrace();
			return drawable;
		}
	}

    public void clearCache() {
        // Iterating a synchronizedMap requires holding its own monitor; this keeps concurrent puts
        // from the download tasks out of the loop.
        synchronized (this.bitmapCache) {
            for (Map.Entry<String, Bitmap> entry : this.bitmapCache.entrySet()) {
                Bitmap bitmap = entry.getValue();
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
            this.bitmapCache.clear();
        }
    }

    @Override
    public Drawable getDrawable(String imgurl) {
        ImagePathResolver imagePathResolver;
        String[] paths;
        CenteredDrawable centeredDrawable;
        if (this.displayMetrics == null) {
            this.displayMetrics = new DisplayMetrics();
            this.displayMetrics = this.context.getResources().getDisplayMetrics();
        }
        imagePathResolver = ImagePathResolver.getInstance();
        paths = imagePathResolver.resolveImagePath(imgurl.replace("file://", "").replaceAll("\\.w.*?\\.jpg", "").replaceAll("!w.*?\\.jpg", ""), CachePaths.iconDir, this.displayMetrics.widthPixels);
        if (paths[0].equals("")) {
            AppUtils.log("i", "MyRichEditTextImageGetter", "ImageGetterAsyncTask");
            centeredDrawable = new CenteredDrawable(this.context);
            ImageDownloadTask imageDownloadTask = new ImageDownloadTask(this,centeredDrawable);
            // The placeholder is returned at once and has no size until the task sets its bounds
            // and triggers a re-layout.
            imageDownloadTask.execute(new String[]{paths[1], paths[2]});
            return centeredDrawable;
        } else {
            AppUtils.log("i", "MyRichEditTextImageGetter", "getTheDrawable");
            return loadDrawable(paths[0]);
        }
    }
}
