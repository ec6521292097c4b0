/*
 * Pager adapter that serves the grid views held by EmoticonPagerView. Each view is its own page
 * key, so isViewFromObject can compare by identity.
 */
package cn.ralvitor.ecalendar.tools.emoticon;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

class EmoticonPagerAdapter extends PagerAdapter {

	final EmoticonPagerView owner;
	
	EmoticonPagerAdapter(EmoticonPagerView owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager)container).removeView(owner.gridViews[position]);
	}

	@Override
	public int getCount() {
		// Fixed at one page, matching the single-entry gridViews array; a larger count would index
		// past its end.
		return 1;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		((ViewPager)container).addView(owner.gridViews[position]);
		return owner.gridViews[position];
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return (view == object);
	}
}
