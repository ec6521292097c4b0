/*
 * Full-screen viewer that pages through the image paths passed in the intent. onCreate reads the
 * paths, the start index and the tapped thumbnail's position and size. It then builds a
 * CrashSafeViewPager with a bottom bar and sends message 2 to ImageViewerHandler. The back button
 * and the BACK key share one exit path: if photoViews holds the current page's PhotoView, that
 * view gets the thumbnail bounds from getThumbnailLocation and plays its exit animation; otherwise
 * the activity finishes. position is the page that exit and save act on.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.BaseButton;
import cn.ralvitor.ecalendar.common.BaseTextView;
import cn.ralvitor.ecalendar.common.EActivity;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.tools.imagescroll.CrashSafeViewPager;
import cn.ralvitor.ecalendar.tools.imagescroll.PhotoView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ImageViewer extends EActivity implements View.OnClickListener {

	/**
	 * This must run after setContentView, because every lookup uses ids from image_viewer_new; the
	 * pager is created in code and added to its container.
	 */
	private void initViews(){
		rootLayout=(FrameLayout)findViewById(R.id.container);
		
		pagerContainer = (LinearLayout) findViewById(R.id.view_pager_container);

		viewPager = new CrashSafeViewPager(this);
		viewPager.setPageMargin(AppUtils.dipToPx(getApplicationContext(), 15.0f));
		viewPager.setOnPageChangeListener(new ImageViewerOnPageChangeListener(this));
		this.pagerContainer.addView(viewPager);

		progressBar = (ProgressBar) findViewById(R.id.progressBar1);
		bottomLayout = (LinearLayout) findViewById(R.id.layout_bottom);
		pageIndexText = (BaseTextView) findViewById(R.id.text_index);
		saveButton = (BaseButton) findViewById(R.id.btn_save);
		backButton = (BaseButton) findViewById(R.id.btn_back);
		saveButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		AlphaAnimation fadeIn = new AlphaAnimation(0.0F, 1.0F);
		fadeIn.setDuration(600L);
		bottomLayout.startAnimation(fadeIn);
	}
	private boolean fromAddNote = false;
	private BaseButton backButton;
	FrameLayout rootLayout;
	private boolean isNote = false;
	boolean firstLaunch = true;
	Handler handler;
	private int initialPosition;
	private DisplayMetrics metrics;

	ImagePagerAdapter pagerAdapter;
	String[] picPaths;

	ArrayList<Integer> selectedPositions;
	private BaseButton saveButton;
	LinearLayout bottomLayout;
	BaseTextView pageIndexText;
	private LinearLayout pagerContainer;
	private ProgressBar progressBar;
	int position;
	/**
	 * PhotoViews keyed by page index; exit and save look up the entry for position and handle its
	 * absence separately.
	 */
	Map<Integer, PhotoView> photoViews;

	private int defaultThumbWidth;

	private boolean hasSelection;
	private float viewHeight;
	private float viewWidth;
	ViewPager viewPager;
	int locationX;
	int locationY;
	int smallWidth;
	int smallHeight;
	boolean animateEnter;

	public ImageViewer() {
		handler = new ImageViewerHandler(this);

		position = 0;
		viewHeight = 480F;
		viewWidth = 320F;
		animateEnter = true;
		photoViews = new HashMap<Integer, PhotoView>();
	}

	// Screen location of the thumbnail for the current page, derived from the
	// grid (2 columns up to 4 images, 3 columns beyond) the viewer was opened from
	final int[] getThumbnailLocation() {
		int current = position;
		int initial = initialPosition;
		int location[] = new int[2];
		// A single image returns the tapped thumbnail's own location unchanged.
		if (picPaths.length == 1) {
			location[0] = locationX;
			location[1] = locationY;
		} else if (picPaths.length <= 4) {
			// Example: four images opened at index 0 and now on index 3 give rowDelta 1-0=1 and
			// columnDelta 1-0=1, so the target is one thumbnail plus 8 dip to the right and one
			// below.
			int rowDelta = current / 2 - initial / 2;
			int columnDelta = current % 2 - initial % 2;
			int width = smallWidth;
			int offsetX = (width + AppUtils.dipToPx(
					getApplicationContext(), 8F))
					* columnDelta;
			int height = smallHeight;
			int offsetY = (height + AppUtils.dipToPx(
					getApplicationContext(), 8F))
					* rowDelta;
			location[0] = locationX + offsetX;
			location[1] = locationY + offsetY;
		} else if (picPaths.length > 4) {
			// Example: six images opened at index 4 and now on index 0 give rowDelta 0-1=-1 and
			// columnDelta 0-1=-1, so both offsets are negative and the target lies up and to the
			// left.
			int rowDelta = current / 3 - initial / 3;
			int columnDelta = current % 3 - initial % 3;
			int width = smallWidth;
			int offsetX = (width + AppUtils.dipToPx(
					getApplicationContext(), 8F))
					* columnDelta;
			int height = smallHeight;
			int offsetY = (height + AppUtils.dipToPx(
					getApplicationContext(), 8F))
					* rowDelta;
			location[0] = locationX + offsetX;
			location[1] = locationY + offsetY;
		}
		return location;
	}

	@Override
	public void finish() {
		super.finish();
		// The transition is set right after super.finish so that it applies to this closing, using
		// zoom_enter.
		overridePendingTransition(R.anim.zoom_enter, -1);
	}

	@Override
	public boolean isUseGestureView() {
		return false;
	}

	@Override
	public void onClick(View view) {
		if (view == backButton) {
			rootLayout.setBackgroundColor(getResources().getColor(R.color.trans));
			// Without a PhotoView for the current page there is nothing to animate, so the
			// activity finishes directly.
			if (photoViews.containsKey(Integer.valueOf(position))) {
				int location[] = getThumbnailLocation();
				photoViews.get(Integer.valueOf(position)).setThumbnailBounds(
						smallWidth, smallHeight, location[0], location[1]);
				photoViews.get(Integer.valueOf(position)).startExitAnimation();
				bottomLayout.setVisibility(View.GONE);
			} else {
				finish();
			}
		} else if (view == saveButton) {
			PhotoView photoView = photoViews.get(Integer
					.valueOf(position));
			// If there is no PhotoView for the page there is no bitmap, and the tap does nothing.
			if (photoView != null) {
				AppUtils.saveBitmap(this, photoView.getImageBitmap());
			}
		} else if (view == bottomLayout) {
		}
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.image_viewer_new);
		picPaths = getIntent().getStringArrayExtra("pic_paths");
		defaultThumbWidth = getIntent().getIntExtra("small_width", 320);
		locationX = getIntent().getIntExtra("locationX", 0);
		locationY = getIntent().getIntExtra("locationY", 0);
		smallWidth = getIntent().getIntExtra("small_width", 0);
		smallHeight = getIntent().getIntExtra("small_height", 0);
		isNote = getIntent().getBooleanExtra("isNote", isNote);
		// A missing or empty pic_paths array finishes the activity before any view is built.
		if (picPaths != null && picPaths.length >= 1) {
			fromAddNote = getIntent().getBooleanExtra("isAddNoteActivity",
					false);
			// position starts at the tapped index and initialPosition keeps that index, so
			// getThumbnailLocation can measure how far the user has paged from it.
			position = getIntent().getIntExtra("position", 0);
			initialPosition = position;
			metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
			// Screen height minus 24 dip, converted as dpi/160: a 1920-pixel screen at 480 dpi
			// gives 1920 - 72 = 1848.
			viewHeight = (float) metrics.heightPixels
					- ((float) 24 * (float) metrics.densityDpi) / 160F;
			viewWidth = metrics.widthPixels;
			initViews();
			// The counter is 1-based, so position 0 of 5 reads "1/5".
			pageIndexText.setText((new StringBuilder())
					.append(position + 1).append("/").append(picPaths.length)
					.toString());
			// When opened with isAddNoteActivity, the save button is hidden but keeps its space.
			if (fromAddNote) {
				saveButton.setVisibility(View.INVISIBLE);
			} else {
				saveButton.setVisibility(View.VISIBLE);
			}
			handler.sendEmptyMessage(2);
			return;
		} else {
			finish();
			return;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Handles BACK on ACTION_DOWN only.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			// RESULT_OK is set before either exit path, so it is delivered
			// whether the animation runs or super finishes the activity.
			if (hasSelection) {
				selectedPositions.trimToSize();
				Intent intent = new Intent();
				intent.putIntegerArrayListExtra("positionArray",
						selectedPositions);
				setResult(RESULT_OK, intent);
			}
			rootLayout.setBackgroundColor(getResources().getColor(R.color.trans));
			// Returning true consumes BACK so super does not finish the activity while the exit
			// animation runs; without a PhotoView the key falls through to super.
			if (photoViews.containsKey(Integer.valueOf(position))) {
				int location[] = getThumbnailLocation();
				photoViews.get(Integer.valueOf(position)).setThumbnailBounds(
						smallWidth, smallHeight, location[0], location[1]);
				photoViews.get(Integer.valueOf(position)).startExitAnimation();
				bottomLayout.setVisibility(View.GONE);
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
