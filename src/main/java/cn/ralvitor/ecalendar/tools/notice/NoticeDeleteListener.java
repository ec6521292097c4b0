/*
 * Per-row delete button for the notice list: it deletes the notice, drops its row from the
 * adapter, and tells the reminder manager and sync about it.
 */
package cn.ralvitor.ecalendar.tools.notice;

import android.content.Intent;
import android.view.View;

import cn.ralvitor.ecalendar.bean.EcalendarNoticeLightBean;
import cn.ralvitor.ecalendar.manager.ReminderManager;
import cn.ralvitor.ecalendar.sync.SynService;

class NoticeDeleteListener implements View.OnClickListener {
    final NoticeListView owner;
    final EcalendarNoticeLightBean notice;
    final int position;

    NoticeDeleteListener(NoticeListView owner, EcalendarNoticeLightBean notice, int position) {
        this.owner = owner;
        this.notice = notice;
        this.position = position;

    }

    @Override
    public void onClick(View v) {
        owner.deleteFromDb(notice);
        Intent intent = new Intent("CN_ETOUCH_NOTICE_CHANGED");
        owner.activity.sendBroadcast(intent);
        // Position counts the upcoming rows, then one more row, then the past rows: with 3
        // upcoming items, position 2 removes upcomingItems[2] and position 5 removes pastItems[1].
        if (position > owner.adapter.upcomingItems.size()) {
            owner.adapter.pastItems.remove(position - owner.adapter.upcomingItems.size() - 1);
        } else {
            owner.adapter.upcomingItems.remove(position);
        }
        owner.adapter.notifyDataSetChanged();
        ReminderManager.getInstance(owner.activity).updateNotice(7, notice.id);
        SynService.requestSync(owner.activity,notice.id);
    }
}
