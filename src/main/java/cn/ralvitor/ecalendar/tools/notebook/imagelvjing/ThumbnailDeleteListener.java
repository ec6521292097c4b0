/*
 * Deletes a tapped thumbnail: it removes the view, the photo file, the path and the recycled
 * bitmap at the view's tag index, then renumbers the later thumbnails.
 */
package cn.ralvitor.ecalendar.tools.notebook.imagelvjing;

import android.graphics.Bitmap;
import android.view.View;

import java.io.File;

class ThumbnailDeleteListener implements View.OnClickListener {
    final MyCameraActivity activity;

    ThumbnailDeleteListener(MyCameraActivity activity) {
        this.activity = activity;

    }

    @Override
    public void onClick(View v) {
        int index = (Integer) v.getTag();
        activity.bottomLayout.getChildAt(index).clearAnimation();
        activity.bottomLayout.removeViewAt(index);

        File f = new File((String) activity.pictureUrls.get(index));
        if (f != null && f.exists()) {
            f.delete();
        }
        activity.pictureUrls.remove(index);

        Bitmap bitmap = (Bitmap) activity.bitmaps.get(index);
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }

        activity.bitmaps.remove(index);

        int size = activity.bottomLayout.getChildCount();

        // Tags must match positions because the same index is used for the layout and both lists.
        // For example, deleting index 1 of 4 retags the old 2 and 3 as 1 and 2.
        for (int i = index; i < size; i++) {
            activity.bottomLayout.getChildAt(i).setTag(i);
        }

        activity.thumbScrollView.post(activity.openCameraRunnable);
        System.gc();

    }
}
