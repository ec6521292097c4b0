package cn.ralvitor.ecalendar.tools.notice;

import android.content.Intent;
import android.view.View;

import cn.ralvitor.ecalendar.bean.EcalendarNoticeLightBean;
import cn.ralvitor.ecalendar.manager.ReminderManager;
import cn.ralvitor.ecalendar.sync.SynService;

class NoticeDeleteListener implements View.OnClickListener {
    final NoticeListView share;
    final EcalendarNoticeLightBean notice;
    final int position;

    NoticeDeleteListener(NoticeListView share, EcalendarNoticeLightBean notice, int position) {
        this.share = share;
        this.notice = notice;
        this.position = position;

    }

    @Override
    public void onClick(View v) {
        share.deleteFromDb(notice);
        Intent intent = new Intent("CN_ETOUCH_NOTICE_CHANGED");
        share.activity.sendBroadcast(intent);
        // Rows count today beans, one extra row, then tomorrow beans; with 3 today beans, position
        // 5 removes tomorrowBeans index 1.
        if (position > share.adapter.upcomingItems.size()) {
            share.adapter.pastItems.remove(position - share.adapter.upcomingItems.size() - 1);
        } else {
            share.adapter.upcomingItems.remove(position);
        }
        share.adapter.notifyDataSetChanged();
        // After the list updates, the reminder is updated with flag 7 and a sync is requested for
        // this id.
        ReminderManager.getInstance(share.activity).updateNotice(7, notice.id);
        SynService.requestSync(share.activity,notice.id);
    }
}
