/*
 * Background thread that turns a games JSON reply into two lists on AppsChoicePage: ads under a
 * layout entry whose key equals bannerCategory go to pendingBannerGames, those whose key equals
 * listCategory go to pendingListGames. Both lists and both tab indexes are reset before parsing,
 * the page numbers come from the list entry, and message 0 tells the owner's handler that a
 * non-null reply was processed.
 */
package cn.ralvitor.ecalendar.settings;

import cn.ralvitor.ecalendar.bean.GamesBean;

import org.json.JSONArray;
import org.json.JSONObject;

class GamesResponseParser extends Thread {

    final AppsChoicePage owner;
    final JSONObject response;

    GamesResponseParser(AppsChoicePage owner, JSONObject response) {
        this.owner = owner;
        this.response = response;
    }

    @Override
    public void run() {
        // Set before anything else, so a null reply or a parse failure still leaves the flag
        // raised.
        owner.needRefresh = true;
        try {
            if (response != null) {
                if (response.has("data")) {

                    // The lists are cleared only when a data block exists; a reply without one
                    // keeps the previous games and still sends message 0.
                    owner.pendingBannerGames.clear();
                    owner.pendingListGames.clear();
                    owner.listTabIndex = 0;
                    owner.bannerTabIndex = 0;

                    JSONObject datajson = response.getJSONObject("data");

                    // Entries without a key, or whose key matches neither category, are skipped.
                    // The banner key is tested first, so if both category strings were equal only
                    // the banner list would be filled.
                    if (datajson.has("layout")) {
                        JSONArray defalutjson = datajson.getJSONArray("layout");

                        int nlen = defalutjson.length();
                        for (int i = 0; i < nlen; i++) {
                            JSONObject d = defalutjson.getJSONObject(i);
                            if (d.has("key")) {
                                String key = d.getString("key");

                                if (key.equals(owner.bannerCategory)) {
                                    if (d.has("ads")) {
                                        JSONArray adsjson = d.getJSONArray("ads");
                                        int len = adsjson.length();
                                        for (int j = 0; j < len; j++) {
                                            GamesBean bean = new GamesBean();
                                            JSONObject adjson = adsjson.getJSONObject(j);
                                            // One bean per ad object, parsed by GamesBean with the
                                            // activity and added in array order.
                                            bean.parserTheJsonResult(owner.activity, adjson);
                                            owner.pendingBannerGames.add(bean);
                                        }
                                    }
                                }


                                else if (key.equals(owner.listCategory)) {
                                    if (d.has("ads")) {
                                        JSONArray adsjson = d.getJSONArray("ads");
                                        int len = adsjson.length();
                                        for (int j = 0; j < len; j++) {
                                            GamesBean bean = new GamesBean();
                                            JSONObject adjson = adsjson.getJSONObject(j);
                                            bean.parserTheJsonResult(owner.activity, adjson);
                                            owner.pendingListGames.add(bean);
                                        }
                                    }
                                    // total_page goes into listTabIndex and page into
                                    // bannerTabIndex; a missing field leaves the zero set above.
                                    if (d.has("total_page")) {
                                        int total = d.getInt("total_page");
                                        owner.listTabIndex = total;
                                    }
                                    if (d.has("page")) {
                                        int page = d.getInt("page");
                                        owner.bannerTabIndex = page;
                                    }
                                }
                            }
                        }
                    }
                }
                // Sent for any non-null reply, with or without data; an exception skips it,
                // leaving the handler unaware and the lists possibly part filled.
                owner.handler.sendEmptyMessage(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
