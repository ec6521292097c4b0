/*
 * Builds the picture list for the selected folder and hands it to the handler. It first sends 14
 * to show the loading view, then sends a 15 message carrying the list. Results are cached in
 * imagesByFolder under the folder index, so later visits skip the query. For index 0 the list
 * begins with a placeholder that PictureGridClickListener treats as the camera cell at position 0,
 * plus a second placeholder at position 1 when showText is set.
 */
package cn.ralvitor.ecalendar.tools.notebook.imagelvjing;

import android.database.Cursor;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;

class ImageLoadThread extends Thread {
    final SelectPicturesFromDeviceActivity activity;

    ImageLoadThread(SelectPicturesFromDeviceActivity selectPicturesFromDeviceActivity) {
        this.activity = selectPicturesFromDeviceActivity;
    }

    @Override
    public void run() {
        this.activity.handler.sendEmptyMessage(14);
        if (this.activity.selectedFolderIndex == 0) {
            ArrayList<ImageItem> result = new ArrayList();
            // Placeholders have no path and are rebuilt on every call; they are never put in the
            // cache.
            ImageItem addItem = new ImageItem(this.activity);
            addItem.selected = false;
            result.add(addItem);
            if (this.activity.showText) {
                ImageItem textItem = new ImageItem(this.activity);
                textItem.selected = false;
                result.add(textItem);
            }
            // A cached list is reused as is, so images added to the device after this folder's
            // first load do not appear.
            ArrayList<ImageItem> items = this.activity.imagesByFolder.get(this.activity.selectedFolderIndex);
            if (items != null) {
                result.addAll(items);
            } else {
                ImageFolder f = this.activity.folders.get(0);
                Cursor cursor = this.activity.contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, SelectPicturesFromDeviceActivity.PROJECTION_COLUMNS, null, null, "date_added DESC");
                ArrayList<ImageItem> imageItems = new ArrayList();
                // index counts every row, including rows whose file is missing.
                int index = 0;
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        ImageItem item = new ImageItem(this.activity);
                        item.path = cursor.getString(0);
                        item.imageId = cursor.getLong(4);
                        item.orientation = cursor.getInt(5);
                        // Rows whose file no longer exists are dropped here; the per-folder branch
                        // below does no such check.
                        if (new File(item.path).exists()) {
                            imageItems.add(item);
                        }
                        // The newest row fills in the aggregate entry's cover only if it has none
                        // yet, even when that row's file is missing.
                        if (index == 0 && TextUtils.isEmpty(f.coverPath)) {
                            f.coverPath = item.path;
                        }
                        index++;
                    } while (cursor.moveToNext());
                }
                result.addAll(imageItems);
                if (cursor != null) {
                    cursor.close();
                }
                this.activity.imagesByFolder.put(this.activity.selectedFolderIndex, imageItems);
            }
            Message msg = this.activity.handler.obtainMessage();
            msg.obj = result;
            msg.what = 15;
            this.activity.handler.sendMessage(msg);
            return;
        }
        ArrayList<ImageItem> folderItems = this.activity.imagesByFolder.get(this.activity.selectedFolderIndex);
        if (folderItems == null) {
            // Folder branch: images whose bucket name equals selectedFolderName, newest first,
            // with columns 0, 4 and 5 read as path, id and orientation as above.
            Cursor folderCursor = this.activity.contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, SelectPicturesFromDeviceActivity.PROJECTION_COLUMNS, "bucket_display_name=?", new String[]{this.activity.selectedFolderName}, "date_added DESC");
            folderItems = new ArrayList();
            if (folderCursor != null && folderCursor.moveToFirst()) {
                do {
                    ImageItem folderItem = new ImageItem(this.activity);
                    folderItem.path = folderCursor.getString(0);
                    folderItem.imageId = folderCursor.getLong(4);
                    folderItem.orientation = folderCursor.getInt(5);
                    folderItems.add(folderItem);
                } while (folderCursor.moveToNext());
            }
            if (folderCursor != null) {
                folderCursor.close();
            }
            this.activity.imagesByFolder.put(this.activity.selectedFolderIndex, folderItems);
        }
        // Sent whether the list came from the cache or from the query; UiHandler stores it as the
        // activity's images.
        Message folderMsg = this.activity.handler.obtainMessage();
        folderMsg.obj = folderItems;
        folderMsg.what = 15;
        this.activity.handler.sendMessage(folderMsg);
    }
}
