package cn.ralvitor.ecalendar;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.ralvitor.ecalendar.bean.EcalendarLightBean;
import cn.ralvitor.ecalendar.tools.notebook.NoteBookDetailActivity;
import cn.ralvitor.ecalendar.tools.notice.NoticeDetailActivity;
import cn.ralvitor.ecalendar.tools.task.activity.TaskPreviewActivity;

class NotSyncItemClickListener implements AdapterView.OnItemClickListener {
    final ShowNotSyncDataActivity activity;

    NotSyncItemClickListener(ShowNotSyncDataActivity p) {
        super();
        activity = p;
    }

    /**
     * Items with flag 7 do nothing. lineType 1 opens the note detail with request 1, 2 and 5 open
     * the notice detail without a result, and 3 opens the task preview with request 3. Other types
     * are ignored.
     */
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
        EcalendarLightBean ecalendarlightbean = (EcalendarLightBean) activity.beans.get(i);
        if (ecalendarlightbean.flag != 7) {
            // Open the detail screen matching the item type
            switch (ecalendarlightbean.lineType) {
            case 1:
                Intent intent = new Intent(activity.getApplicationContext(), NoteBookDetailActivity.class);
                // The id extra key differs by screen: noteId for notes and dataId for the others.
                intent.putExtra("noteId", ecalendarlightbean.id);
                intent.putExtra("sub_catId", ecalendarlightbean.sub_catId);
                activity.startActivityForResult(intent, 1);
                break;

            case 2:
            case 5:
                Intent intent1 = new Intent(activity.getApplicationContext(), NoticeDetailActivity.class);
                intent1.putExtra("dataId", ecalendarlightbean.id);
                intent1.putExtra("sub_catId", ecalendarlightbean.sub_catId);
                intent1.putExtra("isRing", ecalendarlightbean.isRing);
                activity.startActivity(intent1);
                break;

            case 3:
                Intent intent2 = new Intent(activity.getApplicationContext(), TaskPreviewActivity.class);
                intent2.putExtra("dataId", ecalendarlightbean.id);
                intent2.putExtra("isSysCalendar", ecalendarlightbean.isSysCalendar);
                if (ecalendarlightbean.isSysCalendar) {
                }
                activity.startActivityForResult(intent2, 3);
                break;
            }
        }
    }
}
