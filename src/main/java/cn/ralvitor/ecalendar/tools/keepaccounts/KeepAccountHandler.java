/*
 * Receives the month list built by KeepAccountLoadThread on the thread whose Looper this Handler
 * was created on. For message 1 it refreshes totals, replaces the activity's month list in place
 * and creates the adapter on first load or notifies it on later loads. It then expands the first
 * group.
 */
package cn.ralvitor.ecalendar.tools.keepaccounts;

import android.os.Handler;
import android.os.Message;

import cn.ralvitor.ecalendar.bean.KeepAccountMonthBean;

import java.util.ArrayList;

class KeepAccountHandler extends Handler {

    final MyKeepAccountActivity activity;

    KeepAccountHandler(MyKeepAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
        case 1:
            activity.refreshTotals();
            // The cast relies on the load thread always sending an ArrayList of
            // KeepAccountMonthBean as obj for message 1.
            ArrayList<KeepAccountMonthBean> monthsTmp = (ArrayList<KeepAccountMonthBean>) msg.obj;
            // Clearing and refilling keeps the same list object the adapter already reads, so no
            // new list has to be handed to it.
            activity.months.clear();
            activity.months.addAll(monthsTmp);
            if (activity.listAdapter == null) {
                activity.listAdapter = new KeepAccountAdapter(activity);
                activity.expandableList.setAdapter(activity.listAdapter);
            } else
                activity.listAdapter.notifyDataSetChanged();
            activity.expandableList.expandGroup(0);
            break;
        }
    }
}
