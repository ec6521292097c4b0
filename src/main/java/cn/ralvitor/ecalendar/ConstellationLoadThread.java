/*
 * Loads horoscope data for a date and type in the background, with the fragment's astroBean as
 * shared state. It first restores that bean from the history cache and keeps it when it already
 * matches the request. Otherwise it fetches fresh data and writes it back to the cache. The
 * handler gets a start message before any work and a finish message at the end, including after a
 * caught exception.
 */
package cn.ralvitor.ecalendar;

import android.content.Context;
import android.database.Cursor;

import cn.ralvitor.ecalendar.net.AstroParser;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.manager.HistoryCacheManager;

import java.util.Date;

class ConstellationLoadThread extends Thread {
    final CalendarHomeFragment fragment;
    final Context context;
    final String date;
    final String type;
    ConstellationLoadThread(CalendarHomeFragment fragment, Context context, String date, String type) {
        this.fragment = fragment; this.context = context; this.date = date; this.type = type;
    }
    @Override
    public void run() {
        // This start signal goes out before any cache or network work begins.
        fragment.handler.sendEmptyMessage(1);
        AstroParser parser = new AstroParser();
        try {
            HistoryCacheManager cacheManager = HistoryCacheManager
                    .getInstance(context);
            Cursor cacheCursor = cacheManager
                    .queryCache(fragment.astroBean.getCacheKey());
            // Only the first cache row is read, and its column 2 holds the serialized bean.
            if (cacheCursor != null && cacheCursor.moveToFirst()) {
                fragment.astroBean
                        .stringToBean(cacheCursor.getString(2));
            }
            if (cacheCursor != null) {
                cacheCursor.close();
            }

            // Reuse needs statue 1, an equal date and a type that matches ignoring case, so a held
            // type "Aries" matches a requested "aries".
            if (fragment.astroBean.statue == 1
                    && fragment.astroBean.date.equals(date)
                    && fragment.astroBean.type.toLowerCase().equals(
                    type.toLowerCase())) {
                AppUtils.log("今天的星座已经加载过了");
            } else {
                // The fetched bean replaces the fragment's field and is then saved under its own
                // cache key, stamped with the current time in milliseconds.
                fragment.astroBean = parser.fetchHoroscope(
                        context, date, type);
                cacheManager.saveToCache(
                        fragment.astroBean.getCacheKey(),
                        fragment.astroBean.beanToString(),
                        new Date().getTime());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // This is sent after the try block, so it is reached both on success and after a caught
        // exception.
        fragment.handler.sendEmptyMessage(-2004300794);
    }
}
