package cn.ralvitor.ecalendar.settings;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.ImageView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.WebViewActivity;
import cn.ralvitor.ecalendar.bean.GamesBean;
import cn.ralvitor.ecalendar.manager.ApiClient;

/**
 * Selecting a page moves the page indicator and reports the banner as shown. A click opens the
 * game's detail page or its link.
 */
class GamesBannerListener implements BannerIndicatorListener {
    final AppsChoicePage host;
    
    GamesBannerListener(AppsChoicePage host) {
        this.host = host;
    }

    @Override
    public void onBannerSelected(int position) {
        int count = host.bannerGames.size();
        // Positions at or past the end of bannerGames are ignored.
        if (position < count) {
            for (int i = 0; i < count; i++) {
                ImageView iv = (ImageView) host.indicatorContainer.getChildAt(i);
                // A missing indicator dot ends the method, so the later dots and the shown report
                // are skipped.
                if (iv == null) {
                    return;
                }
                if (i == position) {
                    iv.setImageResource(R.drawable.indicator_hour);
                } else {
                    iv.setImageResource(R.drawable.indicator_default_hour);
                }
            }
            
            host.reportBannerShown(position);
        }
    }

    @Override
    public void onBannerClick(int position) {
        if (position < host.bannerGames.size()) {
            // Trimming makes a link of only spaces count as empty.
            String url = host.bannerGames.get(position).actionUrl.trim();
            // Action 1 is reported for every shown game. Action 2 is reported only after the web
            // view starts, and only when the network is up.
            host.peacockManager.reportAction(host.activity.getApplicationContext(), 
                host.bannerGames.get(position).id, 1, null);
            
            // empty links and apk downloads open the detail page, anything else the web view
            if (TextUtils.isEmpty(url) || url.endsWith(".apk")) {
                Intent intent = new Intent(host.activity, AppsGamesDetailActivity.class);
                intent.putExtra("AppsGamesData", host.bannerGames.get(position).beanToString());
                host.activity.startActivity(intent);
            } else {
                Intent intent = new Intent(host.activity, WebViewActivity.class);
                intent.putExtra("webUrl", url);
                intent.putExtra("isNeedHandleUrl", false);
                intent.putExtra("requireUserid", 0);
                host.activity.startActivity(intent);
                
                if (ApiClient.isNetworkAvailable(host.activity.getApplicationContext())) {
                    host.peacockManager.reportAction(host.activity.getApplicationContext(), 
                        host.bannerGames.get(position).id, 2, null);
                }
            }
        }
    }
}
