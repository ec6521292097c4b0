/*
 * Worker thread that loads the notice list, fills in next occurrences and sorts it through
 * setUsedBean off the UI thread. It then posts the list as message 3 for ListHandler to split and
 * show.
 */
package cn.ralvitor.ecalendar.tools.task.picker;

import android.os.Message;

import cn.ralvitor.ecalendar.bean.EcalendarNoticeLightBean;
import cn.ralvitor.ecalendar.common.CalendarDataLoader;

import java.util.ArrayList;

class LoadTask extends Thread {
    final TaskListView owner;

    LoadTask(TaskListView taskListView) {
        super();
        owner = taskListView;
    }

    @Override
    public void run() {
        ArrayList<EcalendarNoticeLightBean> notices = (new CalendarDataLoader())
                .loadActivityNotices(owner.activity);
        notices.trimToSize();
        owner.setUsedBean(notices);
        Message message = owner.handler.obtainMessage(3, notices);
        message.sendToTarget();
    }
}
