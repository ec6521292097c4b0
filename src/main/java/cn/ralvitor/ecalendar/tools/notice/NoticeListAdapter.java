/*
 * Fills a list with upcoming notices, then one toggle row, then past notices while the owner is
 * expanded. With n upcoming items, positions 0 to n-1 are upcoming, n is the toggle row, and n+1
 * onward index pastItems. getView inflates the toggle row and wires the owner's toggle and clear
 * buttons to the owner. Each notice row is wrapped in a NoticeItemView that keeps a
 * NoticeViewHolder as its tag. The click listener and the swipe row read upcomingItems and
 * pastItems directly by position, so these lists must match what was last drawn.
 */
package cn.ralvitor.ecalendar.tools.notice;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.EcalendarNoticeLightBean;
import cn.ralvitor.ecalendar.common.BaseTextView;
import cn.ralvitor.ecalendar.common.CacheOnlyAdapter;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.view.MyDragLeftView;

import java.util.ArrayList;

class NoticeListAdapter extends CacheOnlyAdapter {
    final NoticeListView owner;
    public ArrayList<EcalendarNoticeLightBean> upcomingItems = new ArrayList<EcalendarNoticeLightBean>();
    public ArrayList<EcalendarNoticeLightBean> pastItems = new ArrayList<EcalendarNoticeLightBean>();
    View.OnClickListener clickListener = new NoticeItemClickListener(this);
    /**
     * Shared field holding whichever holder getView bound last; each call reassigns it before use.
     */
    NoticeViewHolder holder;

    NoticeListAdapter(final NoticeListView owner) {
        this.owner = owner;
    }

    public ArrayList<EcalendarNoticeLightBean> getUpcomingItems() {
        return upcomingItems;
    }

    /**
     * Stores the caller's lists themselves and does not notify; callers follow with setAdapter or
     * notifyDataSetChanged.
     */
    public void setItems(ArrayList<EcalendarNoticeLightBean> upcomingItems, ArrayList<EcalendarNoticeLightBean> pastItems) {
        this.upcomingItems = upcomingItems;
        this.pastItems = pastItems;
    }

    @Override
    public int getCount() {
        // Expanded with past items gives upcoming + past + 1 (toggle row); expanded with no past
        // items gives only the upcoming count, so the toggle row is absent; collapsed gives
        // upcoming + 1. With 3 upcoming and 2 past: 6 expanded, 4 collapsed.
        return owner.expanded ? pastItems.size() == 0 ? upcomingItems.size() : upcomingItems.size() + pastItems.size() + 1 : upcomingItems.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // Rows are resolved by position tags rather than through getItem or getItemId.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 is the toggle row and type 0 a notice row, so the list view only recycles a row
        // into a position of the same kind.
        return position == upcomingItems.size() ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View currentRow = convertView;

        int pastStartIndex = upcomingItems.size();

        MyDragLeftView itemLayout = null;

        if (position == pastStartIndex) {
            // View: Expand button
            if (convertView == null || convertView.getTag() != null) {
                currentRow = owner.inflater.inflate(R.layout.notice_toggle_item, null);

                owner.toggleButton = (ImageButton)currentRow.findViewById(R.id.imageButton_toggle);
                owner.toggleButton.setOnClickListener(owner);

                owner.clearButton = (ImageButton)currentRow.findViewById(R.id.imageButton_clear);
                owner.clearButton.setOnClickListener(owner);
            }
            // The clear button is hidden when collapsed or when there are no upcoming items.
            owner.clearButton.setVisibility(!owner.expanded || upcomingItems.size() <= 0 ? View.GONE : View.VISIBLE);

        } else {
            EcalendarNoticeLightBean tmpBean;

            // View: past items
            if (position > pastStartIndex) {
                // The past index skips the toggle row, and marking the bean isPast here drives the
                // faded colours and icon below.
                tmpBean = pastItems.get(position - pastStartIndex - 1);
                tmpBean.isPast = true;

            } else {
                // View: upcoming items
                tmpBean = upcomingItems.get(position);
            }
            if (convertView == null) {
                // The inflated row goes inside a NoticeItemView, and that container is what
                // getView returns, so a later convertView is the container holding the holder tag.
                itemLayout = new NoticeItemView(this, owner.activity);
                itemLayout.setTheListView(owner.listView);
                currentRow = owner.inflater.inflate(R.layout.notice_item, null);

                holder = new NoticeViewHolder(owner);
                holder.itemLayout = (LinearLayout) currentRow.findViewById(R.id.notice_item_main_layout);
                holder.itemLayout.setOnClickListener(clickListener);
                holder.icon = (ETNetworkImageView) currentRow.findViewById(R.id.notice_image);
                holder.ringIcon = (ImageView) currentRow.findViewById(R.id.notice_ring_image);
                holder.badge = (ImageView) currentRow.findViewById(R.id.notice_cycle_image);
                holder.titleText = (BaseTextView) currentRow.findViewById(R.id.notice_title);
                holder.valueText = (BaseTextView) currentRow.findViewById(R.id.notice_day);
                holder.unitText = (BaseTextView) currentRow.findViewById(R.id.notice_day_unit);

                holder.valueText.setTypeface(owner.typeface);
                holder.timeText = (BaseTextView) currentRow.findViewById(R.id.notice_date);
                itemLayout.addView(currentRow);
                itemLayout.setTag(holder);
            } else {
                itemLayout = (MyDragLeftView) convertView;

                holder = (NoticeViewHolder)convertView.getTag();
            }

            // Runs on every bind, new or reused, before the position tags are refreshed.
            itemLayout.reset();
            itemLayout.setPositionTag(position);

            // The inner layout's tag is the Integer that NoticeItemClickListener casts, while
            // setPositionTag serves the swipe buttons.
            holder.itemLayout.setTag(position);

            // update items
            if (tmpBean.isNormal == 1) {
                holder.badge.setVisibility(View.GONE);
            } else {
                holder.badge.setVisibility(View.VISIBLE);
            }

            if (tmpBean.isPast == false) {
                holder.titleText.setTextColor(owner.getResources().getColor(R.color.text_color_red));
                holder.valueText.setTextColor(owner.getResources().getColor(R.color.text_notice_day));
                holder.unitText.setTextColor(owner.getResources().getColor(R.color.text_notice_day));
            } else {
                holder.valueText.setTextColor(owner.getResources().getColor(R.color.text_notice_out_dated));
                holder.titleText.setTextColor(owner.getResources().getColor(R.color.text_notice_out_dated));
                holder.unitText.setTextColor(owner.getResources().getColor(R.color.text_notice_out_dated));
            }

            String age = "";
            // Sub categories 1003 and 1004 with a positive syear get age text built from nextYear
            // minus syear; a start year 30 below nextYear passes 30 to getAgeText.
            if (tmpBean.sub_catId == 1003) {
                if (tmpBean.syear > 0) {
                    age = AppUtils.getAgeText(tmpBean.nextYear - tmpBean.syear, tmpBean.sub_catId);
                }
            } else if (tmpBean.sub_catId == 1004) {
                if (tmpBean.syear > 0) {
                    age = AppUtils.getAgeText(tmpBean.nextYear - tmpBean.syear, tmpBean.sub_catId);
                }
            }
            // An empty title falls back to the category name, with the same age suffix.
            if (!"".equals(tmpBean.title)) {
                holder.titleText.setText(tmpBean.title + age);
            } else {
                holder.titleText.setText(tmpBean.catName + age);
            }

            // For 1003 a non-empty otherData is loaded as an image URL with notice_birthday passed
            // alongside it; otherwise a built-in icon is chosen by category and past state.
            if (tmpBean.sub_catId == 1003) {
                if (!TextUtils.isEmpty(tmpBean.otherData)) {
                    holder.icon.setImageUrl(tmpBean.otherData, R.drawable.notice_birthday);
                } else {
                    holder.icon.setImageResource(AppUtils.getNoticeIconRes(1003, tmpBean.isPast));
                }
            } else {
                holder.icon.setImageResource(AppUtils.getNoticeIconRes(tmpBean.sub_catId, tmpBean.isPast));
            }

            // 0 shows the today text and 1 shows the tomorrow text, with the unit hidden. Other
            // values show the absolute count: -5 and 5 both show "5" with the day unit.
            if (Math.abs(tmpBean.jiangeDays) == 0) {
                holder.valueText.setText(Html.fromHtml("<small>" + owner.activity.getString(R.string.today) + "</small>"));
                holder.unitText.setVisibility(View.GONE);
            } else if (tmpBean.jiangeDays == 1) {
                holder.valueText.setText(Html.fromHtml("<small>" + owner.activity.getString(R.string.tomorrow) + "</small>"));
                holder.unitText.setVisibility(View.GONE);
            } else if (tmpBean.jiangeDays > 0) {
                holder.valueText.setText(String.valueOf(Math.abs(tmpBean.jiangeDays)));
                holder.unitText.setVisibility(View.VISIBLE);
                holder.unitText.setText(R.string.day_str);
            } else if (tmpBean.jiangeDays < 0) {
                holder.valueText.setText(String.valueOf(Math.abs(tmpBean.jiangeDays)));
                holder.unitText.setVisibility(View.VISIBLE);
                holder.unitText.setText(R.string.day_str);
            }
            // Cycle 6 shows only the date text; other cycles append shour and sminute, each passed
            // through formatTwoDigits and joined by a colon.
            if (tmpBean.cycle == 6) {
                holder.timeText.setText(tmpBean.nextString);
            } else {
                holder.timeText.setText(tmpBean.nextString + "  " + AppUtils.formatTwoDigits(tmpBean.shour) + ":" + AppUtils.formatTwoDigits(tmpBean.sminute));
            }
            // isRing 0 shows the open ring icon; any other value shows the closed one.
            holder.ringIcon.setImageResource(tmpBean.isRing == 0 ? R.drawable.notice_ring_open : R.drawable.notice_ring_close);

            currentRow = itemLayout;
        }
        return currentRow;
    }

}
