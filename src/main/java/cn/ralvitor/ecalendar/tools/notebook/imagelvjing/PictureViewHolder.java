/*
 * Holds the views of one picture-grid cell (the check area and icon, the content layout and the
 * thumbnail) so they can be reused.
 */
package cn.ralvitor.ecalendar.tools.notebook.imagelvjing;

import android.widget.ImageView;
import android.widget.LinearLayout;

class PictureViewHolder {
    final SelectPicturesFromDeviceActivity activity;
    LinearLayout checkLayout;
    ImageView checkImage;
    LinearLayout contentLayout;
    TuKuImageView thumbnail;

    PictureViewHolder(SelectPicturesFromDeviceActivity selectPicturesFromDeviceActivity) {
        this.activity = selectPicturesFromDeviceActivity;
    }
}
