/*
 * Writes the captured JPEG bytes to a numbered file, decodes a small thumbnail bitmap from it, and
 * records both in the activity before asking the handler to show the thumbnail. Whatever happens,
 * the finally block drops the byte buffer and sends message 2, which resumes preview and
 * re-enables the shutter.
 */
package cn.ralvitor.ecalendar.tools.notebook.imagelvjing;

import android.app.Activity;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

class PhotoSaveTask implements Runnable {
    final MyCameraActivity activity;

    PhotoSaveTask(MyCameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {

        // displayOrientation serves as a counter suffix and only advances after a successful save,
        // so a failed save reuses the same name.
        String photoPath = activity.photoUrl + activity.displayOrientation + ".jpg";

        File photoFile = new File(photoPath);

        try {
            File parent = photoFile.getParentFile();
            if (!parent.exists()) {
                parent.mkdirs();
            }

            FileOutputStream fileOutputStream = new FileOutputStream(photoFile);
            try {
                fileOutputStream.write(activity.pictureData);
            } finally {
                fileOutputStream.close();
            }
            activity.pictureData = null;

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(photoFile.getAbsolutePath(), options);

            int widthRatio = options.outWidth / activity.thumbSize;
            int heightRatio = options.outHeight / activity.thumbSize;

            // 取较小的缩放比例
            int inSampleSize = widthRatio <= heightRatio ? widthRatio : heightRatio;
            // A 3000x4000 image with thumbSize 150 gives ratios 20 and 26 and a sample size of 20.
            // An image smaller than thumbSize gives 0, which is raised to 1 here.
            inSampleSize = inSampleSize > 0 ? inSampleSize : 1;

            options.inJustDecodeBounds = false;
            options.inSampleSize = inSampleSize;

            activity.bitmap = BitmapFactory.decodeFile(photoFile.getAbsolutePath(), options);
            activity.bitmaps.add(activity.bitmap);

            activity.pictureUrls.add(photoPath);
            activity.displayOrientation = activity.displayOrientation + 1;

            activity.handler.sendEmptyMessage(1);
            System.gc();

            activity.setResult(Activity.RESULT_OK);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError err) {
            // Running out of memory is reported with message 4, the limit-reached toast.
            activity.handler.sendEmptyMessage(4);
            System.gc();
            System.runFinalization();
        } finally {
            activity.pictureData = null;
            activity.handler.sendEmptyMessage(2);
        }
    }
}
