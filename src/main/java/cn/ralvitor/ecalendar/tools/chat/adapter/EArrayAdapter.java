/*
 * An abstract ArrayAdapter base that adds a public isLoadOnlyFromCache flag, which callers set
 * through setIsLoadOnlyFromCache. Each constructor only passes its arguments to the matching
 * ArrayAdapter constructor. The type parameter T is not passed on to ArrayAdapter, so getItem
 * returns Object. The flag is not read in this class.
 */
package cn.ralvitor.ecalendar.tools.chat.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

public abstract class EArrayAdapter<T> extends ArrayAdapter {

    /**
     * Starts as false. Because the field is public, it can also be set directly without going
     * through the setter.
     */
    public boolean isLoadOnlyFromCache = false;

    public EArrayAdapter(Context context, int resource, int textViewResourceId, List objects) {
        super(context, resource, textViewResourceId, objects);
    }

    public EArrayAdapter(Context context, int resource, int textViewResourceId, Object[] objects) {
        super(context, resource, textViewResourceId, objects);
    }

    public EArrayAdapter(Context context, int resource, int textViewResourceId) {
        super(context, resource, textViewResourceId);
    }

    public EArrayAdapter(Context context, int resource, List objects) {
        super(context, resource, objects);
    }

    public EArrayAdapter(Context context, int resource, Object[] objects) {
        super(context, resource, objects);
    }

    public EArrayAdapter(Context context, int textViewResourceId) {
        super(context, textViewResourceId);
    }

    @Override
    public Object getItem(int position) {
        // Only delegates to ArrayAdapter, so callers must cast the result to their item type.
        return super.getItem(position);
    }

    public void setIsLoadOnlyFromCache(boolean isLoadOnlyFromCache) {
        this.isLoadOnlyFromCache = isLoadOnlyFromCache;
    }

}
