/*
 * Common base for every row builder that HotThreadItemDispatcher calls; each subclass inflates or
 * reuses one list row and binds it.
 */
package cn.ralvitor.ecalendar.tools.meili.hotthreads;

import android.app.Activity;
import android.view.View;
import android.widget.BaseAdapter;

import cn.ralvitor.ecalendar.bean.HotThreadTypeBean;

import java.util.ArrayList;

public abstract class BaseItemBuilder {

    /**
     * Set by the subclass on each getView to the holder of the row it just bound, so listeners
     * that read it later reach that latest row.
     */
    public ItemViewHolder viewHolder;

    public abstract View getView(Activity activity, ArrayList<HotThreadTypeBean> list, BaseAdapter adapter, View convertView, int position);

}
