/*
 * Handles a tap on a whole game cell in the grid and routes it the same way as a list tap. A
 * non-empty URL that does not end in ".apk" opens WebViewActivity, with a type 2 event when the
 * network is available. Anything else opens AppsGamesDetailActivity with the serialized game. A
 * type 1 event is sent after either branch.
 */
package cn.ralvitor.ecalendar.settings;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import cn.ralvitor.ecalendar.WebViewActivity;
import cn.ralvitor.ecalendar.bean.GamesBean;
import cn.ralvitor.ecalendar.manager.ApiClient;

class DetailClickListener implements View.OnClickListener {
    final GamesGridAdapter owner;
    final GamesBean game;

    DetailClickListener(GamesGridAdapter owner, GamesBean game) {
        this.owner = owner;
        this.game = game;
    }

    @Override
    public void onClick(View v) {
        // The trimmed URL is used for both the routing test and the web view extra.
        String url = game.actionUrl.trim();
        if (!TextUtils.isEmpty(url) && !url.endsWith(".apk")) {
            Intent intent = new Intent(owner.host.activity, WebViewActivity.class);
            intent.putExtra("webUrl", url);
            intent.putExtra("isNeedHandleUrl", false);
            intent.putExtra("requireUserid", 0);
            owner.host.activity.startActivity(intent);
            if (ApiClient.isNetworkAvailable(owner.host.activity.getApplicationContext())) {
                owner.host.peacockManager.addAdUGC(owner.host.activity.getApplicationContext(), game.id, 2, null);
            }
        } else {
            // An empty URL, or one ending in ".apk", shows the in-app detail page instead of a web
            // page.
            Intent intent = new Intent(owner.host.activity, AppsGamesDetailActivity.class);
            intent.putExtra("AppsGamesData", game.beanToString());
            owner.host.activity.startActivity(intent);
        }
        owner.host.peacockManager.addAdUGC(owner.host.activity, game.id, 1, null);
    }
}
