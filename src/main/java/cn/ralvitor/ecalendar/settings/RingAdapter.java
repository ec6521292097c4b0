/*
 * Binds MediaRingItem entries into ring rows for the inner or the outer list of
 * NewChooseRingActivity. Each bind gives the play button a new RingItemClickListener, and the
 * check box follows innerIndex or outerIndex depending on isInner. selectedIndex marks the
 * previewed row, -1 for none, and the click listeners change it before refreshing the adapter.
 */
package cn.ralvitor.ecalendar.settings;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.BaseButton;
import cn.ralvitor.ecalendar.common.BaseTextView;

import java.util.List;

public class RingAdapter extends BaseAdapter {

    final NewChooseRingActivity activity;

    /**
     * Holds the same list object the constructor received, so later changes to it show after
     * notifyDataSetChanged.
     */
    List<MediaRingItem> items;
    int selectedIndex = -1;

    /**
     * The list is raw, so its elements must be MediaRingItem, or getView throws.
     */
    public RingAdapter(NewChooseRingActivity activity, List items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getCount() {
        // items must not be null; the count comes straight from the list.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MediaRingViewHolder holder;
        // Child views are looked up once per new row and kept in the tag; recycled rows take the
        // holder from there.
        if (convertView == null) {
            holder = new MediaRingViewHolder(this);
            convertView = activity.getLayoutInflater().inflate(R.layout.adapter_ring_item, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.icon);
            holder.titleView = (BaseTextView) convertView.findViewById(R.id.textView);
            holder.subtitleView = (BaseTextView) convertView.findViewById(R.id.summaryTextView);
            holder.playButton = (BaseButton) convertView.findViewById(R.id.playButton);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.radioButton);
            convertView.setTag(holder);
        } else {
            holder = (MediaRingViewHolder) convertView.getTag();
        }

        MediaRingItem item = items.get(position);
        holder.titleView.setText(item.name);
        holder.subtitleView.setText(item.summary);
        holder.icon.setImageResource(R.drawable.ring_summary);
        // Row 0 hides its summary; visibility is set both ways because a recycled row may carry
        // either state.
        if (position == 0) {
            holder.subtitleView.setVisibility(View.GONE);
        } else {
            holder.subtitleView.setVisibility(View.VISIBLE);
        }

        if (selectedIndex == position) {
        }

        // A new listener per bind captures this row's position, so a recycled view never acts on
        // the row it showed before.
        holder.playButton.setOnClickListener(new RingItemClickListener(this, position));
        // Which index is read depends on isInner at bind time, not on which list this adapter
        // serves.
        if (activity.isInner) {
            if (activity.innerIndex == position) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }
        } else {
            if (activity.outerIndex == position) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }
        }
        return convertView;
    }

}
