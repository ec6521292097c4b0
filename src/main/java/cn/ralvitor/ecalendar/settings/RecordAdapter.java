/*
 * Draws MyCentRecordActivity's records list, reading the activity's list directly on every call,
 * so notifyDataSetChanged after a change is enough. Each row layout holds both a date header and a
 * credit line, and getView shows one of them by itemType. Rows are reused through a
 * RecordViewHolder stored as the view's tag.
 */
package cn.ralvitor.ecalendar.settings;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.BaseTextView;
import cn.ralvitor.ecalendar.common.CacheOnlyAdapter;

/**
 * Adapter for cent record list item.
 * 
 */
class RecordAdapter extends CacheOnlyAdapter {
    final MyCentRecordActivity activity;
    /**
     * Holds the holder of the row being bound; it is reassigned on every getView call.
     */
    private RecordViewHolder holder;
    private LayoutInflater inflater;
    private Context context;

    public RecordAdapter(MyCentRecordActivity activity, Context context) {
        super();
        this.activity = activity;
        this.context = context;
    }
    @Override
    public int getCount() {
        // A null list counts as empty, so the list can be attached before the first load.
        return (activity.records == null) ? 0 : activity.records.size();
    }

    @Override
    public Object getItem(int position) {
        // Items are not exposed through the adapter; getView reads activity.records itself.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(
                    R.layout.my_cent_item, null);
            holder = new RecordViewHolder(activity);
            holder.headerLayout = (RelativeLayout) convertView
                    .findViewById(R.id.header_layout);
            holder.contentLayout = (RelativeLayout) convertView
                    .findViewById(R.id.content_layout);

            holder.headerText = (BaseTextView) convertView
                    .findViewById(R.id.header_text);
            holder.nameText = (BaseTextView) convertView
                    .findViewById(R.id.text);
            holder.creditsText = (BaseTextView) convertView
                    .findViewById(R.id.cent_text);
            convertView.setTag(holder);
        } else {
            holder = (RecordViewHolder) convertView
                    .getTag();
        }
        CreditRecord bean = activity.records.get(position);
        // itemType -1 marks a header row added by CentRecordHandler; it shows only the date.
        if (bean.itemType == -1) {
            holder.headerLayout.setVisibility(View.VISIBLE);
            holder.contentLayout.setVisibility(View.GONE);
            holder.headerText.setText(bean.date);
        } else {
            holder.headerLayout.setVisibility(View.GONE);
            holder.contentLayout.setVisibility(View.VISIBLE);
            // An empty rule name falls back to the rule value.
            if (TextUtils.isEmpty(bean.ruleName)) {
                holder.nameText.setText(bean.ruleValue);
            } else {
                holder.nameText.setText(bean.ruleName);
            }            
            // Positive credits get a plus sign: 5 shows +5, while -3 and 0 show as they are.
            holder.creditsText.setText((bean.credits > 0 ? "+": "")
                    + bean.credits);
        }
        return convertView;
    }
}
