/*
 * Fetches one page of ads for listCategory through peacockManager on a worker thread. It parses
 * each matching layout's ads into GamesBean items on pendingListGames and records the page
 * counters. It then posts what 1 so that GamesPageMessageHandler appends the items.
 */
package cn.ralvitor.ecalendar.settings;

import cn.ralvitor.ecalendar.bean.GamesBean;

import org.json.JSONArray;
import org.json.JSONObject;

class LoadGamesPageThread extends Thread {
    final AppsChoicePage activity;
    final int page;

    LoadGamesPageThread(AppsChoicePage activity, int page) {
        this.activity = activity;
        this.page = page;
    }

    @Override
    public void run() {
        // Stays true until the handler clears it after applying results. If the request or parsing
        // throws, no message is sent and it stays true.
        this.activity.needRefresh = true;
        try {
            String result = this.activity.peacockManager.loadAds(this.activity.listCategory, "" + this.page);
            JSONObject json = new JSONObject(result);
            if (json != null) {
                if (json.has("data")) {
                    JSONObject dataObj = json.getJSONObject("data");
                    if (dataObj.has("layout")) {
                        JSONArray layoutArr = dataObj.getJSONArray("layout");
                        int size = layoutArr.length();
                        for (int i = 0; i < size; i++) {
                            JSONObject layoutObj = layoutArr.getJSONObject(i);
                            // Only layout entries whose key equals listCategory are read, and the
                            // others are skipped.
                            if (layoutObj.has("key") && layoutObj.getString("key").equals(this.activity.listCategory)) {
                                if (layoutObj.has("ads")) {
                                    JSONArray listArr = layoutObj.getJSONArray("ads");
                                    int count = listArr.length();
                                    for (int j = 0; j < count; j++) {
                                        GamesBean item = new GamesBean();
                                        item.parserTheJsonResult(this.activity.activity, listArr.getJSONObject(j));
                                        this.activity.pendingListGames.add(item);
                                    }
                                }
                                // total_page goes to listTabIndex and page goes to bannerTabIndex,
                                // and the handler compares the two to decide on the footer.
                                if (layoutObj.has("total_page")) {
                                    this.activity.listTabIndex = layoutObj.getInt("total_page");
                                }
                                if (layoutObj.has("page")) {
                                    this.activity.bannerTabIndex = layoutObj.getInt("page");
                                }
                            }
                        }
                    }
                }
                // Sent even when data, layout or a matching key is absent, in which case nothing
                // is appended.
                this.activity.handler.sendEmptyMessage(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
