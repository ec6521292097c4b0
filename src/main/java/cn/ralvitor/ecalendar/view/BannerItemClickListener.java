/*
 * Opens the campaign of the tapped banner, reading the banner list and context from the shared
 * pager view.
 */
package cn.ralvitor.ecalendar.view;

import android.view.View;

import cn.ralvitor.ecalendar.manager.AppUtils;

class BannerItemClickListener implements View.OnClickListener {

    final BannerPagerView bannerView;

    BannerItemClickListener(BannerPagerView bannerPagerView) {
        bannerView = bannerPagerView;
    }

    @Override
    public void onClick(View v) {
        // The tag is expected to hold the banner's position in banners.
        Integer index = (Integer) v.getTag();
        AppUtils.openCampaign(bannerView.context, bannerView.banners.get(index));
    }

}
