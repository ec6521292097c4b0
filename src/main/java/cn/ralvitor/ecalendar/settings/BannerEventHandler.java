/*
 * Handles events from the banner header of a GamesRecommendView. When a banner is selected, it
 * highlights the matching indicator dot and asks the owner to record the banner. When a banner is
 * clicked, it sends a type 1 event for the item. It then either opens the item's action URL in
 * WebViewActivity, adding a type 2 event when the network is up, or opens AppsGamesDetailActivity
 * with the serialized item.
 */
package cn.ralvitor.ecalendar.settings;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.ImageView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.WebViewActivity;
import cn.ralvitor.ecalendar.manager.ApiClient;

class BannerEventHandler implements BannerIndicatorListener {
    final GamesRecommendView owner;
    BannerEventHandler(GamesRecommendView owner) {
        this.owner = owner;
    }

    @Override
    public void onBannerSelected(int index) {
        int totalBanner = owner.bannerGames.size();
        // An index at or past the end of bannerGames is ignored; with 3 banners, index 3 does
        // nothing.
        if (index < totalBanner) {
            for (int i = 0; i < totalBanner; i++) {
                ImageView bannerImg = (ImageView) owner.indicatorLayout.getChildAt(i);
                // bindBanner creates no dots when there is exactly one banner, so getChildAt(0) is
                // null and the method returns before recordBannerShown runs.
                if (bannerImg == null) {
                    return;
                }
                if (i == index) {
                    bannerImg.setImageResource(R.drawable.day_indicator);
                } else {
                    bannerImg.setImageResource(R.drawable.night_indicator);
                }
            }
            // This is reached only after every dot has been updated.
            owner.recordBannerShown(index);
        }
    }

    @Override
    public void onBannerClick(int index) {
        if (index < owner.bannerGames.size()) {
            // The URL is trimmed before the empty and ".apk" tests, and the type 1 event is sent
            // before either branch is taken.
            String url = owner.bannerGames.get(index).actionUrl.trim();
            owner.manager.addAdUGC(owner.activity.getApplicationContext(), owner.bannerGames.get(index).id, 1, null);

            // An empty URL, or one ending in ".apk", goes to the detail screen instead of the web
            // view.
            if (!TextUtils.isEmpty(url) && (!url.endsWith(".apk"))) {
                Intent intent = new Intent(owner.activity, WebViewActivity.class);
                intent.putExtra("webUrl", url);
                intent.putExtra("isNeedHandleUrl", false);
                intent.putExtra("requireUserid", 0);
                owner.activity.startActivity(intent);
                if (ApiClient.isNetworkAvailable(owner.activity.getApplicationContext())) {
                    owner.manager.addAdUGC(owner.activity.getApplicationContext(), owner.bannerGames.get(index).id, 2, null);
                }
            } else {
                Intent intent = new Intent(owner.activity, AppsGamesDetailActivity.class);
                intent.putExtra("AppsGamesData", owner.bannerGames.get(index).beanToString());
                owner.activity.startActivity(intent);
            }
        }
    }
}
