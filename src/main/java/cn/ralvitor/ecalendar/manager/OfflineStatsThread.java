/*
 * Sends a usage report to the marketing endpoint at most once per five minutes, measured from the
 * save time of the cached last response. It first triggers the owner's version report and reads
 * the "OfflineStatsUGC" cache row. It then builds an ordered form map of user, device, package and
 * version fields plus the owner's usage report, posts it, and caches the response with the current
 * time. A response containing status 1000 also records the report time in DownloadConfigStore.
 */
package cn.ralvitor.ecalendar.manager;

import android.database.Cursor;

import cn.ralvitor.ecalendar.common.AppSettings;
import cn.ralvitor.ecalendar.sync.UserSettings;
import suishen.mobi.market.download.DownloadConfigStore;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

class OfflineStatsThread extends Thread {
    final UsageStatsManager owner;

    OfflineStatsThread(UsageStatsManager owner) {
        this.owner = owner;
    }

    public void run() {
        owner.reportVersionTrack();
        HistoryCacheManager cacheManager = HistoryCacheManager.getInstance(owner.context);
        ApiClient mApiClient = ApiClient.getInstance(owner.context);
        String cacheOfflineStats = "";
        long lastTimeOfflineStats = 0;
        Cursor c = cacheManager.queryCache("OfflineStatsUGC");
        if (c != null) {
            // Column 2 holds the cached response and column 3 its save time. Without a row the
            // last time stays 0, so a report is due.
            if (c.moveToFirst()) {
                cacheOfflineStats = c.getString(2);
                lastTimeOfflineStats = c.getLong(3);
            }
            c.close();
        }
        long currentTime = System.currentTimeMillis();
        // 5 * 60 * 1000 = 300000 ms. A row saved 200000 ms ago means nothing is sent on this run.
        if (currentTime - lastTimeOfflineStats > 5 * 60 * 1000) {

            try {
                String uid = UserSettings.getInstance(owner.context).getUid();
                Map<String, String> data = new LinkedHashMap<String, String>();
                data.put("rtp", "OfflineStats");
                // An empty uid is sent as "-1".
                data.put("uid", uid.equals("") ? "-1" : uid);

                JSONObject versionTrack = new JSONObject(AppSettings.getInstance(owner.context).getVersionTrack());
                data.put("dev", "android_phone");
                data.put("devid", AppSettings.getInstance(owner.context).getDeviceId2());
                data.put("didtp", "imei");
                data.put("epid", "YOUR_EPID");
                data.put("pkg", owner.context.getPackageName());
                // Missing version-track keys fall back to vercode "1" and an empty track. A
                // version track that isn't valid JSON throws into the catch below.
                data.put("vercode", versionTrack.has("vercode") ? versionTrack.getString("vercode") : "1");
                data.put("track", versionTrack.has("track") ? versionTrack.getString("track") : "");

                data.put("data", owner.buildUsageReport(owner.context));
                data.put("app_key", "YOUR_APP_KEY");

                String response = mApiClient.requestApi("http://marketing.calendar-app.example/api/client", data);
                cacheOfflineStats = response == null ? "" : response;
            } catch (Exception e) {
                e.printStackTrace();
                cacheOfflineStats = "";
            } finally {
                // The cache is rewritten even after a failure, with an empty body and the current
                // time, so a failed attempt also delays the next one by five minutes.
                cacheManager.saveToCache("OfflineStatsUGC", cacheOfflineStats == null ? "" : cacheOfflineStats, System.currentTimeMillis());
                // The recorded time is currentTime, taken before the request, not the later cache
                // save time.
                if (cacheOfflineStats.contains("<status>1000</status>"))
                    DownloadConfigStore.getInstance(owner.context).setLastReportTime(currentTime);
            }
        }
    }
}
