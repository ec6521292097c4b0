/*
 * Serves as the positive button of the install dialog that HomeCalendarFragment shows for ad links
 * ending in ".apk". It reports ad event code 2 only when a network is available, then queues a
 * download of actionUrl under the fragment's current ad id and title.
 */
package cn.ralvitor.ecalendar;

import android.view.View;

import cn.ralvitor.ecalendar.manager.ApiClient;
import cn.ralvitor.ecalendar.download.DownloadMarketService;

class AdInstallClickListener implements View.OnClickListener {

    final HomeCalendarFragment homeCalendarFragment;
    final String actionUrl;

    AdInstallClickListener(HomeCalendarFragment homeCalendarFragment, String actionUrl) {
        this.homeCalendarFragment = homeCalendarFragment;
        this.actionUrl = actionUrl;
    }

    @Override
    public void onClick(View v) {
        if (ApiClient.isNetworkAvailable(homeCalendarFragment.getActivity())) {
            homeCalendarFragment.peacockManager.reportAdEvent(homeCalendarFragment.getActivity().getApplicationContext(), homeCalendarFragment.adBean.id, 2);
        }
        // The download is queued even offline; only the event report depends on the network check
        // above.
        DownloadMarketService.enqueueDownloadById(homeCalendarFragment.getActivity().getApplicationContext(), homeCalendarFragment.adBean.id, "", homeCalendarFragment.adBean.title, actionUrl);

    }
}
