package cn.ralvitor.ecalendar.tools.health;

import android.support.v4.view.ViewPager;

/**
 * Marks the tab of the page the user swiped to.
 */
class TabPageChangeListener implements ViewPager.OnPageChangeListener {
	final McTabFragment fragment;

	TabPageChangeListener(McTabFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPageSelected(int position) {
		fragment.selectTab(position, false);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
