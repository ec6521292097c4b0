/*
 * Handles a tap on a picture cell. In the all-pictures folder, position 0 opens the camera, and
 * position 1, when showText is set, starts PublishMediaActivity for a text post and then closes.
 * Elsewhere, single mode returns the tapped picture at once. Multi mode toggles the tapped
 * picture's selection and keeps selectedPaths and selectedOrientations as parallel lists capped at
 * maxSelectCount, then updates the done button and the count label.
 */
package cn.ralvitor.ecalendar.tools.notebook.imagelvjing;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.tools.meili.PublishMediaActivity;

class PictureGridClickListener implements AdapterView.OnItemClickListener {
    final SelectPicturesFromDeviceActivity activity;

    PictureGridClickListener(SelectPicturesFromDeviceActivity selectPicturesFromDeviceActivity) {
        this.activity = selectPicturesFromDeviceActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // images is the list UiHandler received from ImageLoadThread, so its positions include the
        // placeholders while folder 0 is shown.
        ImageItem item = this.activity.images.get(position);
        if (this.activity.selectedFolderIndex == 0 && position == 0) {
            if (this.activity.fromTab) {
                com.e.a.f.a(this.activity.getApplicationContext(), "tianjia", "paizhao_" + AppUtils.getStatsLabel(this.activity.getApplicationContext()));
            }
            this.activity.openCamera();
        } else if (this.activity.selectedFolderIndex == 0 && position == 1 && this.activity.showText) {
            if (this.activity.fromTab) {
                com.e.a.f.a(this.activity.getApplicationContext(), "tianjia", "wenzi_" + AppUtils.getStatsLabel(this.activity.getApplicationContext()));
            }
            Intent intent = new Intent(this.activity.getApplicationContext(), PublishMediaActivity.class);
            intent.putExtra("actionType", 2);
            intent.putExtra("isFromAiMei", this.activity.fromAiMei);
            intent.putExtra("mediaType", 0);
            intent.putExtra("tag", this.activity.tag);
            intent.putExtra("tag_id", this.activity.tagId);
            this.activity.startActivity(intent);
            this.activity.close();
        } else if (this.activity.singleMode) {
            // The path and orientation are appended to the shared lists, and both lists go back in
            // the result intent.
            this.activity.selectedPaths.add(item.path);
            this.activity.selectedOrientations.add(Integer.valueOf(item.orientation));
            Intent returnIntent;
            if (this.activity.modeType == 0) {
                returnIntent = new Intent();
                returnIntent.putStringArrayListExtra("pictures", this.activity.selectedPaths);
                returnIntent.putIntegerArrayListExtra("orientation", this.activity.selectedOrientations);
                this.activity.setResult(Activity.RESULT_OK, returnIntent);
                this.activity.close();
                return;
            }
            returnIntent = new Intent();
            returnIntent.putStringArrayListExtra("pictures", this.activity.selectedPaths);
            returnIntent.putIntegerArrayListExtra("orientation", this.activity.selectedOrientations);
            this.activity.setResult(Activity.RESULT_OK, returnIntent);
            this.activity.close();
        } else {
            // The flag is flipped first and the grid is refreshed; if the cap has been reached,
            // the flag is flipped back below.
            item.selected = !item.selected;
            this.activity.gridAdapter.notifyDataSetChanged();
            if (!item.selected) {
                int i = 0;
                // Removes the first matching path and the orientation at the same index, which
                // keeps the two lists aligned.
                while (i < this.activity.selectedPaths.size()) {
                    if (this.activity.selectedPaths.get(i).equals(item.path)) {
                        this.activity.selectedPaths.remove(i);
                        this.activity.selectedOrientations.remove(i);
                        break;
                    }
                    i++;
                }
            } else if (this.activity.maxSelectCount > this.activity.selectedPaths.size()) {
                this.activity.selectedPaths.add(item.path);
                this.activity.selectedOrientations.add(Integer.valueOf(item.orientation));
            } else {
                item.selected = !item.selected;
                AppUtils.showToast(this.activity.getApplicationContext(), "图片已选满");
            }
            // The done button is disabled only when nothing is selected and the cap is 9; with any
            // other cap it stays enabled even at zero.
            if (this.activity.selectedPaths.size() == 0 && this.activity.maxSelectCount == 9) {
                this.activity.doneLayout.setEnabled(false);
                this.activity.selectedCountText.setVisibility(View.GONE);
                this.activity.doneText.setTextColor(this.activity.getResources().getColor(R.color.ml_text_light));
                return;
            }
            this.activity.doneLayout.setEnabled(true);
            this.activity.selectedCountText.setVisibility(View.VISIBLE);
            // The label counts against 9. With maxSelectCount 9 and 3 selected it shows 3/9; with
            // maxSelectCount 6 and 1 selected it shows (1 + 9) - 6 = 4/9.
            this.activity.selectedCountText.setText((this.activity.selectedPaths.size() + 9) - this.activity.maxSelectCount + "/9");
            this.activity.doneText.setTextColor(this.activity.getResources().getColor(R.color.ml_text_pink1));
        }
    }
}
