/*
 * Reacts to a page change by updating the tab highlight, notifying pageListener with state 1, and
 * hiding the hint image when the last tab is opened.
 */
package cn.ralvitor.ecalendar;

import android.support.v4.view.ViewPager;
import android.view.View;

import cn.ralvitor.ecalendar.tools.meili.TopicListFragment;

class TabPageChangeListener implements ViewPager.OnPageChangeListener {
	final TabPagerFragment fragment;

	TabPageChangeListener(TabPagerFragment fragment) {
		this.fragment = fragment;
	}

	public void onPageScrollStateChanged(int state) {
	}

	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	public void onPageSelected(int position) {
		// Highlights the chosen tab. The first tab's suggestions and keyboard are then closed
		// whichever page was selected, and key 0 must hold a TopicListFragment for those casts.
		fragment.selectTab(position);
		((TopicListFragment) fragment.fragments.get(0)).hideSuggestions();
		((TopicListFragment) fragment.fragments.get(0)).hideKeyboard();
		if (fragment.pageListener != null) {
			fragment.pageListener.onStateChanged(1);
		}
		// The last index is tabTexts.length - 1, which is 2 with three tabs; opening that tab
		// clears a visible hint.
		if (position == fragment.tabTexts.length - 1
				&& fragment.hintImage.getVisibility() == View.VISIBLE) {
			fragment.hintImage.setVisibility(View.GONE);
		}
	}
}
