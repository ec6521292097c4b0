package cn.ralvitor.ecalendar.tools.notebook.imagelvjing;

import android.content.ContentResolver;
import android.provider.MediaStore;

/**
 * Builds the folder list. The catch-all entry is added first, so it is always index 0.
 */
class ImageBucketLoader implements Runnable {
    final SelectPicturesFromDeviceActivity this$0;

    ImageBucketLoader(SelectPicturesFromDeviceActivity selectPicturesFromDeviceActivity) {
        this.this$0 = selectPicturesFromDeviceActivity;
    }

    @Override
    public void run() {
        ContentResolver contentResolver = this.this$0.getContentResolver();
        ImageFolder allImages = new ImageFolder(this.this$0);
        allImages.name = "所有图片";
        this.this$0.folders.add(allImages);
        try {
            // The selection closes the WHERE parenthesis and appends GROUP BY. This gives one row
            // per bucket, with its image count in column 1.
            this.this$0.cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"bucket_display_name", "COUNT(bucket_display_name)"}, "0==0) GROUP BY (bucket_display_name", null, null);
            if (this.this$0.cursor != null) {
                while (this.this$0.cursor.moveToNext()) {
                    ImageFolder bucket = new ImageFolder(this.this$0);
                    bucket.name = this.this$0.cursor.getString(0);
                    bucket.count = this.this$0.cursor.getInt(1);
                    this.this$0.loadFolderCover(bucket);
                    this.this$0.folders.add(bucket);
                }
                // Sent when the query returns a cursor or fails: 6 loads the grid, then 2 shows the
                // folder list.
                this.this$0.handler.sendEmptyMessage(6);
                this.this$0.handler.sendEmptyMessage(2);
            }
        } catch (Exception e) {
            // On any query failure only the catch-all folder remains; finally still closes and
            // clears the cursor.
            this.this$0.handler.sendEmptyMessage(6);
            this.this$0.handler.sendEmptyMessage(2);
        } finally {
            if (this.this$0.cursor != null) {
                this.this$0.cursor.close();
                this.this$0.cursor = null;
            }
        }
    }
}
