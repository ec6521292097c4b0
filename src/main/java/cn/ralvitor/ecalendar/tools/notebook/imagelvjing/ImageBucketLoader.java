/*
 * Builds the activity's folders list: an aggregate entry at index 0, then one entry per
 * media-store bucket with its image count and cover. It then posts messages so the UI loads the
 * grid and shows the folders. It works through the activity's shared cursor field, which the
 * finally block closes and sets back to null.
 */
package cn.ralvitor.ecalendar.tools.notebook.imagelvjing;

import android.content.ContentResolver;
import android.provider.MediaStore;

class ImageBucketLoader implements Runnable {
    final SelectPicturesFromDeviceActivity activity;

    ImageBucketLoader(SelectPicturesFromDeviceActivity selectPicturesFromDeviceActivity) {
        this.activity = selectPicturesFromDeviceActivity;
    }

    @Override
    public void run() {
        ContentResolver contentResolver = this.activity.getContentResolver();
        ImageFolder allImages = new ImageFolder(this.activity);
        allImages.name = "所有图片";
        // Added before the query, so it stays at index 0 even when the query fails; other code
        // treats index 0 as all pictures.
        this.activity.folders.add(allImages);
        try {
            // The selection text closes the WHERE clause and appends GROUP BY, so each result row
            // is one bucket name with its image count in column 1.
            this.activity.cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"bucket_display_name", "COUNT(bucket_display_name)"}, "0==0) GROUP BY (bucket_display_name", null, null);
            // When the query returns null, no message is sent from here.
            if (this.activity.cursor != null) {
                while (this.activity.cursor.moveToNext()) {
                    ImageFolder bucket = new ImageFolder(this.activity);
                    bucket.name = this.activity.cursor.getString(0);
                    bucket.count = this.activity.cursor.getInt(1);
                    this.activity.loadFolderCover(bucket);
                    this.activity.folders.add(bucket);
                }
                // Sent when the query returns a cursor or fails: 6 loads the grid, then 2 shows the
                // folder list.
                this.activity.handler.sendEmptyMessage(6);
                this.activity.handler.sendEmptyMessage(2);
            }
        } catch (Exception e) {
            this.activity.handler.sendEmptyMessage(6);
            this.activity.handler.sendEmptyMessage(2);
        } finally {
            if (this.activity.cursor != null) {
                this.activity.cursor.close();
                this.activity.cursor = null;
            }
        }
    }
}
