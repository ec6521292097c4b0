package cn.ralvitor.ecalendar.tools.notice;

import android.content.Intent;
import android.view.View;

import cn.ralvitor.ecalendar.service.NoticesReceiver;
import cn.ralvitor.ecalendar.sync.SynService;

class DeleteAllListener implements View.OnClickListener {
    final NoticeListView share;

    DeleteAllListener(NoticeListView share) {
        this.share = share;
    }

    @Override
    public void onClick(View view) {
        // Each tomorrow bean is deleted and its alarm cancelled; the adapter list is cleared only
        // after the loop.
        for (int i = 0; i < share.tomorrowBeans.size(); i++) {
            share.deleteFromDb(share.tomorrowBeans.get(i));
            NoticesReceiver.cancelAlarm(share.activity, share.tomorrowBeans.get(i).id);
        }
        share.adapter.pastItems.clear();
        share.adapter.notifyDataSetChanged();
        // Two broadcasts follow, then a sync with id -1 instead of a single notice id.
        Intent intent = new Intent("cn.ralvitor.ecalendar.ladies_ACTION_SUISENT_ECALENDAR_DelOneNotice");
        share.activity.sendBroadcast(intent);
        Intent intent3 = new Intent("CN_ETOUCH_NOTICE_CHANGED");
        share.activity.sendBroadcast(intent3);
        SynService.requestSync(share.activity,-1);
    }
}
