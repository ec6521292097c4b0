/*
 * Serves the three tab fragments that TabPagerFragment builds in advance, so the pager shows those
 * instances instead of new ones.
 */
package cn.ralvitor.ecalendar;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import cn.ralvitor.ecalendar.manager.AppUtils;

class TabPagerAdapter extends FragmentPagerAdapter {
	final TabPagerFragment fragment;

	public TabPagerAdapter(TabPagerFragment fragment, FragmentManager fm) {
		super(fm);
		this.fragment = fragment;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		super.destroyItem(container, position, object);
	}

	@Override
	public int getCount() {
		// The page count follows the tabTexts length, 3, which must match the keys 0 to 2 in
		// fragments.
		return fragment.tabTexts.length;
	}

	@Override
	public Fragment getItem(int position) {
		AppUtils.log("position=" + position);
		// Returns the prebuilt fragment; a position missing from the map yields null.
		return fragment.fragments.get(position);
	}
}
