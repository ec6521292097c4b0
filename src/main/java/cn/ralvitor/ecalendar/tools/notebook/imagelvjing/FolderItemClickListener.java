package cn.ralvitor.ecalendar.tools.notebook.imagelvjing;

import cn.ralvitor.ecalendar.R;
import android.view.View;
import android.widget.AdapterView;

class FolderItemClickListener implements AdapterView.OnItemClickListener {
    final SelectPicturesFromDeviceActivity this$0;

    FolderItemClickListener(SelectPicturesFromDeviceActivity selectPicturesFromDeviceActivity) {
        this.this$0 = selectPicturesFromDeviceActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Set name and index before loadImages, which keys its cache by the index and queries by
        // the name.
        this.this$0.selectedFolderName = ((ImageFolder) this.this$0.folders.get(position)).name;
        this.this$0.selectedFolderIndex = position;
        if (this.this$0.folderAdapter != null) {
            this.this$0.folderAdapter.notifyDataSetChanged();
        }
        if (this.this$0.selectedFolderIndex == 0) {
            this.this$0.folderSelectText.setText(this.this$0.getResources().getString(R.string.label_all_pictures));
        } else {
            this.this$0.folderSelectText.setText(this.this$0.selectedFolderName);
        }
        this.this$0.loadImages();
        // Hides the folder panel (GONE) and re-enables the grid.
        this.this$0.folderPanel.setVisibility(8);
        this.this$0.pictureGrid.setEnabled(true);
    }
}
