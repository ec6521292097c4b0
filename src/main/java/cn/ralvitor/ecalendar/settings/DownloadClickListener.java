/*
 * Handles the download or update button of a grid cell. When the network is available, it queues a
 * download of the game's action URL through DownloadMarketService and sends a type 2 event.
 * Otherwise it shows a network toast. A type 1 event is sent in both cases.
 */
package cn.ralvitor.ecalendar.settings;

import android.view.View;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.GamesBean;
import cn.ralvitor.ecalendar.manager.ApiClient;
import cn.ralvitor.ecalendar.manager.AppUtils;

import cn.ralvitor.ecalendar.download.DownloadMarketService;

class DownloadClickListener implements View.OnClickListener {
    final GamesGridAdapter owner;
    final GamesBean game;

    DownloadClickListener(GamesGridAdapter owner, GamesBean game) {
        this.owner = owner;
        this.game = game;
    }

    @Override
    public void onClick(View v) {
        String downloadUrl = game.actionUrl;
        if (ApiClient.isNetworkAvailable(owner.host.activity)) {
            // The URL is trimmed only on the network branch, right before it is queued.
            downloadUrl = downloadUrl.trim();
            DownloadMarketService.enqueueDownloadById(owner.host.activity, game.id, "", game.title, downloadUrl);
            owner.host.peacockManager.addAdUGC(owner.host.activity.getApplicationContext(), game.id, 2, null);
        } else {
            AppUtils.showToast(owner.host.activity, R.string.network_not_available);
        }
        // This runs even when the download was not queued.
        owner.host.peacockManager.addAdUGC(owner.host.activity, game.id, 1, null);
    }
}
