/*
 * Handles taps on a row's install or update label. With a network it trims the bean's action URL,
 * queues it with DownloadMarketService under the bean's id and title, and records event 2. Without
 * a network it shows a toast. Event 1 is recorded in both cases.
 */
package cn.ralvitor.ecalendar.settings;

import android.view.View;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.GamesBean;
import cn.ralvitor.ecalendar.manager.ApiClient;
import cn.ralvitor.ecalendar.manager.AppUtils;

import cn.ralvitor.ecalendar.download.DownloadMarketService;

class GameInstallClickListener implements View.OnClickListener {
  final GamesBean bean;
  final AppsGameAdapter adapter;
  
  GameInstallClickListener(AppsGameAdapter adapter, GamesBean bean) {
    this.adapter = adapter;
    this.bean = bean;
  }

  @Override
  public void onClick(View view)
  {
    String urlGoogle = this.bean.actionUrl;
    if (ApiClient.isNetworkAvailable(this.adapter.host.activity))
    {
      urlGoogle = urlGoogle.trim();
      DownloadMarketService.enqueueDownloadById(adapter.host.activity, bean.id, "", bean.title, urlGoogle);
      this.adapter.host.manager.recordEvent(this.adapter.host.activity.getApplicationContext(), bean.id, 2, null);
    }
    else
    {
      AppUtils.showToast(this.adapter.host.activity, R.string.toast_network_unavailable);
    }
    this.adapter.host.manager.recordEvent(this.adapter.host.activity, this.bean.id, 1, null);
  }
}
