/*
 * Supplies list rows for a WaveView, one for each CnDayBean in items. A new row inflates wave_item
 * and adds a PregnancyDayView sized to the host's cell width and height. The holder is kept in the
 * row's tag, so a recycled row rebinds the same day view to the bean at the new position.
 */
package cn.ralvitor.ecalendar.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.CnDayBean;
import cn.ralvitor.ecalendar.manager.AppUtils;

import java.util.ArrayList;

class WaveListAdapter extends BaseAdapter {

    WaveView host;
    /**
     * Must be set before the adapter is queried, since getCount reads its size directly.
     */
    public ArrayList<CnDayBean> items;

    /**
     * Holds whichever row was built or recycled last; as a field, its value matters only within
     * one getView call.
     */
    private WaveViewHolder holder;
    private LinearLayout.LayoutParams itemParams;

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        View rl;

        AppUtils.log("debug HWave getView ! pos = " + position);

        if (convertView == null) {
            rl = LayoutInflater.from(host.context).inflate(R.layout.wave_item, null);
            ViewGroup view = (ViewGroup) rl.findViewById(R.id.wave_item);

            holder = new WaveViewHolder();
            holder.dayView = new PregnancyDayView(host.context, host.cellWidth, host.cellHeight);
            AppUtils.log("ABC cellWidth-->"+host.cellWidth);
            // A single LayoutParams object is created on first use and shared by every row's day
            // view.
            if (itemParams == null) {
                itemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
            }
            view.addView(holder.dayView, itemParams);
            rl.setTag(holder);

        } else {
            rl = convertView;
            holder = (WaveViewHolder) rl.getTag();

        }
        // The row id and the day-view tag are both set to the position, so both change each time a
        // recycled row is rebound.
        rl.setId(position);
        holder.dayView.setTag(position);
        holder.dayView.bindData(items.get(position), true);
        return rl;
    }
}
