/*
 * Supplies exactly two pages to a ViewPager: page 0 is activity.pagerHelper's root view and page 1
 * is activity.gamesView's root view. Those views are kept by their owners and reused, and
 * destroyItem leaves them attached.
 */
package cn.ralvitor.ecalendar.settings;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * 管理两个tab页
 */
class AppsPagerAdapter extends PagerAdapter {
	final AppsAndGameActivity activity;

	AppsPagerAdapter(AppsAndGameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
	}

	@Override
	public int getCount() {
		return 2;
	}

	@Override
	public int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position_) {
		View view = null;
		if (position_ == 0) {
			view = activity.pagerHelper.getRootView();
		} else if (position_ == 1) {
			view = activity.gamesView.getRootView();
		}
		try {
			// Adding a view that already has a parent throws, so the view is removed from this
			// container and added again.
			container.addView(view);
		} catch (Exception e) {
			container.removeView(view);
			container.addView(view);
		}
		return view;
	}

	@Override
	public boolean isViewFromObject(View v, Object obj) {
		// Each page's key is its own view, so the identity check is enough.
		return v == obj;
	}

}
