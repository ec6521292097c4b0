package cn.ralvitor.ecalendar.settings;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.BaseButton;
import cn.ralvitor.ecalendar.common.BaseTextView;

import java.util.List;

/**
 * Shows the ring chooser's rows, each with an icon and a title, plus a summary and a play button
 * on ring rows. Rows are recycled through RingViewHolder. The layout is chosen by the item's type.
 */
public class RingListAdapter extends BaseAdapter {
    final ChooseRingActivity activity;
    private List<RingItem> items;
    
    RingListAdapter(ChooseRingActivity activity, List<RingItem> items) {
        super();
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getCount() {
        // getCount and getItem use the items list, but getView reads activity.fileItems, so both
        // must hold the same entries in the same order.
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
        RingViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new RingViewHolder(activity);
            convertView = activity.getLayoutInflater().inflate(R.layout.file_selection_item, null);
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.icon);
            viewHolder.titleView = (BaseTextView) convertView.findViewById(R.id.title_text);
            viewHolder.summaryView = (BaseTextView) convertView.findViewById(R.id.name_tv);
            viewHolder.actionButton = (BaseButton) convertView.findViewById(R.id.install_btn);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (RingViewHolder) convertView.getTag();
        }
        final RingItem item = activity.fileItems.get(position);
        viewHolder.titleView.setText(item.title);
        viewHolder.summaryView.setText(item.summary);
        // Each case sets the visibility of the button and summary, because a recycled row may
        // carry the visibility its last item set.
        switch (item.type) {
            case RingItem.TYPE_FOLDER:
                viewHolder.icon.setImageResource(R.drawable.bg_notice_folder);
                viewHolder.actionButton.setVisibility(View.GONE);
                viewHolder.summaryView.setVisibility(View.GONE);
                break;
            case RingItem.TYPE_RING:
                viewHolder.icon.setImageResource(R.drawable.bg_notice_mp3);
                // Row 2 is the row that RingListItemClickListener treats as clearing the ring, so
                // it gets no summary or play button even when its type is TYPE_RING.
                if (position == 2) {
                    viewHolder.actionButton.setVisibility(View.GONE);
                    viewHolder.summaryView.setVisibility(View.GONE);
                    break;
                } else {
                    viewHolder.actionButton.setVisibility(View.VISIBLE);
                    viewHolder.summaryView.setVisibility(View.VISIBLE);
                    // The listener is rebuilt on every bind so a recycled button plays this row's
                    // file and not an earlier one.
                    viewHolder.actionButton.setOnClickListener(new RingDownloadClickListener(this, item));
                    break;
                }
            case RingItem.TYPE_NO_CHOOSE:
                viewHolder.icon.setImageResource(R.drawable.bg_cancel);
                viewHolder.actionButton.setVisibility(View.GONE);
                viewHolder.summaryView.setVisibility(View.GONE);
                break;
            // Any type not handled above, such as TYPE_OTHER, gets the plain file icon and no
            // button.
            default:
                viewHolder.icon.setImageResource(R.drawable.bg_notice_file);
                viewHolder.actionButton.setVisibility(View.GONE);
                viewHolder.summaryView.setVisibility(View.GONE);
                break;
        }
        return convertView;
    }
}
