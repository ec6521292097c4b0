/*
 * Applies parsed data on the thread that created the owning GamesRecommendView, since the handler
 * is built as that view's field. Message 0 comes from FirstPageParser: it rebinds the banner,
 * replaces listGames with pendingGames, shows or hides the header, installs a new AppsGameAdapter
 * and updates the footer. Message 1 comes from PageLoader: it appends pendingGames and refreshes
 * the existing adapter. Both messages clear loadingMore when they finish.
 */
package cn.ralvitor.ecalendar.settings;

import android.os.Handler;
import android.os.Message;

class GamesMessageHandler extends Handler {
    final GamesRecommendView owner;
    GamesMessageHandler(GamesRecommendView owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 0:
            // bindBanner appends pendingBanners to bannerGames and rebuilds the indicator dots.
            owner.bindBanner();
            owner.listGames.clear();
            owner.listGames.addAll(owner.pendingGames);
            owner.pendingGames.clear();
            // The header is present only when there are banners; the count checks keep it from
            // being added or removed twice.
            int count = owner.listView.getHeaderViewsCount();
            if (owner.bannerGames.size() > 0) {
                if (count < 1) {
                    owner.listView.addHeaderView(owner.headerView);
                }
            } else {
                if (count > 0) {
                    owner.listView.removeHeaderView(owner.headerView);
                }
            }
            // A new adapter is created on each first-page load, so later notifyDataSetChanged
            // calls reach this instance.
            owner.adapter = new AppsGameAdapter(owner);
            owner.listView.setAdapter(owner.adapter);
            // The footer stays while more pages remain. For example, page 1 of 3 keeps it, and
            // page 3 of 3 removes it.
            if (owner.currentPage < owner.totalPages) {
                if (owner.listView.getFooterViewsCount() < 1) {
                    owner.listView.addFooterView(owner.footerView);
                }
            } else {
                if (owner.listView.getFooterViewsCount() > 0) {
                    owner.listView.removeFooterView(owner.footerView);
                }
            }
            owner.loadingMore = false;
            break;
        case 1:
            // This expects message 0 to have set owner.adapter before any page message arrives.
            owner.listGames.addAll(owner.pendingGames);
            owner.pendingGames.clear();
            owner.adapter.notifyDataSetChanged();
            if (owner.currentPage < owner.totalPages) {
                if (owner.listView.getFooterViewsCount() < 1) {
                    owner.listView.addFooterView(owner.footerView);
                }
            } else {
                if (owner.listView.getFooterViewsCount() > 0) {
                    owner.listView.removeFooterView(owner.footerView);
                }
            }
            owner.loadingMore = false;
            break;
        default:
            break;
        }
    }
}
