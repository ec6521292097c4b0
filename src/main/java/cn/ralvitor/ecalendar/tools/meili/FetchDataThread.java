/*
 * Fetches one page of the item list off the main thread and hands the parsed result to the
 * fragment's message handler. It sends message 5 first, builds the request map, calls the
 * signed-URL request on the API client, then posts what 1 carrying an ItemListBean. A refresh
 * clears loadedTids, always asks for page 1, caches the raw result and resets reachedEnd. A
 * load-more asks for the given page and touches neither the cache nor those flags.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.os.Message;

import cn.ralvitor.ecalendar.bean.ItemListBean;
import cn.ralvitor.ecalendar.common.UrlConstants;
import cn.ralvitor.ecalendar.manager.ApiClient;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.sync.UserSettings;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

class FetchDataThread extends Thread {
	final ItemListFragment fragment;
	final boolean refresh;
	final String tag;
	final int page;
	FetchDataThread(final ItemListFragment fragment, final boolean refresh, final String tag, final int page) {
		this.fragment = fragment;
		this.refresh = refresh;
		this.tag = tag;
		this.page = page;
	}
	// Copy of the request for logging, with the auth token hidden
	private static Map<String, String> maskToken(Map<String, String> request) {
		Map<String, String> masked = new LinkedHashMap<String, String>(request);
		if (masked.containsKey("auth_token")) {
			masked.put("auth_token", "***");
		}
		return masked;
	}
	@Override
	public void run() {
		// Message 5 lets the handler hide the top layout for a logged-in user before the request
		// starts.
		fragment.messageHandler.sendEmptyMessage(5);
		final ApiClient apiClient = ApiClient.getInstance(fragment.getActivity());

		// The empty bean is filled by addAll on refresh; a load-more replaces it with the parsed
		// bean instead.
		ItemListBean mResponse = new ItemListBean();
		mResponse.items = new ArrayList<>();
		Map<String, String> loadRequest = new LinkedHashMap<String, String>();
		if (refresh) {
			fragment.loadedTids.clear();
			loadRequest.put("auth_token", AppUtils.getAuthToken(fragment.getActivity()));
			loadRequest.put("uid", UserSettings.getInstance(fragment.getActivity()).getUid());
			loadRequest.put("page", "1");
			loadRequest.put("app_key", "YOUR_APP_KEY");
			loadRequest.put("local_svc_version", "" + AppUtils.getVersionCode(fragment.getActivity()));
			String result = apiClient.requestSignedUrl(UrlConstants.squareFollowUrl, loadRequest);
            AppUtils.log("waterFall 1 getDataFromNet tag="+tag+"  request="+maskToken(loadRequest).toString());
            AppUtils.log("waterFall 1 getDataFromNet result="+result);
			// Only refresh results are cached, so the cache holds the first page.
			fragment.saveCache(result);
			mResponse.addAll(fragment.parseItemList(result));

			fragment.reachedEnd = false;
		} else {
			loadRequest.put("auth_token", AppUtils.getAuthToken(fragment.getActivity()));
			loadRequest.put("uid", UserSettings.getInstance(fragment.getActivity()).getUid());
			loadRequest.put("page", "" + page);
			loadRequest.put("app_key", "YOUR_APP_KEY");
			loadRequest.put("local_svc_version", "" + AppUtils.getVersionCode(fragment.getActivity()));

			String result = apiClient.requestSignedUrl(UrlConstants.squareFollowUrl, loadRequest);
            AppUtils.log("waterFall 1 getDataFromNet load more tag="+tag+"  request="+maskToken(loadRequest).toString());
            AppUtils.log("waterFall 1 getDataFromNet load more result="+result);
			mResponse = fragment.parseItemList(result);
		}

		// LoadHandler reads msg.obj as an ItemListBean under what 1, so both must stay in step
		// with its case 1.
		Message msg = fragment.messageHandler.obtainMessage();
		msg.obj = mResponse;
		msg.what = 1;
		fragment.messageHandler.sendMessage(msg);
	}
}
