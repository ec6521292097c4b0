package cn.ralvitor.ecalendar.tools.notebook.imagelvjing;

import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.manager.AppUtils;

import java.util.ArrayList;

/**
 * Applies background results to the views. Message codes are shared with the loaders and
 * listeners.
 */
class UiHandler extends Handler {
    final SelectPicturesFromDeviceActivity this$0;

    UiHandler(SelectPicturesFromDeviceActivity selectPicturesFromDeviceActivity) {
        this.this$0 = selectPicturesFromDeviceActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        ImageView iv;
        switch (msg.what) {
            case 1:
                ThumbnailResult br = (ThumbnailResult) msg.obj;
                // Thumbnails are matched to grid cells by their path tag. A cell recycled for
                // another path is not found, and the bitmap is dropped.
                if (!br.path.equals("")) {
                    iv = (ImageView) this.this$0.pictureGrid.findViewWithTag(br.path);
                    if (iv != null) {
                        iv.setImageBitmap(br.bitmap);
                        return;
                    }
                    return;
                }
                return;
            case 2:
                // The first folder load creates and attaches the adapter; later loads only refresh
                // it.
                if (this.this$0.folderAdapter == null) {
                    this.this$0.folderAdapter = new FolderAdapter(this.this$0);
                    this.this$0.folderListView.setAdapter(this.this$0.folderAdapter);
                    return;
                }
                this.this$0.folderAdapter.notifyDataSetChanged();
                return;
            case 3:
                if (this.this$0.folderAdapter != null) {
                    this.this$0.folderAdapter.notifyDataSetChanged();
                    return;
                }
                return;
            case 5:
                AppUtils.showToast(this.this$0, this.this$0.getResources().getString(R.string.toast_camera_open_fail));
                return;
            case 6:
                this.this$0.loadImages();
                return;
            case 12:
                if (this.this$0.gridAdapter != null) {
                    this.this$0.gridAdapter.notifyDataSetChanged();
                    return;
                }
                return;
            case 14:
                this.this$0.loadingView.setVisibility(0);
                return;
            case 15:
                this.this$0.loadingView.setVisibility(8);
                // Replaces the list that PictureGridClickListener indexes into, keeping it in step
                // with the adapter.
                this.this$0.images = (ArrayList) msg.obj;
                if (this.this$0.gridAdapter == null) {
                    this.this$0.gridAdapter = new PictureGridAdapter(this.this$0);
                    this.this$0.gridAdapter.setItems(this.this$0.images);
                    this.this$0.pictureGrid.setAdapter(this.this$0.gridAdapter);
                    return;
                }
                this.this$0.gridAdapter.setItems(this.this$0.images);
                this.this$0.gridAdapter.notifyDataSetChanged();
                return;
            case 22:
                // Sets RESULT_CANCELED (0) without closing the screen.
                this.this$0.setResult(0);
                return;
            default:
                return;
        }
    }
}
