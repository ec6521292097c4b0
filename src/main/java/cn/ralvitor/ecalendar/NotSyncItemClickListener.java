/*
 * Handles taps on the list of not-synced data. It looks up the bean at the tapped position and
 * opens a detail screen chosen by its lineType, passing the bean's id and related fields as
 * extras. Items with flag 7 open nothing. lineType values other than 1, 2, 3 and 5 fall through
 * the switch with no action.
 */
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

    NotSyncItemClickListener(ShowNotSyncDataActivity activity) {
        super();
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        EcalendarLightBean bean = activity.beans.get(position);
        // Flag 7 is the same value for which NoteListAdapter shows the flag mark.
        if (bean.flag != 7) {
            // Open the detail screen matching the item type
            switch (bean.lineType) {
            // Notebook entries start for a result with request code 1; the task preview below uses
            // 3, so results from the two screens can be told apart.
            case 1:
                Intent noteIntent = new Intent(activity.getApplicationContext(), NoteBookDetailActivity.class);
                noteIntent.putExtra("noteId", bean.id);
                noteIntent.putExtra("sub_catId", bean.sub_catId);
                activity.startActivityForResult(noteIntent, 1);
                break;

            case 2:
            // Types 2 and 5 share the notice screen, which is started without a result; the bean's
            // isRing value travels along as an extra.
            case 5:
                Intent noticeIntent = new Intent(activity.getApplicationContext(), NoticeDetailActivity.class);
                noticeIntent.putExtra("dataId", bean.id);
                noticeIntent.putExtra("sub_catId", bean.sub_catId);
                noticeIntent.putExtra("isRing", bean.isRing);
                activity.startActivity(noticeIntent);
                break;

            case 3:
                Intent taskIntent = new Intent(activity.getApplicationContext(), TaskPreviewActivity.class);
                taskIntent.putExtra("dataId", bean.id);
                // The preview receives the bean's isSysCalendar flag under the same key name.
                taskIntent.putExtra("isSysCalendar", bean.isSysCalendar);
                if (bean.isSysCalendar) {
                }
                activity.startActivityForResult(taskIntent, 3);
                break;
            }
        }
    }
}
