/*
 * Applies game-list results on the UI thread for AppsChoicePage. Worker threads fill
 * pendingListGames and post a message. What 0 rebuilds the list, banner header and adapter from
 * scratch, while what 1 appends the pending items to the existing adapter. Both move pending items
 * into listGames, empty pendingListGames, toggle the footer and clear needRefresh.
 */
package cn.ralvitor.ecalendar.settings;

import android.os.Handler;
import android.os.Message;

class GamesPageMessageHandler extends Handler {
    final AppsChoicePage activity;

    GamesPageMessageHandler(AppsChoicePage activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                this.activity.showBanner();
                this.activity.listGames.clear();
                this.activity.listGames.addAll(this.activity.pendingListGames);
                this.activity.pendingListGames.clear();
                int headerCount = this.activity.listView.getHeaderViewsCount();
                // The banner header is present only while bannerGames is non-empty, and the
                // header-count checks keep it from being added or removed twice.
                if (this.activity.bannerGames.size() > 0) {
                    if (headerCount < 1) {
                        this.activity.listView.addHeaderView(this.activity.bannerHeader);
                    }
                } else if (headerCount > 0) {
                    this.activity.listView.removeHeaderView(this.activity.bannerHeader);
                }
                this.activity.adapter = new GamesGridAdapter(this.activity);
                this.activity.listView.setAdapter(this.activity.adapter);
                // The footer shows while bannerTabIndex is below listTabIndex: 2 against 5 adds
                // it, and 5 against 5 removes it.
                if (this.activity.bannerTabIndex < this.activity.listTabIndex) {
                    if (this.activity.listView.getFooterViewsCount() < 1) {
                        this.activity.listView.addFooterView(this.activity.footerView);
                    }
                } else if (this.activity.listView.getFooterViewsCount() > 0) {
                    this.activity.listView.removeFooterView(this.activity.footerView);
                }
                this.activity.needRefresh = false;
                return;
            case 1:
                this.activity.listGames.addAll(this.activity.pendingListGames);
                this.activity.pendingListGames.clear();
                // Needs the adapter set by an earlier what 0, because only the data is refreshed
                // here.
                this.activity.adapter.notifyDataSetChanged();
                if (this.activity.bannerTabIndex < this.activity.listTabIndex) {
                    if (this.activity.listView.getFooterViewsCount() < 1) {
                        this.activity.listView.addFooterView(this.activity.footerView);
                    }
                } else if (this.activity.listView.getFooterViewsCount() > 0) {
                    this.activity.listView.removeFooterView(this.activity.footerView);
                }
                this.activity.needRefresh = false;
                return;
            default:
                return;
        }
    }
}
