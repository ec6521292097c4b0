/*
 * Fetches one page of the shown user's posts on a worker thread and stores it in activity.itemList
 * for message 10 to display. While it runs, activity.loading stays true. Its finally block clears
 * loading and backToTop, ends the pull-refresh animation on the handler's thread and posts 10,
 * whatever the result. The reply's page and total decide whether the footer shows.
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

class LoadItemsThread extends Thread {
    final PersonalInformationActivity activity;
    final int page;

    LoadItemsThread(PersonalInformationActivity activity, int page)
    {
        this.activity = activity;
        this.page = page;
    }

    @Override
    public void run()
    {
        // A pull-down refresh sets backToTop, so it skips message 9 and the full loading view.
        if(page == 1 && !activity.backToTop)
            activity.handler.sendEmptyMessage(9);
        // Cleared in the finally block on every path.
        activity.loading = true;
        try
        {
            ApiClient apiClient = ApiClient.getInstance(activity.getApplicationContext());
            Map<String, String> map = new LinkedHashMap<String, String>();
            map.put("auth_token", AppUtils.getAuthToken(activity.getApplicationContext()));
            map.put("uid", activity.accountManager.getUid());
            map.put("target_uid", activity.targetUid);
            map.put("page", (new StringBuilder()).append("").append(page).toString());
            map.put("app_key", "YOUR_APP_KEY");
            map.put("local_svc_version", (new StringBuilder()).append("").append(AppUtils.getVersionCode(activity.getApplicationContext())).toString());
            String result = apiClient.requestSignedUrl(UrlConstants.userThreadsUrl, map);
            AppUtils.log(result);
            if(!TextUtils.isEmpty(result)) {
                JSONObject root = new JSONObject(result);
                if(root.has("status") && root.getInt("status") == 1000) {
                    // Page 1 or lower starts a new list and higher pages append to a copy, so the
                    // adapter keeps the list it shows until message 10 hands this one over. The
                    // new list waits for a 1000 reply, so a failed refresh keeps the old items.
                    activity.itemList.items = page <= 1 ? new ArrayList<ItemBean>() : new ArrayList<ItemBean>(activity.itemList.items);
                    if(root.has("status"))
                        activity.itemList.status = root.getInt("status");
                    if(root.has("desc"))
                        activity.itemList.desc = root.getString("desc");
                    if(root.has("page"))
                        activity.itemList.page = root.getInt("page");
                    if(root.has("total"))
                        activity.itemList.total = root.getInt("total");
                    // Each entry of data becomes one ItemBean, appended in reply order; an entry
                    // that is not an object throws, which ends the parse.
                    if(root.has("data")) {
                        JSONArray items = root.getJSONArray("data");
                        for(int i = 0; i < items.length(); i++) {
                            JSONObject itemJson = (JSONObject)items.get(i);
                            ItemBean item = new ItemBean();
                            item.jsonToBean(itemJson);
                            activity.itemList.items.add(item);
                        }

                    }
                }
            }
        }
        catch (Exception e)
        {
            // The return still runs the finally block, so message 10 follows a failure too.
            e.printStackTrace();
            return;
        } finally {
            activity.loading = false;
            activity.backToTop = false;
            // onRefreshComplete is posted to the handler's thread because it touches the list
            // view.
            activity.handler.post(new Runnable()
            {
                public void run()
                {
                    activity.pullRefreshList.onRefreshComplete();
                }
            });
            // Sent last, after loading has been cleared, so the handler sees the finished state.
            activity.handler.sendEmptyMessage(10);
        }
    }
}
