/*
 * A background thread that fetches one list page synchronously with
 * manager.getGameCenterDataByPage, passing listKey and the page number. It parses the entries
 * under listKey into pendingGames and updates the paging fields, then sends message 1 so
 * GamesMessageHandler appends them. Unlike FirstPageParser, it neither clears the existing lists
 * nor reads banner entries.
 */
package cn.ralvitor.ecalendar.settings;

import cn.ralvitor.ecalendar.bean.GamesBean;

import org.json.JSONArray;
import org.json.JSONObject;

class PageLoader extends Thread {
    final GamesRecommendView owner;
    final int page;
    PageLoader(GamesRecommendView owner, int page) {
        this.owner = owner;
        this.page = page;
    }

    @Override
    public void run() {
        // This blocks further scroll-triggered loads until GamesMessageHandler handles message 1.
        owner.loadingMore = true;
        try {
            // The page is sent as its decimal string, so page 2 becomes "2".
            String data = owner.manager.getGameCenterDataByPage(owner.listKey, page + "");
            JSONObject json = new JSONObject(data);
            if (json != null) {
                if (json.has("data")) {
                    JSONObject dataArr = json.getJSONObject("data");
                    if (dataArr.has("layout")) {
                        JSONArray layouts = dataArr.getJSONArray("layout");
                        int LayoutLength = layouts.length();
                        for (int i = 0; i < LayoutLength; i++) {
                            JSONObject layout = layouts.getJSONObject(i);
                            if (layout.has("key")) {
                                String key = layout.getString("key");
                                if (key.equals(owner.listKey)) {
                                    if (layout.has("ads")) {
                                        JSONArray adlayouts = layout.getJSONArray("ads");
                                        int adcount = adlayouts.length();
                                        for (int j = 0; j < adcount; j++) {
                                            GamesBean appObj = new GamesBean();
                                            appObj.parserTheJsonResult(owner.activity, adlayouts.getJSONObject(j));
                                            owner.pendingGames.add(appObj);
                                        }
                                    }

                                    // Paging values from the response replace the old ones; when a
                                    // key is absent, the previous value stays.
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
                // This is sent whenever the response parses, even if it held no list entries.
                owner.handler.sendEmptyMessage(1);
            }
        } catch (Exception e) {
            // A fetch or parse failure is printed, and no message is sent.
            e.printStackTrace();
        }
    }
}
