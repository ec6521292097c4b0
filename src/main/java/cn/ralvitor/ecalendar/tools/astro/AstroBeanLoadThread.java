/*
 * Loads the horoscope for AstroActivity off the main thread. It signals the handler to show a
 * dialog and fills the activity's bean from the history cache. When the cached bean is not a
 * loaded match, it fetches from the network and caches the result, then signals the handler to
 * display the bean.
 */
package cn.ralvitor.ecalendar.tools.astro;

import android.content.Context;
import android.database.Cursor;

import cn.ralvitor.ecalendar.manager.HistoryCacheManager;
import cn.ralvitor.ecalendar.net.AstroParser;

import java.util.Date;

class AstroBeanLoadThread extends Thread {
    final AstroActivity activity;
    final Context       context;
    final String        date;
    final String        type;
    
    AstroBeanLoadThread(final AstroActivity _activity, final Context _context, final String _date, final String _type) {
        super();
        this.activity = _activity;
        this.context = _context;
        this.date = _date;
        this.type = _type;
    }
    
    @Override
    public void run() {
        this.activity.handler.sendEmptyMessage(1);
        final AstroParser parser = new AstroParser();
        try {
            final HistoryCacheManager manager = HistoryCacheManager.getInstance(this.context);
            // The key comes from the bean as it stands before loading, and column 2 of the row
            // holds the serialized bean.
            final Cursor cursor = manager.queryCache(this.activity.bean.getCacheKey());
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    this.activity.bean.stringToBean(cursor.getString(2));
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            
            // Fetch again unless the cached entry is loaded and matches date and sign
            if (this.activity.bean.statue != 1 || !this.activity.bean.date.equals(this.date)
                    || !this.activity.bean.type.toLowerCase().equals(this.type.toLowerCase())) {
                // A fetch replaces the bean object, so the key saved below is the new bean's,
                // stamped with the current time in milliseconds.
                this.activity.bean = parser.fetchHoroscope(this.context, this.date, this.type);
                manager.saveToCache(this.activity.bean.getCacheKey(), this.activity.bean.beanToString(),
                        new Date().getTime());
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
        // Sent even after an exception, so the dialog closes and whatever bean is current is
        // shown.
        this.activity.handler.sendEmptyMessage(2);
    }
}
