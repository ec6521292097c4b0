/*
 * Turns one image source into a screen-wide Drawable and exposes it as an ImageSpan. load()
 * resolves the source to a local file and, when one exists, decodes it through decodeScaled() and
 * calls back at once on the calling thread. An empty first path instead sends the other two paths
 * and the callback to ImageLoadTask. release() drops the drawable and span so another load() can
 * rebuild them.
 */
package cn.ralvitor.ecalendar.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.manager.UrlImageLoader;
import cn.ralvitor.ecalendar.tools.notebook.ImagePathResolver;

public class ImageHolder {
    private Context context;
    private DisplayMetrics metrics = null;
    Drawable drawable;
    private ImageSpan imageSpan;
    /**
     * Remembers the fallback background so release() can skip recycling it.
     */
    private Drawable defaultDrawable;
    private String source;
    UrlImageLoader loader = null;

    public ImageHolder(String source) {
        this.source = source;
        this.context = ApplicationManager.appContext;
    }

    /**
     * Decodes in two passes, bounds first and then a subsampled bitmap, which is scaled to about
     * maxWidth wide with its aspect ratio kept.
     */
    Drawable decodeScaled(String path) {
        Drawable drawable = null;
        try {
            if (metrics == null) {
                metrics = new DisplayMetrics();
                metrics = context.getResources().getDisplayMetrics();//显示设置
            }
            int padding = 10;
            int maxWidth = metrics.widthPixels - AppUtils.dipToPx(context, padding * 2);

            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, opts);
            opts.inJustDecodeBounds = false;
            // The sample size is the integer ratio of file width to maxWidth. A 4000 px file with
            // maxWidth 1020 gives 3. A narrower file, or an unreadable one, gives 0 and falls back
            // to 1.
            opts.inSampleSize = opts.outWidth / maxWidth > 0 ? opts.outWidth / maxWidth : 1;
            Bitmap tempBitmap = BitmapFactory.decodeFile(path, opts);
            if (tempBitmap != null) {
                int width = tempBitmap.getWidth();
                int height = tempBitmap.getHeight();
                float scaleWidth = ((float) maxWidth) / width;
                Matrix matrix = new Matrix();
                matrix.postScale(scaleWidth, scaleWidth);
                Bitmap resized = Bitmap.createBitmap(tempBitmap, 0, 0,
                        width, height, matrix, true);
                drawable = new BitmapDrawable(context.getResources(), resized);
            } else {
                drawable = defaultDrawable = context.getResources().getDrawable(R.drawable.img_default_bg);
            }
            int pPadding = 0;
            // Narrower drawables are centred: a 200 px default with maxWidth 1020 gets 410 px on
            // the left.
            if (maxWidth > drawable.getIntrinsicWidth()) {
                pPadding = (maxWidth - drawable.getIntrinsicWidth()) / 2;
            }
            drawable.setBounds(pPadding, 0, pPadding + drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());

        } catch (Exception e) {
            // Failures are only logged, and the caller gets whatever drawable was assigned so far,
            // possibly null.
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return drawable;
    }

    /**
     * Built lazily from the current drawable and cached; it is null until a drawable exists, and
     * again after release().
     */
    public ImageSpan getImageSpan() {
        if (imageSpan == null && drawable != null)
            imageSpan = new ImageSpan(drawable, source);
        return imageSpan;
    }

    public void load(DrawableCallback drawableCallback) {
        if (metrics == null) {
            metrics = new DisplayMetrics();
            metrics = ApplicationManager.appContext.getResources().getDisplayMetrics();//显示设置
        }
        String[] path = ImagePathResolver.getInstance().resolveImagePath(
                source.replace("file://", "").replaceAll("\\.w.*?\\.jpg", "").replaceAll("!w.*?\\.jpg", ""),
                CachePaths.iconDir, metrics.widthPixels);
        if (path[0].equals("")) {
            new ImageLoadTask(this, drawableCallback).execute(path[1], path[2]);
        } else {
            drawable = decodeScaled(path[0]);
            drawableCallback.onDrawableLoaded(this);
        }
    }

    public String getSource() {
        return source;
    }

    /**
     * Recycles only decoded bitmaps, not the shared default background. A recycled bitmap can't be drawn again, so call
     * load() before reuse.
     */
    public void release() {
        if (drawable != null) {
            if (drawable instanceof BitmapDrawable && drawable != defaultDrawable) {
                Bitmap btp = ((BitmapDrawable) drawable).getBitmap();
                if (btp != null && !btp.isRecycled())
                    btp.recycle();
            }
            drawable.setCallback(null);
        }
        drawable = null;
        imageSpan = null;
    }

}
