/*
 * Builds a dropdown overlay on an activity: a list of strings with a clear button as its footer,
 * placed below a top margin and hidden until shown. Construction creates the handler, builds and
 * attaches the views, then starts a loading thread. DropdownHandler later fills the items and sets
 * the adapter, while the listener classes handle row taps and clearing. show and hide only toggle
 * the container's visibility.
 */
package cn.ralvitor.ecalendar.common;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.manager.AppUtils;

import java.util.ArrayList;

public class DropdownPanel {
	Handler handler;
	Activity activity;
	SimpleCallback listener;
	ArrayList<String> items = new ArrayList<String>();
	ListView listView;
	private final int mode = 1;

	public DropdownPanel(Activity context, SimpleCallback listener) {

		// Created before initViews, which starts the loading thread that receives this panel; the
		// no-argument Handler binds to the constructing thread's looper.
		handler = new DropdownHandler(this);
		this.activity = context;
		this.listener = listener;
		initViews();
	}

	private void initViews() {

		RelativeLayout rl = new RelativeLayout(activity);
		rl.setBackgroundColor(activity.getResources().getColor(R.color.transparent));

		BaseButton clearCache = new BaseButton(activity);
		int height = (int) AppUtils.dipToPx(activity, 40);
		int padding = (int) AppUtils.dipToPx(activity, 8);
		clearCache.setBackgroundDrawable(null);
		clearCache.setText(activity.getResources().getString(R.string.str_dropdown_clear_cache));
		clearCache.setTextColor(activity.getResources().getColor(R.color.textcolor));
		clearCache.setPadding(padding, padding, padding, padding);
		clearCache.setOnClickListener(new DropdownButtonListener(this));
		rl.addView(clearCache, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, height));

		listView = new ListView(activity);
		listView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		// The footer is added before any adapter is set, since the adapter only arrives later from
		// DropdownHandler.
		listView.addFooterView(rl);
		listView.setOnItemClickListener(new DropdownItemClickListener(this));

		container = new LinearLayout(activity);

		// Leaves room for four 40dp rows plus 2dp; at density 2 that is 80 * 4 + 4 = 324 px.
		int maxHeight = height * 4 + (int) AppUtils.dipToPx(activity, 2);
		int width = activity.getResources().getDisplayMetrics().widthPixels;
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, maxHeight);
		lp.topMargin = (int) AppUtils.dipToPx(activity, 44);
		container.addView(listView, lp);

		// Added to the activity's content hidden; show reveals it once items exist.
		container.setVisibility(View.INVISIBLE);
		activity.addContentView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

		loadItems();
	}

	private void loadItems() {
		LoadItemsThread thread = new LoadItemsThread(this);
		thread.start();
	}

	private LinearLayout container;

	public void show() {
		// Does nothing while the item list is empty. The check works both from the initial
		// INVISIBLE state and after hide has set GONE.
		if (container.getVisibility() != View.VISIBLE && items.size() != 0) {
			container.setVisibility(View.VISIBLE);
		}
	}

	public void hide() {
		container.setVisibility(View.GONE);
	}

}
