/*
 * Applies background results to the activity's views according to msg.what. ImageBucketLoader
 * sends 6 and 2, and ImageLoadThread sends 14 and 15; a 15 message carries the picture list and a
 * 1 message carries a ThumbnailResult. The folder-list and grid adapters are created on their
 * first message and only refreshed after that.
 */
package cn.ralvitor.ecalendar.tools.notebook.imagelvjing;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.manager.AppUtils;

import java.util.ArrayList;

class UiHandler extends Handler {
    final SelectPicturesFromDeviceActivity activity;

    UiHandler(SelectPicturesFromDeviceActivity selectPicturesFromDeviceActivity) {
        this.activity = selectPicturesFromDeviceActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        ImageView iv;
        switch (msg.what) {
            case 1:
                ThumbnailResult br = (ThumbnailResult) msg.obj;
                // An empty path is ignored; otherwise the bitmap goes to the grid view tagged with
                // that path, and nothing happens if no view currently carries that tag.
                if (!br.path.equals("")) {
                    iv = (ImageView) this.activity.pictureGrid.findViewWithTag(br.path);
                    if (iv != null) {
                        iv.setImageBitmap(br.bitmap);
                        return;
                    }
                    return;
                }
                return;
            case 2:
                // If no folder adapter exists yet, one is created and attached; later 2 messages
                // only refresh it.
                if (this.activity.folderAdapter == null) {
                    this.activity.folderAdapter = new FolderAdapter(this.activity);
                    this.activity.folderListView.setAdapter(this.activity.folderAdapter);
                    return;
                }
                this.activity.folderAdapter.notifyDataSetChanged();
                return;
            case 3:
                if (this.activity.folderAdapter != null) {
                    this.activity.folderAdapter.notifyDataSetChanged();
                    return;
                }
                return;
            case 5:
                AppUtils.showToast(this.activity, this.activity.getResources().getString(R.string.toast_camera_open_fail));
                return;
            // Loads pictures for the current selection; ImageBucketLoader sends this message
            // before 2.
            case 6:
                this.activity.loadImages();
                return;
            case 12:
                if (this.activity.gridAdapter != null) {
                    this.activity.gridAdapter.notifyDataSetChanged();
                    return;
                }
                return;
            case 14:
                this.activity.loadingView.setVisibility(View.VISIBLE);
                return;
            case 15:
                this.activity.loadingView.setVisibility(View.GONE);
                // The list is stored on the activity so PictureGridClickListener can index it by
                // grid position, and the same list is given to the adapter.
                this.activity.images = (ArrayList) msg.obj;
                if (this.activity.gridAdapter == null) {
                    this.activity.gridAdapter = new PictureGridAdapter(this.activity);
                    this.activity.gridAdapter.setItems(this.activity.images);
                    this.activity.pictureGrid.setAdapter(this.activity.gridAdapter);
                    return;
                }
                this.activity.gridAdapter.setItems(this.activity.images);
                this.activity.gridAdapter.notifyDataSetChanged();
                return;
            // Only sets a canceled result; it does not close the activity.
            case 22:
                this.activity.setResult(Activity.RESULT_CANCELED);
                return;
            default:
                return;
        }
    }
}
