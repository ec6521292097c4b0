/*
 * Coordinates TopicDetailActivityNew's ViewPager, whose pages are fragments 0 and 1, with the
 * floating headerLayout. When a drag begins, the header position of the current page is copied to
 * the other page. While the pages scroll, the shared header is shown if neither it nor the tab bar
 * is visible. When the pager settles, the header becomes INVISIBLE again. Selecting a page calls
 * selectTab.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.support.v4.view.ViewPager;
import android.view.View;

class TopicPageChangeListener implements ViewPager.OnPageChangeListener {
    final TopicDetailActivityNew activity;

    TopicPageChangeListener(TopicDetailActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // In ViewPager, state 0 is SCROLL_STATE_IDLE and 1 is SCROLL_STATE_DRAGGING.
        if (state == 0) {
            this.activity.headerLayout.setVisibility(View.INVISIBLE);
        }
        if (state == 1) {
            // sync the other page's header with the current one
            if (this.activity.viewPager.getCurrentItem() == 0) {
                int[] headerLocation = new int[2];
                ((TopicDetailFragment) this.activity.fragments.get(0)).headerContent.getLocationInWindow(headerLocation);
                ((TopicDetailFragment) this.activity.fragments.get(1)).scrollHeaderTo(headerLocation);
                return;
            }
            // Any current page other than 0 copies its header position from fragment 1 to fragment
            // 0.
            int[] headerLocation2 = new int[2];
            ((TopicDetailFragment) this.activity.fragments.get(1)).headerContent.getLocationInWindow(headerLocation2);
            ((TopicDetailFragment) this.activity.fragments.get(0)).scrollHeaderTo(headerLocation2);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (this.activity.tabBarLayout.getVisibility() != View.VISIBLE && this.activity.headerLayout.getVisibility() != View.VISIBLE) {
            this.activity.headerLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageSelected(int position) {
        this.activity.selectTab(position);
    }
}
