/*
 * Deletes one bookkeeping record when its row control is clicked, using the group and child
 * positions captured at creation. It removes the record through the activity, subtracts its amount
 * from the month's total and from the overall totals, then takes it out of the in-memory list. A
 * month left empty is dropped. Finally it refreshes totals, notifies the adapter, updates the
 * related notice and requests a sync for the record id. The positions are correct only while
 * activity.months has not shifted since the listener was built.
 */
package cn.ralvitor.ecalendar.tools.keepaccounts;

import android.view.View;

import cn.ralvitor.ecalendar.bean.EcalendarTableKeepAccountBean;
import cn.ralvitor.ecalendar.manager.DoubleMath;
import cn.ralvitor.ecalendar.manager.ReminderManager;
import cn.ralvitor.ecalendar.sync.SynService;

class KeepAccountClickListener implements View.OnClickListener {

    final ItemLongClickListener listener;
    final int groupPosition;
    final int childPosition;

    KeepAccountClickListener(ItemLongClickListener listener, int groupPosition, int childPosition) {
        this.listener = listener;
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
    }

    @Override
    public void onClick(View v) {
        // The bean is kept in a local variable so its id and amount are still available after it
        // is removed from the list.
        EcalendarTableKeepAccountBean bean = listener.activity.months.get(groupPosition).keepAccountList.get(childPosition);
        listener.activity.deleteKeepAccount(bean);

        // 7001: income, 7002: expense
        if (bean.sub_catId == 7001) {
            // Only sub_catId 7001 and 7002 change totals; any other category is deleted without
            // touching income or pay.
            listener.activity.months.get(groupPosition).income = DoubleMath.subtract(listener.activity.months.get(groupPosition).income, bean.amount);
        } else if (bean.sub_catId == 7002) {
            listener.activity.months.get(groupPosition).pay = DoubleMath.subtract(listener.activity.months.get(groupPosition).pay, bean.amount);
        }

        if (bean.sub_catId == 7001) {
            listener.activity.totalIncome = DoubleMath.subtract(listener.activity.totalIncome, bean.amount);
        } else if (bean.sub_catId == 7002) {
            listener.activity.totalExpense = DoubleMath.subtract(listener.activity.totalExpense, bean.amount);
        }
        // The size is read before removal, so len 1 means the month has just become empty;
        // removing that group shifts every later group down one position.
        int len = listener.activity.months.get(groupPosition).keepAccountList.size();
        listener.activity.months.get(groupPosition).keepAccountList.remove(childPosition);
        if (len == 1) {
            listener.activity.months.remove(groupPosition);
        }

        // Totals are refreshed and the adapter notified only after both lists are updated, so the
        // redraw reads the final state.
        listener.activity.refreshTotals();
        listener.activity.listAdapter.notifyDataSetChanged();
        // bean.id is still valid here because the deleted bean was held locally.
        ReminderManager.getInstance(listener.activity).updateNotice(7, bean.id);
        SynService.requestSync(listener.activity, bean.id);
    }
}
