/*
 * Runs the paster screen's UI steps by msg.what. Message 1 reads the picture, orientation, pos and
 * tag extras from the launching intent and sizes the image. Message 10 rebuilds the thumbnail
 * strip from five built-in thumbnails plus the loaded effect items. Message 1001, sent after a
 * successful save, either opens PublishMediaActivity with the new file or returns the file to the
 * caller.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;

import java.util.ArrayList;

/**
 * 贴图操作Handler
 *
 */
class PasterHandler extends Handler {
	Paster paster;
	PasterHandler(Paster paster){
		this.paster = paster;
	}
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		// Message 1 is sent once by PasterLayoutListener after the first layout, so
		// adjustImageSize sees measured views. Only the first picture and orientation are used.
		case 1: {
			Intent data = paster.getIntent();
			ArrayList<String> paths = data.getStringArrayListExtra("pictures");
			// Only index 0 is read; an empty list throws IndexOutOfBoundsException.
			paster.imagePath = paths.get(0);
			ArrayList<Integer> orientations = data.getIntegerArrayListExtra("orientation");
			paster.rotation = orientations.get(0);
			// pos stays -1 when absent, and that -1 later makes message 1001 open
			// PublishMediaActivity instead of returning a result.
			paster.selectedFilterIndex = data.getIntExtra("pos", -1);
			paster.pendingJson = paster.getIntent().getStringExtra("tag");
			paster.pendingCount = paster.getIntent().getIntExtra("tag_id", 0);
			// isFromAiMei defaults to the current dataLoaded value, so a missing extra leaves it
			// unchanged.
			paster.dataLoaded = paster.getIntent().getBooleanExtra("isFromAiMei", paster.dataLoaded);
			paster.adjustImageSize();
			break;
		}
		case 10:
			int pixW = Paster.dpToPx(paster.getApplicationContext(), 72.0F);
			int pixH = Paster.dpToPx(paster.getApplicationContext(), 76.0F);
			// Old views are removed first, so repeating message 10 doesn't duplicate thumbnails.
			paster.thumbnailContainer.removeAllViewsInLayout();
			// The built-in thumbnails get ids 0 to 4, and thumbnailIds must hold at least five
			// entries.
			for (int i = 0; i < 5; i++) {
				ETNetworkImageView view = new ETNetworkImageView(paster.getApplicationContext());
				view.setImageResource(paster.thumbnailIds[i]);
				view.setId(i);
				view.setOnClickListener(paster.getActivity());

				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						pixW, pixH);
				params.setMargins(0, 0, 12, 0);
				params.gravity = Gravity.CENTER;

				view.setScaleType(ImageView.ScaleType.FIT_XY);
				view.setLayoutParams(params);
				view.setBackgroundResource(R.drawable.paster_border_selector);
				paster.thumbnailContainer.addView(view);
			}
			for (int i = 0; i < paster.effectItems.size(); i++) {
				String url = paster.effectItems.get(i).getName();
				ETNetworkImageView view = new ETNetworkImageView(paster.getApplicationContext());
				view.setImageUrl(url, -1, paster.imageLoadListener);
				// The item's value becomes the view id, so a value from 0 to 4 would share an id
				// with a built-in thumbnail.
				view.setId(paster.effectItems.get(i).getValue());
				view.setOnClickListener(paster.getActivity());

				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						pixW, pixH);
				params.setMargins(0, 0, 12, 0);
				params.gravity = Gravity.CENTER;

				view.setScaleType(ImageView.ScaleType.FIT_XY);
				view.setLayoutParams(params);
				view.setBackgroundResource(R.drawable.paster_border_selector);
				paster.thumbnailContainer.addView(view);
			}
			break;
		case 1001:
			paster.progressLayout.setVisibility(View.GONE);
			// saving is cleared here on success; the save threads set it to true when they start.
			paster.saving = false;
			// -1 means no pos was passed in, so the saved image goes to PublishMediaActivity with
			// actionType 2. Otherwise the path and pos go back to the caller as RESULT_OK.
			if (paster.selectedFilterIndex == -1) {
				Intent intent = new Intent(paster.getApplicationContext(), PublishMediaActivity.class);
				ArrayList<String> paths = new ArrayList<>();
				ArrayList<Integer> orientations = new ArrayList<>();
				paths.add(paster.imagePath);
				orientations.add(paster.rotation);
				intent.putStringArrayListExtra("pictures", paths);
				intent.putIntegerArrayListExtra("orientation", orientations);
				intent.putExtra("actionType", 2);
				intent.putExtra("isFromAiMei", paster.dataLoaded);
				intent.putExtra("tag", paster.pendingJson);
				intent.putExtra("tag_id", paster.pendingCount);
				intent.putExtra("mediaType", 0);
				paster.startActivity(intent);
				paster.finish();
			} else {
				Intent result = new Intent();
				result.putExtra("picture", paster.imagePath);
				result.putExtra("pos", paster.selectedFilterIndex);
				paster.setResult(Activity.RESULT_OK, result);
				paster.finish();
			}
			break;
		}
	}
}
