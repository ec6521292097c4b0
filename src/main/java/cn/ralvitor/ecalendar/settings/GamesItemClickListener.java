/*
 * Handles taps on rows of the recommended-games ListView. It converts the list position to a
 * listGames index, then routes the game to WebViewActivity or AppsGamesDetailActivity using the
 * same URL test as the banner and grid handlers. It sends a type 2 event on the web branch when
 * the network is available, and a type 1 event afterwards in either case.
 */
package cn.ralvitor.ecalendar.settings;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import cn.ralvitor.ecalendar.WebViewActivity;
import cn.ralvitor.ecalendar.bean.GamesBean;
import cn.ralvitor.ecalendar.manager.ApiClient;

class GamesItemClickListener implements AdapterView.OnItemClickListener {
    final GamesRecommendView owner;
    GamesItemClickListener(GamesRecommendView owner) {
        this.owner = owner;
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions count the header rows. With the banner header present, position 1 maps to
        // index 0. Without it, position 0 maps to index 0.
        int index = position - owner.listView.getHeaderViewsCount();
        if (index < 0 || index >= owner.listGames.size()) {
            // Header or loading footer was tapped.
            return;
        }
        GamesBean game = owner.listGames.get(index);
        String url = game.actionUrl.trim();
        // The URL must be non-empty after trimming and must not end in ".apk" to open in the web
        // view.
        if (!TextUtils.isEmpty(url) && (!url.endsWith(".apk"))) {
            Intent intent = new Intent(owner.activity, WebViewActivity.class);
            intent.putExtra("webUrl", url);
            intent.putExtra("isNeedHandleUrl", false);
            intent.putExtra("requireUserid", 0);
            owner.activity.startActivity(intent);
            if (ApiClient.isNetworkAvailable(owner.activity.getApplicationContext())) {
                owner.manager.addAdUGC(owner.activity.getApplicationContext(), game.id, 2, null);
            }
        } else {
            Intent intent = new Intent(owner.activity, AppsGamesDetailActivity.class);
            intent.putExtra("AppsGamesData", game.beanToString());
            owner.activity.startActivity(intent);
        }
        // The type 1 event is sent after the activity has been started, on both branches.
        owner.manager.addAdUGC(owner.activity, game.id, 1, null);
    }
}
