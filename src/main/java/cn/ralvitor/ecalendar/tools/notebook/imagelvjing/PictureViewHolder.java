package cn.ralvitor.ecalendar.tools.notebook.imagelvjing;

import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Caches a grid cell's views so recycled cells skip findViewById.
 */
class PictureViewHolder {
    final SelectPicturesFromDeviceActivity this$0;
    LinearLayout checkLayout;
    ImageView checkImage;
    LinearLayout contentLayout;
    TuKuImageView thumbnail;

    PictureViewHolder(SelectPicturesFromDeviceActivity selectPicturesFromDeviceActivity) {
        this.this$0 = selectPicturesFromDeviceActivity;
    }
}
