package cn.ralvitor.ecalendar.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Decodes pictures at a bounded size and writes them back as JPEG for notes, chat and sharing.
 */
public class ImageCompressor {

    /** Longest side of a compressed picture. */
    private static final int MAX_SIDE = 1280;

    /** When the damaged-file toast last showed; ToastRunnable limits it to one per 5 s. */
    long lastToastTime = 0;

    /** Decodes path so that it fits in maxWidth x maxHeight; null when it cannot be read. */
    public Bitmap decodeBitmap(String path, int maxWidth, int maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        options.inSampleSize = 1;
        while (options.outWidth / (options.inSampleSize * 2) >= maxWidth
                && options.outHeight / (options.inSampleSize * 2) >= maxHeight) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        float scale = Math.min(1f, Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight()));
        if (scale < 1f) {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
                    Math.max(1, (int) (bitmap.getHeight() * scale)), true);
            bitmap.recycle();
            bitmap = scaled;
        }
        return bitmap;
    }

    /** As decodeBitmap; crop cuts the centre to exactly width x height (share thumbnails). */
    public Bitmap decodeBitmap(String path, int width, int height, boolean crop) {
        if (!crop) {
            return decodeBitmap(path, width, height);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        float fill = Math.max((float) width / options.outWidth, (float) height / options.outHeight);
        Bitmap bitmap = decodeBitmap(path, Math.max(width, (int) (options.outWidth * fill)),
                Math.max(height, (int) (options.outHeight * fill)));
        if (bitmap == null) {
            return null;
        }
        int w = Math.min(width, bitmap.getWidth());
        int h = Math.min(height, bitmap.getHeight());
        Bitmap cropped = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - w) / 2, (bitmap.getHeight() - h) / 2, w, h);
        if (cropped != bitmap) {
            bitmap.recycle();
        }
        return cropped;
    }

    /** A drawable resource decoded and scaled to width x height. */
    public static Bitmap decodeBitmap(Context context, int resId, int width, int height) {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /** JPEG bytes of bitmap; recycle frees it afterwards. */
    public byte[] bitmapToBytes(Bitmap bitmap, boolean recycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        if (recycle) {
            bitmap.recycle();
        }
        return out.toByteArray();
    }

    /** Rewrites source to target no wider than width. */
    public void compressImage(String source, String target, int width) {
        Bitmap bitmap = decodeBitmap(source, width, Integer.MAX_VALUE / 2);
        if (bitmap != null) {
            save(bitmap, target);
            bitmap.recycle();
        }
    }

    /**
     * Copies a picture into dir as a JPEG turned upright by orientation degrees and, unless
     * fullSize is set (a picture already edited in the app), bounded to MAX_SIDE. Returns the new
     * path, or null when the picture cannot be read; an Activity context then shows a toast.
     */
    public String compressImage(Context context, String path, int orientation, boolean fullSize, String dir) {
        int side = fullSize ? Integer.MAX_VALUE / 2 : MAX_SIDE;
        Bitmap bitmap = decodeBitmap(path, side, side);
        if (bitmap == null) {
            if (context instanceof Activity) {
                ((Activity) context).runOnUiThread(new ToastRunnable(this, (Activity) context));
            }
            return null;
        }
        if (orientation % 360 != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(orientation);
            Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            bitmap.recycle();
            bitmap = rotated;
        }
        new File(dir).mkdirs();
        String target = dir + System.currentTimeMillis() + ".jpg";
        boolean saved = save(bitmap, target);
        bitmap.recycle();
        return saved ? target : null;
    }

    private boolean save(Bitmap bitmap, String target) {
        try {
            FileOutputStream out = new FileOutputStream(target);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
            out.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
