/*
 * A background thread that parses the JSON passed to loadFirstPage into the owner's
 * pendingBanners, pendingGames and paging fields. It then sends message 0 so that
 * GamesMessageHandler moves the pending items into the displayed lists on the handler's thread.
 * Layout entries are matched by key: bannerKey entries feed the banner and listKey entries feed
 * the list.
 */
package cn.ralvitor.ecalendar.settings;

import cn.ralvitor.ecalendar.bean.GamesBean;

import org.json.JSONArray;
import org.json.JSONObject;

class FirstPageParser extends Thread {
    final GamesRecommendView owner;
    final JSONObject json;
    FirstPageParser(GamesRecommendView owner, JSONObject json) {
        this.owner = owner;
        this.json = json;
    }

    @Override
    public void run() {
        // This blocks GamesScrollListener from starting a page load while parsing runs;
        // GamesMessageHandler clears it.
        owner.loadingMore = true;
        try {
            if (json != null) {
                if (json.has("data")) {
                    // State is reset only when "data" is present. With totalPages set to 0, a
                    // response that has no list layout leaves currentPage 0 < 0 false, so the
                    // handler removes the footer.
                    owner.pendingBanners.clear();
                    owner.pendingGames.clear();
                    owner.totalPages = 0;
                    owner.currentPage = 0;
                    JSONObject dataArr = json.getJSONObject("data");
                    if (dataArr.has("layout")) {
                        JSONArray layouts = dataArr.getJSONArray("layout");
                        int LayoutLength = layouts.length();
                        for (int i = 0; i < LayoutLength; i++) {
                            JSONObject layout = layouts.getJSONObject(i);
                            if (layout.has("key")) {
                                String key = layout.getString("key");
                                // Layout entries with any other key are skipped.
                                if (key.equals(owner.bannerKey)) {
                                    if (layout.has("ads")) {
                                        JSONArray adlayouts = layout.getJSONArray("ads");
                                        int adcount = adlayouts.length();
                                        for (int j = 0; j < adcount; j++) {
                                            GamesBean appObj = new GamesBean();
                                            appObj.parserTheJsonResult(owner.activity, adlayouts.getJSONObject(j));
                                            owner.pendingBanners.add(appObj);
                                        }
                                    }
                                } else if (key.equals(owner.listKey)) {
                                    if (layout.has("ads")) {
                                        JSONArray adlayouts = layout.getJSONArray("ads");
                                        int adcount = adlayouts.length();
                                        for (int j = 0; j < adcount; j++) {
                                            GamesBean appObj = new GamesBean();
                                            appObj.parserTheJsonResult(owner.activity, adlayouts.getJSONObject(j));
                                            owner.pendingGames.add(appObj);
                                        }
                                    }
                                    // Paging is taken only from the list layout. For example,
                                    // total_page 4 with page 1 keeps the footer and allows loading
                                    // page 2.
                                    if (layout.has("total_page")) {
                                        owner.totalPages = layout.getInt("total_page");
                                    }
                                    if (layout.has("page")) {
                                        owner.currentPage = layout.getInt("page");
                                    }
                                }
                            }
                        }
                    }
                }
                // The message is sent whenever json is non-null, even without "data", so the
                // handler rebinds with whatever the pending lists hold.
                owner.handler.sendEmptyMessage(0);
            }
        } catch (Exception e) {
            // A parse error is printed, and no message is sent.
            e.printStackTrace();
        }
    }
}
