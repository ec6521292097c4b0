/*
 * Feeds an ExpandableListView from the activity's months list. Each KeepAccountMonthBean is a
 * group, and the entries of its keepAccountList are the children. The adapter keeps no copy of the
 * data: every call reads activity.months, so edits appear only after notifyDataSetChanged. Group
 * rows show the month, its day range, income and pay totals and two progress bars. Child rows show
 * a record's note or type name, its time, a signed amount and a type icon. Views are recycled
 * through holder objects stored as view tags.
 */
package cn.ralvitor.ecalendar.tools.keepaccounts;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.EcalendarTableKeepAccountBean;
import cn.ralvitor.ecalendar.bean.KeepAccountMonthBean;
import cn.ralvitor.ecalendar.common.BaseTextView;
import cn.ralvitor.ecalendar.manager.AppUtils;

import java.text.DecimalFormat;

class KeepAccountAdapter extends BaseExpandableListAdapter {

    /**
     * Scratch holders that every getGroupView or getChildView call overwrites, so they point at
     * the row being bound only during that call.
     */
    private GroupViewHolder groupHolder;
    private ChildViewHolder childHolder;
    final MyKeepAccountActivity activity;

    KeepAccountAdapter(MyKeepAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns null when there are no months or the month has no records; otherwise returns the
        // record at childPosition, read straight from the activity's list.
        return activity.months.size() == 0 ? null : activity.months.get(groupPosition).keepAccountList.size() == 0 ? null
                : activity.months.get(groupPosition).keepAccountList.get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
            ViewGroup parent) {
        // A new row is inflated and its views are looked up once, then cached in the tag, so
        // recycled rows reuse the tag instead of calling findViewById again.
        if (convertView == null) {
            childHolder = new ChildViewHolder();
            convertView = activity.inflater.inflate(R.layout.view_list_item_my_notes, parent, false);
            childHolder.noteView = (BaseTextView) convertView.findViewById(R.id.my_notes_tv_note);
            childHolder.dateView = (BaseTextView) convertView.findViewById(R.id.my_notes_tv_time);
            childHolder.amountView = (BaseTextView) convertView.findViewById(R.id.my_notes_tv_style);
            childHolder.typeIcon = (ImageView) convertView.findViewById(R.id.arrow_top_bottom);
            convertView.setTag(childHolder);
        } else
            childHolder = (ChildViewHolder) convertView.getTag();

        EcalendarTableKeepAccountBean bean = activity.months.get(groupPosition).keepAccountList.get(childPosition);
        if (bean != null) {
            // An empty or null note falls back to the record's type name.
            if (TextUtils.isEmpty(bean.note))
                childHolder.noteView.setText(bean.typeName);
            else
                childHolder.noteView.setText(bean.note);
            // Month, day, hour and minute each pass through AppUtils.formatTwoDigits and are
            // joined as month.day hour:minute.
            childHolder.dateView
                    .setText(AppUtils.formatTwoDigits(bean.smonth) + "." + AppUtils.formatTwoDigits(bean.sdate) + " "
                            + AppUtils.formatTwoDigits(bean.shour) + ":" + AppUtils.formatTwoDigits(bean.sminute));
            DecimalFormat df = new DecimalFormat();
            // With grouping off, large amounts print without separators, so 12345 shows as 12345
            // rather than 12,345.
            df.setGroupingUsed(false);
            // 7001: income, 7002: expense
            if (bean.sub_catId == 7001) {
                childHolder.amountView.setText("+" + (df.format(bean.amount)));
                childHolder.amountView.setTextColor(activity.getResources().getColor(R.color.keepaccounts_income_gray));
                // type is 1-based into the icon array. For type 0 or below, no icon is shown.
                if (bean.type > 0)
                    childHolder.typeIcon.setImageResource(activity.incomeIconIds[bean.type - 1]);
                else
                    childHolder.typeIcon.setImageDrawable(null);
            } else if (bean.sub_catId == 7002) {
                // Expense gets a minus sign, the red color and an icon from expenseIconIds, using
                // the same 1-based type rule as income.
                childHolder.amountView.setText("-" + (df.format(bean.amount)));
                childHolder.amountView.setTextColor(activity.getResources().getColor(R.color.keepaccounts_pay_red));
                if (bean.type > 0)
                    childHolder.typeIcon.setImageResource(activity.expenseIconIds[bean.type - 1]);
                else
                    childHolder.typeIcon.setImageDrawable(null);
            }
        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Returns zero when there are no months; otherwise the size of that month's record list,
        // which the inner zero check leaves unchanged.
        return activity.months.size() == 0 ? 0 : activity.months.get(groupPosition).keepAccountList.size() == 0 ? 0 : activity.months.get(
                groupPosition).keepAccountList.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Returns null when no months are loaded, matching getChild.
        return activity.months.size() == 0 ? null : activity.months.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return activity.months.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // The month as yyyymm; the list expands group 0 even when there are no months yet.
        if (groupPosition >= activity.months.size())
            return groupPosition;
        KeepAccountMonthBean month = activity.months.get(groupPosition);
        // Year times 100 plus month, so month 11 of year N gives N*100+11; because a month is
        // below 100, each year-month pair maps to its own id.
        return month.year * 100L + month.month;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            groupHolder = new GroupViewHolder();
            convertView = activity.inflater.inflate(R.layout.view_list_group_keepaccount, parent, false);
            groupHolder.titleView = (BaseTextView) convertView.findViewById(R.id.tv_group_title);
            groupHolder.dateRangeView = (BaseTextView) convertView.findViewById(R.id.tv_date_range);
            groupHolder.incomeView = (BaseTextView) convertView.findViewById(R.id.keepaccount_tv_income);
            groupHolder.payView = (BaseTextView) convertView.findViewById(R.id.keepaccount_tv_pay);
            groupHolder.arrowIcon = (ImageView) convertView.findViewById(R.id.arrow_top_bottom);
            groupHolder.incomeProgress = (ProgressBar) convertView.findViewById(R.id.keepaccount_pb_income);
            groupHolder.payProgress = (ProgressBar) convertView.findViewById(R.id.keepaccount_pb_pay);
            convertView.setTag(groupHolder);
        } else
            groupHolder = (GroupViewHolder) convertView.getTag();
        // The arrow is set on every bind, because a recycled row may carry the arrow of a group in
        // the other state.
        if (isExpanded)
            groupHolder.arrowIcon.setImageResource(R.drawable.arrow_top);
        else
            groupHolder.arrowIcon.setImageResource(R.drawable.arrow_bottom_keep);
        KeepAccountMonthBean bean = activity.months.get(groupPosition);
        if (bean != null) {
            groupHolder.titleView.setText(AppUtils.formatTwoDigits(bean.month) + "月");
            // The range always runs from day 1 to the count that AppUtils.getMonthDays returns,
            // and both ends are also written back into the month bean's dateStart and dateEnd.
            int maxDate = AppUtils.getMonthDays(true, bean.year, bean.month, 0);
            bean.dateStart = 1;
            bean.dateEnd = maxDate;
            groupHolder.dateRangeView.setText(AppUtils.formatTwoDigits(bean.month) + "." + AppUtils.formatTwoDigits(bean.dateStart) + "-"
                    + AppUtils.formatTwoDigits(bean.month) + "." + AppUtils.formatTwoDigits(bean.dateEnd));
            // Totals use plain string conversion, not the DecimalFormat applied to child amounts.
            groupHolder.payView.setText(bean.pay + "");
            groupHolder.incomeView.setText(bean.income + "");
            // Both bars share the larger total as their max so their lengths compare. For example,
            // pay 300 and income 120 give max 300, so the pay bar is full and the income bar is at
            // 40%.
            if (bean.pay > bean.income) {
                groupHolder.incomeProgress.setMax((int) bean.pay);
                groupHolder.payProgress.setMax((int) bean.pay);
            } else {
                groupHolder.incomeProgress.setMax((int) bean.income);
                groupHolder.payProgress.setMax((int) bean.income);
            }
            // The int casts drop fractions, so 99.9 is drawn as 99.
            groupHolder.payProgress.setProgress((int) bean.pay);
            groupHolder.incomeProgress.setProgress((int) bean.income);
        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Stable ids rest on the year-month group id from getGroupId and on child ids, which are
        // the child positions.
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

}
