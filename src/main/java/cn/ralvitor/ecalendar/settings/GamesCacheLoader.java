/*
 * Background thread that loads the apps-and-games JSON for AppsAndGameActivity. It first reads the
 * cached copy and publishes it through jsonData and handler message 0. It then fetches fresh data
 * through peacockManager, caches it with the current time and replaces jsonData. A second message
 * 0 is sent only when the cache was missing, empty or stale.
 */
package cn.ralvitor.ecalendar.settings;

import android.database.Cursor;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.manager.HistoryCacheManager;

import org.json.JSONObject;

class GamesCacheLoader extends Thread {
  final AppsAndGameActivity activity;

  GamesCacheLoader(AppsAndGameActivity activity) {
    super();
    this.activity = activity;
  }

  public void run()
  {
    try
    {
      String json = "";
      boolean needLoadServerData = false;
      HistoryCacheManager manager = HistoryCacheManager.getInstance(this.activity.getApplicationContext());
      Cursor cursor = manager.queryCache("AppsAndGameActivityCache");
      if (cursor != null)
      {
        if (cursor.moveToFirst())
        {
          // Column 2 holds the cached JSON and column 3 its save time in milliseconds.
          json = cursor.getString(2);
          long lastModifyTime = cursor.getLong(3);
          long now = System.currentTimeMillis();
          // cached data older than one hour is refreshed from the server
          if (lastModifyTime + 3600000L < now) {
            needLoadServerData = true;
          }
          cursor.close();
        }
        else
        {
          cursor.close();
        }
      }
      try
      {
        if (TextUtils.isEmpty(json)) {
          needLoadServerData = true;
        }
        // With no cached row, json stays empty, so this parse throws and the catch skips the first
        // message; needLoadServerData, set just above, makes the server result send it instead.
        this.activity.jsonData = new JSONObject(json);
        this.activity.handler.sendEmptyMessage(0);
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
      // Runs even when the cache is fresh, so the stored copy and jsonData are replaced on every
      // load.
      json = this.activity.peacockManager.fetchAppsAndGames();
      if (!TextUtils.isEmpty(json))
      {
        manager.saveToCache("AppsAndGameActivityCache", json, System.currentTimeMillis());
        this.activity.jsonData = new JSONObject(json);
        if (needLoadServerData) {
          this.activity.handler.sendEmptyMessage(0);
        }
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
}
