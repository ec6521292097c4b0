/*
 * UI-thread receiver for the task list. Message 3 carries the loaded, sorted beans and splits them
 * into upcomingList and pastList before binding the adapter. Message 402 clears the past items
 * after a bulk delete.
 */
package cn.ralvitor.ecalendar.tools.task.picker;

import android.os.Handler;
import android.os.Message;

import cn.ralvitor.ecalendar.bean.EcalendarNoticeLightBean;

import java.util.ArrayList;
import java.util.Date;

class ListHandler extends Handler {
    final TaskListView owner;

    ListHandler(TaskListView taskListView) {
        super();
        owner = taskListView;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        // Messages that arrive after the activity starts finishing are dropped, so no views of a
        // closing screen are touched.
        if (owner.activity.isFinishing()) {
            return;
        }
        switch (message.what) {
            case 3:
                ArrayList<EcalendarNoticeLightBean> notices
                        = (ArrayList<EcalendarNoticeLightBean>) message.obj;
                // A null or empty result switches to the empty view; a null one also leaves the
                // lists and the loading flag unchanged.
                owner.setEmptyState(notices != null && notices.size() > 0);
                if (notices != null) {
                    owner.allList.clear();
                    owner.allList.addAll(notices);
                    owner.upcomingList.clear();
                    owner.pastList.clear();
                    Date date = new Date();
                    int hours = date.getHours();
                    int minutes = date.getMinutes();
                    for (int i = 0; i < notices.size(); i++) {
                        if (notices.get(i).jiangeDays > 0) {
                            owner.upcomingList.add(notices.get(i));
                        } else if (notices
                                .get(i).jiangeDays == 0) {
                            // With jiangeDays 0 an item counts as upcoming only when it is
                            // strictly later than the current minute: at 14:30, a 14:31 item is
                            // upcoming, while 14:30 and 13:59 go to pastList.
                            if (notices.get(i)
                                    .nextHour >= hours
                                    && (notices
                                    .get(i).nextHour != hours || notices
                                    .get(i).nextMinute > minutes)) {
                                owner.upcomingList.add(notices.get(i));
                            } else {
                                owner.pastList.add(notices.get(i));
                            }
                        } else {
                            owner.pastList.add(notices.get(i));
                        }
                    }
                    // The adapter is created and attached on the first delivery only; later loads
                    // rebind the same lists and notify.
                    if (owner.adapter == null) {
                        owner.adapter = new TaskListAdapter(owner);
                        // setData receives upcomingList first, so the adapter's pastItems holds
                        // upcoming beans and its upcomingItems holds past beans.
                        owner.adapter.setData(
                                owner.upcomingList,
                                owner.pastList);
                        owner.listView.setAdapter(owner.adapter);
                    } else {
                        owner.adapter.setData(
                                owner.upcomingList,
                                owner.pastList);
                        owner.adapter.notifyDataSetChanged();
                    }
                    owner.loading = false;
                }
                break;
            case 402:
                // By the setData order, this list is owner.pastList.
                owner.adapter.upcomingItems.clear();
                owner.adapter.notifyDataSetChanged();
                if (owner.adapter.getCount() == 0) {
                    owner.setEmptyState(false);
                }
                break;
            default:
                break;
        }
    }
}
