/*
 * Handles a tap in the folder list. It records the chosen folder's name and index on the activity,
 * refreshes the list and the header label, reloads the pictures and hides the folder panel.
 */
package cn.ralvitor.ecalendar.tools.notebook.imagelvjing;

import cn.ralvitor.ecalendar.R;
import android.view.View;
import android.widget.AdapterView;

class FolderItemClickListener implements AdapterView.OnItemClickListener {
    final SelectPicturesFromDeviceActivity activity;

    FolderItemClickListener(SelectPicturesFromDeviceActivity selectPicturesFromDeviceActivity) {
        this.activity = selectPicturesFromDeviceActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Both fields are set before loadImages is called, because ImageLoadThread reads
        // selectedFolderIndex and selectedFolderName to choose its query and cache slot.
        this.activity.selectedFolderName = this.activity.folders.get(position).name;
        this.activity.selectedFolderIndex = position;
        if (this.activity.folderAdapter != null) {
            this.activity.folderAdapter.notifyDataSetChanged();
        }
        // Index 0 shows a fixed string resource rather than the aggregate entry's stored name.
        if (this.activity.selectedFolderIndex == 0) {
            this.activity.folderSelectText.setText(this.activity.getResources().getString(R.string.label_all_pictures));
        } else {
            this.activity.folderSelectText.setText(this.activity.selectedFolderName);
        }
        this.activity.loadImages();
        this.activity.folderPanel.setVisibility(View.GONE);
        this.activity.pictureGrid.setEnabled(true);
    }
}
