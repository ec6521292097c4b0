/*
 * Fetches one page of the recommended feed off the UI thread and hands the parsed rows to the
 * fragment's UI handler as message 1. A refresh request first clears the fragment's seen-tid list,
 * may store the raw response as the offline cache, and resets the footer flag. A paging request is
 * keyed by the given timestamp and parses against the existing seen-tid list, so repeated threads
 * are dropped. The fragment sets its isLoading guard before starting this thread.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.os.Message;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.bean.HotThreadTypeBean;
import cn.ralvitor.ecalendar.bean.HotThreadTypeListBean;
import cn.ralvitor.ecalendar.common.UrlConstants;
import cn.ralvitor.ecalendar.manager.ApiClient;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.sync.UserSettings;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

class HotThreadFetchThread extends Thread {
    final HotThreadFragment fragment;
    /**
     * Empty for a refresh; the fragment's saved paging timestamp when loading a further page.
     */
    final String timestamp;
    final boolean refresh;

    HotThreadFetchThread(HotThreadFragment hotThreadFragment, String timeStamp, boolean isRefresh) {
        fragment = hotThreadFragment;
        timestamp = timeStamp;
        refresh = isRefresh;
    }

    @Override
    public void run() {
        String result;
        ApiClient apiClient = ApiClient.getInstance(fragment.activity);
        HotThreadTypeListBean jsonBean = new HotThreadTypeListBean();
        jsonBean.hotThreadTypeBeans = new ArrayList<HotThreadTypeBean>();
        Map<String, String> postParams = new LinkedHashMap<String, String>();
        postParams.put("auth_token", AppUtils.getAuthToken(fragment.activity));
        postParams.put("uid", UserSettings.getInstance(fragment.activity).getUid());
        postParams.put("app_key", "YOUR_APP_KEY");
        postParams.put("timestamp", timestamp);
        postParams.put("local_svc_version", "" + AppUtils.getVersionCode(fragment.getActivity()));
        if (refresh) {
            // Must run before parsing: parseHotThreadList adds the type-9 row only while this list
            // is empty, and it skips tids already in it.
            fragment.loadedTids.clear();
            result = apiClient.requestSignedUrl(UrlConstants.recommendUrl, postParams);
            AppUtils.log("dev--->result:" + result);
            // The cache is written only while cachedResult is still empty, so one fragment
            // instance stores just its first refreshed response.
            if (TextUtils.isEmpty(fragment.cachedResult)) {
                fragment.cachedResult = result;
                fragment.cacheThreadJson(fragment.cachedResult);
            }
            jsonBean.addAll(fragment.parseHotThreadList(result));
            fragment.footerVisible = false;
        } else {
            result = apiClient.requestSignedUrl(UrlConstants.recommendUrl, postParams);
            jsonBean = fragment.parseHotThreadList(result);
        }
        // The rows travel in msg.obj, and the handler's thread, not this worker, applies them to
        // the list.
        Message msg = fragment.uiHandler.obtainMessage();
        msg.obj = jsonBean;
        msg.what = 1;
        fragment.uiHandler.sendMessage(msg);
    }
}
