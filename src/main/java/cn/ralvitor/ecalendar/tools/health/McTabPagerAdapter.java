/*
 * Supplies the pager with pages taken straight from the owning McTabFragment's fragments list, so
 * the count and order follow that list.
 */
package cn.ralvitor.ecalendar.tools.health;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

class McTabPagerAdapter extends FragmentPagerAdapter {
    final McTabFragment owner;

    public McTabPagerAdapter(McTabFragment fragment, FragmentManager fragmentManager) {
        super(fragmentManager);
        owner = fragment;
    }

    @Override
    public int getCount() {
        return owner.fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter asks for a position only when it has no fragment for it yet; the
        // existing instance is returned rather than a new one.
        return owner.fragments.get(position);
    }
}
