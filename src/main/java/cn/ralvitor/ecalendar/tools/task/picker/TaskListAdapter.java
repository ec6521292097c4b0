/*
 * Adapter that shows two lists around one handle row: first the rows of the first list, then the
 * handle with its show-past and delete-all buttons, then the rows of the second list. getCount
 * hides the second list while showPast is false. Item rows are SwipeItemViews wrapping an inflated
 * layout, with a ViewHolder as tag. Each bind writes the row position so swipe actions and item
 * clicks can find the bean. The lists are the owner's own objects, so removals made elsewhere show
 * after a notify.
 */
package cn.ralvitor.ecalendar.tools.task.picker;

import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.EcalendarNoticeLightBean;
import cn.ralvitor.ecalendar.common.BaseTextView;
import cn.ralvitor.ecalendar.common.CacheOnlyAdapter;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.view.MyDragLeftView;

import java.util.ArrayList;

class TaskListAdapter extends CacheOnlyAdapter {
    final TaskListView owner;
    /**
     * Despite the names, setData stores owner.upcomingList here and owner.pastList in
     * upcomingItems.
     */
    ArrayList<EcalendarNoticeLightBean> pastItems;
    ArrayList<EcalendarNoticeLightBean> upcomingItems;
    /**
     * Holder of the row being bound; each row keeps its own holder in its SwipeItemView tag.
     */
    private ViewHolder holder;
    View.OnClickListener itemClickListener;

    TaskListAdapter(TaskListView taskListView) {
        pastItems = new ArrayList<EcalendarNoticeLightBean>();
        upcomingItems = new ArrayList<EcalendarNoticeLightBean>();
        itemClickListener = new TaskItemClickListener(this);
        owner = taskListView;
    }

    public void setData(ArrayList<EcalendarNoticeLightBean> list, ArrayList<EcalendarNoticeLightBean> list1) {
        pastItems = list;
        upcomingItems = list1;
    }

    // The extra row at index pastItems.size() is the show/delete handle
    @Override
    public int getCount() {
        // With 3 pastItems and 2 upcomingItems, hidden gives 4 and shown gives 6; shown with 0
        // upcomingItems gives 3 and drops the handle row.
        if (!owner.showPast) {
            return pastItems.size() + 1;
        } else if (upcomingItems.size() == 0) {
            return pastItems.size();
        } else {
            return pastItems.size() + upcomingItems.size() + 1;
        }
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0L;
    }

    @Override
    public int getItemViewType(int i) {
        // The handle index has its own view type, paired with a getViewTypeCount of 2. ListView
        // therefore passes a recycled handle view only to the handle row, and an item view only to
        // item rows.
        if (i == pastItems.size()) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public View getView(int position, View view, ViewGroup viewgroup) {
        int pastSize = pastItems.size();
        if (position == pastSize) {
            if (view == null || view.getTag() == null) {
                view = owner.inflater.inflate(
                        R.layout.common_list_item_handle, null);
                // The owner's button fields are overwritten on each inflate, and
                // TaskListView.onClick compares the clicked id with the latest ones.
                owner.showPastButton = (ImageButton) view
                        .findViewById(R.id.btn_isPastShow);
                owner.deleteAllButton = (ImageButton) view
                        .findViewById(R.id.btn_deleteall);
                owner.showPastButton.setOnClickListener(owner);
                owner.deleteAllButton.setOnClickListener(owner);
            }
            if (owner.showPast) {
                owner.showPastButton.setImageResource(R.drawable.up_bg_selector);
            } else {
                owner.showPastButton.setImageResource(R.drawable.down_bg_selector);
            }
            // 0 and 8 are View.VISIBLE and View.GONE: delete-all shows only while past items are
            // visible and there is at least one.
            owner.deleteAllButton.setVisibility(owner.showPast
                    && upcomingItems.size() > 0 ? 0 : 8);
            return view;
        }
        EcalendarNoticeLightBean bean;
        MyDragLeftView dragLeftView = null;
        // Positions past the handle skip it, hence the extra -1: with pastSize 3, position 4 reads
        // upcomingItems[0].
        if (position > pastSize) {
            bean = upcomingItems.get(position - pastSize - 1);
        } else {
            bean = pastItems.get(position);
        }
        // A non-null view here is a SwipeItemView from an earlier bind, since getView returns the
        // wrapper and not the inflated row.
        if (view == null) {
            dragLeftView = new SwipeItemView(this, owner.activity);
            dragLeftView.setTheListView(owner.listView);
            view = owner.inflater.inflate(
                    R.layout.list_item_handle, null);
            holder = new ViewHolder(owner);
            holder.contentLayout = (LinearLayout) view
                    .findViewById(R.id.layout_content);
            holder.contentLayout.setOnClickListener(itemClickListener);
            holder.timeText = (BaseTextView) view.findViewById(R.id.time);
            holder.dateText = (BaseTextView) view.findViewById(R.id.text_date);
            holder.titleText = (BaseTextView) view.findViewById(R.id.title);
            dragLeftView.addView(view);
            dragLeftView.setTag(holder);
        } else {
            dragLeftView = (MyDragLeftView) view;
            holder = (ViewHolder) dragLeftView.getTag();
        }
        dragLeftView.reset();
        // SwipeItemView.handleButtonClick reads this position to find the bean, so it must be set
        // on every bind, including recycled views.
        dragLeftView.setPositionTag(position);
        // The content layout also carries the position, because it is the view that
        // itemClickListener is attached to.
        holder.contentLayout.setTag(Integer.valueOf(position));
        // jiangeDays 0, 1 and -1 show the jintian, mingtian and zuotian strings. Other values show
        // a formatted date, green when positive and red when negative.
        if (Math.abs(bean.jiangeDays) == 0) {
            holder.dateText.setText(Html.fromHtml("<large>"
                    + owner.getResources().getString(R.string.jintian)
                    + "</large>"));
            holder.dateText.setTextColor(owner.getResources().getColor(R.color.dark_green));
        } else if (bean.jiangeDays == 1) {
            holder.dateText.setText(Html.fromHtml("<large>"
                    + owner.getResources().getString(R.string.mingtian)
                    + "</large>"));
            holder.dateText.setTextColor(owner.getResources().getColor(R.color.red));
        } else if (bean.jiangeDays == -1) {
            holder.dateText.setText(Html.fromHtml("<large>"
                    + owner.getResources().getString(R.string.zuotian)
                    + "</large>"));
            holder.dateText.setTextColor(owner.getResources().getColor(R.color.red));
        } else {
            if (bean.jiangeDays > 0) {
                holder.dateText.setTextColor(owner.getResources().getColor(R.color.dark_green));
            } else if (bean.jiangeDays < 0) {
                holder.dateText.setTextColor(owner.getResources().getColor(R.color.red));
            }
            // Items with a cycle show the computed next date; items without one show their start
            // date.
            if (bean.cycle > 0) {
                holder.dateText.setText(AppUtils.formatDate(
                        bean.nextYear, bean.nextMonth,
                        bean.nextDate, bean.isNormal, true));
            } else {
                holder.dateText.setText(AppUtils.formatDate(bean.syear,
                        bean.smonth, bean.sdate, bean.isNormal, true));
            }
        }
        // The title is black for non-negative jiangeDays. It is red for negative values and for
        // items with isMark2Tomorrow, which also turn the date red.
        if (bean.jiangeDays >= 0) {
            if (bean.isMark2Tomorrow) {
                holder.titleText.setTextColor(owner.getResources().getColor(R.color.red));
                holder.dateText.setTextColor(owner.getResources().getColor(R.color.red));
            } else {
                holder.titleText.setTextColor(owner.getResources().getColor(R.color.black));
            }
        } else {
            holder.dateText.setTextColor(owner.getResources().getColor(R.color.red));
            holder.titleText.setTextColor(owner.getResources().getColor(R.color.red));
        }
        holder.titleText.setText(bean.title);
        if (bean.isAlldayTask) {
            holder.timeText.setText(owner.activity.getText(R.string.allday));
        } else {
            holder.timeText.setText(AppUtils.formatTimeRange(
                    bean.shour, bean.sminute, bean.ehour, bean.eminute));
        }
        return dragLeftView;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }
}
