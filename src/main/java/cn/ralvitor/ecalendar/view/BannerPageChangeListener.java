/*
 * Keeps the banner pager's page indicators, image and exposure report in step with the selected
 * page. On each selection it highlights one indicator, loads that page's banner image and, when a
 * reporting manager is set, reports that banner as shown.
 */
package cn.ralvitor.ecalendar.view;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;

class BannerPageChangeListener implements ViewPager.OnPageChangeListener {

    final BannerPagerView bannerView;

    BannerPageChangeListener(BannerPagerView bannerPagerView) {
        bannerView = bannerPagerView;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Only the indicator at position gets the selected drawable and every other one is reset,
        // so exactly one dot is lit.
        for (int i = 0; i < bannerView.indicators.size(); i++) {
            ImageView indicator = bannerView.indicators.get(i);
            if (i == position) {
                indicator.setImageResource(R.drawable.point_meili_sel);
            } else {
                indicator.setImageResource(R.drawable.point_meili_sel_default);
            }
        }

        // The image URL is set when the page is selected, so a banner's picture is set up at the
        // moment its page appears.
        ETNetworkImageView imageView = (ETNetworkImageView) bannerView.bannerViews.get(position);
        imageView.setImageUrl(bannerView.banners.get(position).banner, -1);
        if (bannerView.peacockManager != null) {
            bannerView.peacockManager.reportBannerShown(bannerView.context, bannerView.banners.get(position).id, 0);
        }
    }

}
