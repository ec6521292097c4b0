/*
 * Feeds the banner pager with the prebuilt views held by the banner view, one page per view. It
 * adds views to the pager container as pages are created and removes them as pages are destroyed.
 */
package cn.ralvitor.ecalendar.view;

import android.support.v4.view.PagerAdapter;
import android.view.View;

import cn.ralvitor.ecalendar.common.MyViewPager;

class BannerPagerAdapter extends PagerAdapter {

    final BannerPagerView bannerView;

    BannerPagerAdapter(BannerPagerView bannerPagerView) {
        bannerView = bannerPagerView;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((MyViewPager) container).removeView((View) object);

    }

    @Override
    public int getCount() {
        return bannerView.bannerViews.size();
    }

    @Override
    public Object instantiateItem(View container, int position) {
        // If adding throws, the view is removed from this container and added again, so a view
        // still attached here from an earlier page is reused.
        try {
            ((MyViewPager) container).addView(bannerView.bannerViews.get(position));
        } catch (Exception e) {
            ((MyViewPager) container).removeView(bannerView.bannerViews.get(position));
            ((MyViewPager) container).addView(bannerView.bannerViews.get(position));
        }
        return bannerView.bannerViews.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page object is the view itself, so reference equality identifies it.
        return view == object;
    }
}
