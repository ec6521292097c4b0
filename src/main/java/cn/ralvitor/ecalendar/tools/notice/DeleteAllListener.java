/*
 * Bulk-delete click handler for the notice list: it deletes every entry of tomorrowBeans from the
 * database and cancels its alarm, empties the adapter's pastItems, then sends two change
 * broadcasts and asks for a sync.
 */
package cn.ralvitor.ecalendar.tools.notice;

import android.content.Intent;
import android.view.View;

import cn.ralvitor.ecalendar.service.NoticesReceiver;
import cn.ralvitor.ecalendar.sync.SynService;

class DeleteAllListener implements View.OnClickListener {
    final NoticeListView owner;

    DeleteAllListener(NoticeListView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // deleteFromDb and cancelAlarm run once per bean; the alarm is keyed by the bean's id.
        for (int i = 0; i < owner.tomorrowBeans.size(); i++) {
            owner.deleteFromDb(owner.tomorrowBeans.get(i));
            NoticesReceiver.cancelAlarm(owner.activity, owner.tomorrowBeans.get(i).id);
        }
        owner.adapter.pastItems.clear();
        owner.adapter.notifyDataSetChanged();
        Intent intent = new Intent("cn.ralvitor.ecalendar.ladies_ACTION_SUISENT_ECALENDAR_DelOneNotice");
        owner.activity.sendBroadcast(intent);
        Intent changedIntent = new Intent("CN_ETOUCH_NOTICE_CHANGED");
        owner.activity.sendBroadcast(changedIntent);
        // -1 is passed as the id here, while the single-row delete passes the notice's own id.
        SynService.requestSync(owner.activity,-1);
    }
}
