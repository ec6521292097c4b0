package cn.ralvitor.ecalendar.tools.notebook.imagelvjing;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.tools.meili.PublishMediaActivity;

/**
 * Handles taps in the picture grid. In the first folder, positions 0 and 1 can be action tiles
 * rather than pictures.
 */
class PictureGridClickListener implements AdapterView.OnItemClickListener {
    final SelectPicturesFromDeviceActivity this$0;

    PictureGridClickListener(SelectPicturesFromDeviceActivity selectPicturesFromDeviceActivity) {
        this.this$0 = selectPicturesFromDeviceActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Read before branching, so for an action tile this is a tile item rather than a picture.
        ImageItem item = (ImageItem) this.this$0.images.get(position);
        // Position 0 of the first folder is always the camera tile that ImageLoadThread puts in
        // front.
        if (this.this$0.selectedFolderIndex == 0 && position == 0) {
            if (this.this$0.fromTab) {
                com.e.a.f.a(this.this$0.getApplicationContext(), "tianjia", "paizhao_" + AppUtils.getStatsLabel(this.this$0.getApplicationContext()));
            }
            this.this$0.openCamera();
        } else if (this.this$0.selectedFolderIndex == 0 && position == 1 && this.this$0.showText) {
            if (this.this$0.fromTab) {
                com.e.a.f.a(this.this$0.getApplicationContext(), "tianjia", "wenzi_" + AppUtils.getStatsLabel(this.this$0.getApplicationContext()));
            }
            Intent intent = new Intent(this.this$0.getApplicationContext(), PublishMediaActivity.class);
            intent.putExtra("actionType", 2);
            intent.putExtra("isFromAiMei", this.this$0.fromAiMei);
            intent.putExtra("mediaType", 0);
            intent.putExtra("tag", this.this$0.tag);
            intent.putExtra("tag_id", this.this$0.tagId);
            this.this$0.startActivity(intent);
            this.this$0.close();
        } else if (this.this$0.singleMode) {
            this.this$0.selectedPaths.add(item.path);
            this.this$0.selectedOrientations.add(Integer.valueOf(item.orientation));
            Intent returnIntent;
            if (this.this$0.modeType == 0) {
                returnIntent = new Intent();
                returnIntent.putStringArrayListExtra("pictures", this.this$0.selectedPaths);
                returnIntent.putIntegerArrayListExtra("orientation", this.this$0.selectedOrientations);
                this.this$0.setResult(-1, returnIntent);
                this.this$0.close();
                return;
            }
            returnIntent = new Intent();
            returnIntent.putStringArrayListExtra("pictures", this.this$0.selectedPaths);
            returnIntent.putIntegerArrayListExtra("orientation", this.this$0.selectedOrientations);
            this.this$0.setResult(-1, returnIntent);
            this.this$0.close();
        } else {
            item.selected = !item.selected;
            this.this$0.gridAdapter.notifyDataSetChanged();
            if (!item.selected) {
                // selectedPaths and selectedOrientations are parallel lists, so removing the same
                // index keeps them aligned.
                int i = 0;
                while (i < this.this$0.selectedPaths.size()) {
                    if (((String) this.this$0.selectedPaths.get(i)).equals(item.path)) {
                        this.this$0.selectedPaths.remove(i);
                        this.this$0.selectedOrientations.remove(i);
                        break;
                    }
                    i++;
                }
            } else if (this.this$0.maxSelectCount > this.this$0.selectedPaths.size()) {
                this.this$0.selectedPaths.add(item.path);
                this.this$0.selectedOrientations.add(Integer.valueOf(item.orientation));
            } else {
                // The limit is reached, so the flag is flipped back and the item stays unselected.
                item.selected = !item.selected;
                AppUtils.showToast(this.this$0.getApplicationContext(), "图片已选满");
            }
            // The done button is disabled only when nothing is chosen and maxSelectCount is 9.
            if (this.this$0.selectedPaths.size() == 0 && this.this$0.maxSelectCount == 9) {
                this.this$0.doneLayout.setEnabled(false);
                this.this$0.selectedCountText.setVisibility(8);
                this.this$0.doneText.setTextColor(this.this$0.getResources().getColor(R.color.ml_text_light));
                return;
            }
            this.this$0.doneLayout.setEnabled(true);
            this.this$0.selectedCountText.setVisibility(0);
            // Shows size + 9 - maxSelectCount out of 9. For example, maxSelectCount 6 with 2
            // picked shows "5/9".
            this.this$0.selectedCountText.setText((this.this$0.selectedPaths.size() + 9) - this.this$0.maxSelectCount + "/9");
            this.this$0.doneText.setTextColor(this.this$0.getResources().getColor(R.color.ml_text_pink1));
        }
    }
}
