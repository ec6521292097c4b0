/*
 * Feeds the activity's fragments list to the ViewPager. The page count is the list's size and each
 * position returns the fragment at that index, so the pages follow the list's order. destroyItem
 * only passes the call on to FragmentPagerAdapter.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import cn.ralvitor.ecalendar.manager.AppUtils;

class TopicPagerAdapter extends FragmentPagerAdapter {
    final TopicDetailActivityNew activity;

    public TopicPagerAdapter(TopicDetailActivityNew activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        return this.activity.fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        AppUtils.log("position=" + position);
        return (Fragment) this.activity.fragments.get(position);
    }
}
