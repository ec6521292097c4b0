/*
 * Keeps TopicDetailActivityNew's shared header and tab bar in step with the list on the selected
 * pager page. Callbacks that come from other pages are ignored. onPositionChanged copies a
 * visibility value onto tabBarLayout, and onPositionsChanged scrolls headerLayout using the window
 * position it is given. onListReady does nothing.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.widget.ListView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.manager.AppUtils;

class TopicHeaderScrollListener implements ListLayoutListener {
    final TopicDetailActivityNew activity;

    TopicHeaderScrollListener(TopicDetailActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onListReady(ListView listView) {
    }

    @Override
    public void onPositionChanged(int listPos, int visibility) {
        if (listPos == this.activity.viewPager.getCurrentItem() && this.activity.tabBarLayout != null) {
            this.activity.tabBarLayout.setVisibility(visibility);
        }
    }

    @Override
    public void onPositionsChanged(int typePos, int[] location) {
        AppUtils.log("dev--->headerLocation rootHeaderView.getHeight():" + this.activity.headerLayout.getHeight());
        AppUtils.log("dev--->headerLocation statusBarHeight:" + this.activity.accountId);
        AppUtils.log("dev--->headerLocation location[1]:" + location[1]);
        AppUtils.log("dev--->headerLocation typePos:" + typePos);
        int current = this.activity.viewPager.getCurrentItem();
        AppUtils.log("dev--->headerLocation current:" + current);
        if (typePos == current) {
            // scrollY = header height - (location[1] - accountId + tab strip height). Example:
            // header 600, location[1] 300, accountId 60, tab strip 100 gives 600 - (300 - 60 +
            // 100) = 260, so the header content moves up 260 px.
            this.activity.headerLayout.scrollTo(0, this.activity.headerLayout.getHeight() - (location[1] - this.activity.accountId + this.activity.headerLayout.findViewById(R.id.ll_headertab).getHeight()));
            this.activity.headerLayout.invalidate();
        }
    }
}
