/*
 * Loads the card's horoscope for AstroView on a background thread. It signals 1 to show the
 * progress bar. When condition is set, it fills the view's bean from the history cache, refetches
 * and recaches if the cached bean is not a loaded match, and signals 2 to bind it. Otherwise it
 * does no loading and signals 3 to hide the bar.
 */
package cn.ralvitor.ecalendar.tools.astro;

import android.content.Context;
import android.database.Cursor;

import cn.ralvitor.ecalendar.manager.HistoryCacheManager;
import cn.ralvitor.ecalendar.net.AstroParser;

import java.util.Date;

class AstroViewLoadThread extends Thread {
    final boolean       condition;
    final Context       context;
    final String        date;
    final AstroView     view;
    final String        type;
    
    AstroViewLoadThread(final AstroView _view, final boolean _condition, final Context _context, final String _date, final String _type) {
        super();
        this.view = _view;
        this.condition = _condition;
        this.context = _context;
        this.date = _date;
        this.type = _type;
    }
    
    @Override
    public void run() {
        this.view.handler.sendEmptyMessage(1);
        final AstroParser parser = new AstroParser();
        try {
            if (this.condition) {
                final HistoryCacheManager manager = HistoryCacheManager.getInstance(this.context);
                // Column 2 of the first row holds the serialized bean, and the cursor is closed
                // whether or not a row exists.
                final Cursor cursor = manager.queryCache(this.view.astroBean.getCacheKey());
                if (cursor != null) {
                    try {
                        if (cursor.moveToFirst()) {
                            this.view.astroBean.stringToBean(cursor.getString(2));
                        }
                    } finally {
                        cursor.close();
                    }
                }
                
                // Fetch again unless the cached entry is loaded and matches date and sign
                if (this.view.astroBean.statue != 1 || !this.view.astroBean.date.equals(this.date)
                        || !this.view.astroBean.type.toLowerCase().equals(this.type.toLowerCase())) {
                    // Type is compared ignoring case. Any exception, such as a failed fetch, skips
                    // the save and still reaches the final signal.
                    this.view.astroBean = parser.fetchHoroscope(this.context, this.date, this.type);
                    manager.saveToCache(this.view.astroBean.getCacheKey(), this.view.astroBean.beanToString(),
                            new Date().getTime());
                }
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
        if (this.condition) {
            this.view.handler.sendEmptyMessage(2);
        } else {
            this.view.handler.sendEmptyMessage(3);
        }
    }
}
