/*
 * Background thread that fetches one page of a user's threads or favorites into the fragment's
 * threadList. It posts message 1 to show the loading view for a non-pull page-1 load. It then sets
 * the shared loading flag, calls the signed API and, on status 1000, rebuilds the items and copies
 * page, total, status and desc. In every case the finally block clears loading and pullRefreshing,
 * posts the refresh indicator's completion and sends message 2 or 3 to ThreadMessageHandler for
 * the view updates.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.text.TextUtils;

import cn.ralvitor.ecalendar.bean.ItemBean;
import cn.ralvitor.ecalendar.common.UrlConstants;
import cn.ralvitor.ecalendar.manager.ApiClient;
import cn.ralvitor.ecalendar.manager.AppUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class ThreadLoader extends Thread {
    final PersonalThreadFragment fragment;
    final int page;

    ThreadLoader(PersonalThreadFragment fragment, int page) {
        this.fragment = fragment;
        this.page = page;
    }

    @Override
    public void run() {
        if (this.page == 1 && !this.fragment.pullRefreshing) {
            this.fragment.handler.sendEmptyMessage(1);
        }
        // Pull refresh and scroll paging read this flag to avoid starting a second load.
        this.fragment.loading = true;
        // true when the server reports a newer version than the local one
        boolean needUpdate = false;
        try {
            ApiClient client = ApiClient.getInstance(this.fragment.getActivity());
            // LinkedHashMap keeps the parameters in insertion order when they are handed to
            // requestSignedUrl.
            Map params = new LinkedHashMap<>();
            params.put("auth_token", this.fragment.authToken);
            params.put("uid", this.fragment.myUid);
            params.put("target_uid", this.fragment.targetUid);
            params.put("page", "" + this.page);
            params.put("app_key", "YOUR_APP_KEY");
            params.put("local_svc_version", "" + AppUtils.getVersionCode(this.fragment.getActivity()));
            // showType 1 requests the user's threads and any other value requests favorites.
            String result = client.requestSignedUrl(this.fragment.showType == 1 ? UrlConstants.userThreadsUrl : UrlConstants.userFavoriteUrl, params);
            AppUtils.log(result);
            // An empty result or a status other than 1000 leaves threadList untouched, yet message
            // 2 is still sent, so the previous list is shown again.
            if (!TextUtils.isEmpty(result)) {
                JSONObject object = new JSONObject(result);
                if (object.has("status") && object.getInt("status") == 1000) {
                    // Page 1 starts a new list and later pages append to a copy, so the adapter
                    // keeps the list it shows until message 2 hands this one over.
                    this.fragment.threadList.items = this.page <= 1 ? new ArrayList<ItemBean>() : new ArrayList<ItemBean>(this.fragment.threadList.items);
                    if (object.has("status")) {
                        this.fragment.threadList.status = object.getInt("status");
                    }
                    if (object.has("desc")) {
                        this.fragment.threadList.desc = object.getString("desc");
                    }
                    if (object.has("page")) {
                        this.fragment.threadList.page = object.getInt("page");
                    }
                    if (object.has("total")) {
                        this.fragment.threadList.total = object.getInt("total");
                    }
                    int serverVersion = object.has("version") ? object.getInt("version") : 0;
                    int localVersion = AppUtils.getVersionCode(this.fragment.getActivity());
                    // Example: a missing version reads as 0 and never triggers an update; local 5
                    // against server 6 sets needUpdate and leads to message 3.
                    needUpdate = localVersion < serverVersion;
                    // When an update is needed the items are not added, even though page 1 has
                    // already started an empty list.
                    if (!needUpdate && object.has("data")) {
                        JSONArray jsonArray = object.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Each data element must be an object; a failed cast stops the loop,
                            // and the items added before it stay in the list.
                            JSONObject itemJo = (JSONObject) jsonArray.get(i);
                            ItemBean bean = new ItemBean();
                            bean.jsonToBean(itemJo);
                            this.fragment.threadList.items.add(bean);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Network, JSON and cast failures all end here and are only printed; the finally block
            // still reports to the fragment.
            e.printStackTrace();
        } finally {
            this.fragment.loading = false;
            this.fragment.pullRefreshing = false;
            // onRefreshComplete is posted so that it runs on the handler's thread rather than this
            // worker thread.
            this.fragment.handler.post(new Runnable() {
                public void run() {
                    ThreadLoader.this.fragment.refreshLayout.onRefreshComplete();
                }
            });
            // 2 shows the loaded list, 3 asks the page to show the update view
            this.fragment.handler.sendEmptyMessage(needUpdate ? 3 : 2);
        }
    }
}
