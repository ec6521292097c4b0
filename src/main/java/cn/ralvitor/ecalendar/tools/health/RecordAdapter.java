/*
 * List adapter over HealthRecordFragment.records. It reads the fragment's list directly, so
 * RecordListHandler's clear-and-refill followed by notifyDataSetChanged is enough to refresh it.
 * Each row shows the date with its weekday, plus a title and icon chosen by record type. It shows
 * a delete button only for records that are not linked to a period. Click listeners are attached
 * on every bind: delete asks for confirmation, and tapping the date opens the editor for linked
 * records.
 */
package cn.ralvitor.ecalendar.tools.health;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.EcalendarHealthBean;
import cn.ralvitor.ecalendar.common.BaseTextView;
import cn.ralvitor.ecalendar.manager.AppUtils;

final class RecordAdapter extends BaseAdapter {
    final HealthRecordFragment fragment;
    /**
     * Holds the holder of the row most recently bound; it is only used inside getView.
     */
    RecordViewHolder holder = null;

    RecordAdapter(HealthRecordFragment fragment) {
        super();
        this.fragment = fragment;
    }

    public int getCount() {
        return fragment.records.size();
    }

    public Object getItem(int position) {
        return fragment.records.get(position);
    }

    /**
     * The position is used as the id, so ids are not stable across reloads.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row gets its child views looked up once and stored as the tag; recycled rows read
        // the holder back from the tag.
        if (convertView == null) {
            holder = new RecordViewHolder(this.fragment);
            convertView = fragment.getActivity().getLayoutInflater().inflate(R.layout.record_item, null);
            holder.title = (BaseTextView) convertView.findViewById(R.id.record_title);
            holder.dateText = (BaseTextView) convertView.findViewById(R.id.record_date_text);
            holder.typeIcon = (ImageView) convertView.findViewById(R.id.type_icon);
            holder.statusIcon = (ImageView) convertView.findViewById(R.id.status_icon);
            holder.deleteButton = (BaseTextView) convertView.findViewById(R.id.record_delete_button);
            convertView.setTag(holder);
        } else {
            holder = (RecordViewHolder) convertView.getTag();
        }

        final EcalendarHealthBean bean = fragment.records.get(position);
        if (bean != null) {
            holder.dateText.setText(bean.syear + "-" + AppUtils.formatTwoDigits(bean.smonth) + "-" + AppUtils.formatTwoDigits(bean.sdate) + " " + AppUtils
                            .getWeekString(bean.syear, bean.smonth, bean.sdate));
            // Type 1 gets the period title and start icon; any other type, including 2, gets the
            // due title and end icon.
            if (bean.type == 1) {
                holder.title.setText(fragment.getString(R.string.mc_setting_period));
                holder.typeIcon.setImageResource(R.drawable.period_start_icon);
            } else {
                holder.title.setText(this.fragment.getString(R.string.mc_setting_due));
                holder.typeIcon.setImageResource(R.drawable.period_end_icon);
            }

            // INVISIBLE rather than GONE keeps the row's layout the same whether or not the button
            // is shown.
            if (bean.isValid) {
                holder.deleteButton.setVisibility(View.INVISIBLE);
            } else {
                holder.deleteButton.setVisibility(View.VISIBLE);
            }
            // New listeners are set on every bind, so a recycled row acts on the bean it currently
            // shows and not on an earlier one.
            holder.deleteButton.setOnClickListener(new RecordDeleteClickListener(this, bean));

            holder.dateText.setOnClickListener(new ValidRecordClickListener(this, bean));
        }

        return convertView;
    }
}
