package cn.ralvitor.ecalendar.common;

import android.widget.BaseAdapter;

/**
 * Adapter base whose rows may be told to load images from the cache only (e.g. while flinging).
 */
public abstract class CacheOnlyAdapter extends BaseAdapter {

    public boolean isLoadOnlyFromCache = false;

    public void setIsLoadOnlyFromCache(boolean isLoadOnlyFromCache) {
        this.isLoadOnlyFromCache = isLoadOnlyFromCache;
    }
}
