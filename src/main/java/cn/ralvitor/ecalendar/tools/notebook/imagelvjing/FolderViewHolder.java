/*
 * Holds the title, count and cover views of one folder-list row, so FolderAdapter can skip
 * findViewById when a row is reused.
 */
package cn.ralvitor.ecalendar.tools.notebook.imagelvjing;

import cn.ralvitor.ecalendar.common.BaseTextView;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;

class FolderViewHolder {
    final SelectPicturesFromDeviceActivity activity;
    BaseTextView countView;
    ETNetworkImageView imageView;
    BaseTextView titleView;

    FolderViewHolder(SelectPicturesFromDeviceActivity selectPicturesFromDeviceActivity) {
        this.activity = selectPicturesFromDeviceActivity;
    }
}
