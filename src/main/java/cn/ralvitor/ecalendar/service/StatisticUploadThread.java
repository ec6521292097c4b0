/*
 * Worker thread that uploads the application's pending view and click counters. It builds one JSON
 * payload from device identifiers, one entry per StatisticBean in the application's shared
 * statistic map, and client info. It then Base64-encodes the payload into a single form parameter
 * and posts it through ApiClient. Entries leave the shared map only when the server answers status
 * 1000. isUploading on the service is cleared however the run ends.
 */
package cn.ralvitor.ecalendar.service;

import android.os.Looper;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.bean.ClientInfoBean;
import cn.ralvitor.ecalendar.bean.StatisticBean;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.AppSettings;
import cn.ralvitor.ecalendar.common.Base64Util;
import cn.ralvitor.ecalendar.common.UrlConstants;
import cn.ralvitor.ecalendar.manager.ApiClient;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.sync.UserSettings;

import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class StatisticUploadThread extends Thread {

	final StatisticService statisticService;

	StatisticUploadThread(StatisticService aStatisticService) {
		statisticService = aStatisticService;
	}

	@Override
	public void run() {
		// Prepares a Looper on this worker thread for code here that needs one; Looper.loop is
		// never called, so run still returns.
		Looper.prepare();
		ApiClient apiManager = ApiClient.getInstance(statisticService.appContext);
		try {
			Map<String, String> params = new LinkedHashMap<>();

			AppSettings settings = AppSettings.getInstance(statisticService.appContext);
			UserSettings accountManager = UserSettings.getInstance(statisticService.appContext);

			JSONObject table_content = new JSONObject();
			table_content.put("type", "meili");
			JSONObject device_ids = new JSONObject();
			device_ids.put("appid", "YOUR_APP_ID");

			device_ids.put("imei", settings.getDeviceId2());
			device_ids.put("mac", AppUtils.getMacAddress(statisticService.appContext));
			device_ids.put("imsi", settings.getSubscriberId2());
			device_ids.put("suishenyun_uid", accountManager.getUid());

			table_content.put("identifiers", device_ids);

			JSONArray stats = new JSONArray();
			// The cast requires appContext to be the ApplicationManager instance; otherwise the
			// ClassCastException is caught below and nothing is sent.
			ApplicationManager applicationManager = (ApplicationManager) statisticService.appContext;
			ConcurrentHashMap<Integer, StatisticBean> statisticMap = applicationManager.getStatisticMap();
			// A null or empty map skips the request entirely, and only the finally block runs.
			if (statisticMap != null && statisticMap.size() > 0) {
				// Records the exact key and bean pairs placed in this payload, so that only those
				// pairs are removed after success.
				Map<Integer, StatisticBean> sentMap = new LinkedHashMap<>();
				try {
					for (Iterator<Map.Entry<Integer, StatisticBean>> iterator = statisticMap.entrySet().iterator(); iterator.hasNext();) {
						JSONObject statistic = new JSONObject();
						Map.Entry<Integer, StatisticBean> entry = iterator.next();
						StatisticBean statisticBean = entry.getValue();
						statistic.put("id", statisticBean.thread_id);
						statistic.put("V", statisticBean.view_num);
						statistic.put("C", statisticBean.click_num);
						statistic.put("type", statisticBean.type);
						stats.put(statistic);
						sentMap.put(entry.getKey(), statisticBean);
					}
				} catch (ConcurrentModificationException e) {
					e.printStackTrace();
				}
				table_content.put("stats", stats);
				ClientInfoBean client_info = new ClientInfoBean(statisticService.appContext);
				table_content.put("client_info", client_info.getClientInfoJSON());

				// Encodes the JSON text's bytes in the platform default charset, then Base64.
				String table = Base64Util
						.encode(table_content.toString().getBytes());
				params.put("thread_summary_json", table);
				AppUtils.log("tester---->StatisticService table:" + table_content.toString());
				String result = apiManager.requestApi(UrlConstants.threadSummaryUrl, params);
				AppUtils.log("tester---->StatisticService result:" + result);
				try {
					// An empty result, a missing status, any status other than 1000, or unparsable
					// JSON leaves every entry in the map for a later run.
					if (!TextUtils.isEmpty(result)) {
						JSONObject json = new JSONObject(result);
						if (json.has("status") && json.getInt("status") == 1000) {
							for (Map.Entry<Integer, StatisticBean> sent : sentMap.entrySet()) {
								// Two-argument remove deletes an entry only if its key still maps
								// to an equal bean, so a bean replaced during the upload stays
								// queued.
								statisticMap.remove(sent.getKey(), sent.getValue());
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Reset on every exit path, including exceptions and the empty-map case.
			statisticService.isUploading = false;
		}
	}

}
