/*
 * Confirm action of the delete dialog on the notice detail screen: it removes or flags the notice,
 * tells listeners about the change and closes the screen.
 */
package cn.ralvitor.ecalendar.tools.notice;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import cn.ralvitor.ecalendar.manager.CalendarDatabase;
import cn.ralvitor.ecalendar.sync.SynService;
import cn.ralvitor.ecalendar.tools.chat.util.ChattingUtil;

class DeleteConfirmListener implements View.OnClickListener {
    final ShareItemClickListener listener;

    DeleteConfirmListener(ShareItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        CalendarDatabase db = CalendarDatabase.getInstance(listener.activity);
        SynService.requestSync(listener.activity, listener.activity.notice.id);
        // A notice with no sid is deleted outright; one with a sid keeps its row, which is updated
        // through updateFlagAndSyn with 7 and 0.
        if (TextUtils.isEmpty(listener.activity.notice.sid)) {
            db.deleteTableDataById(listener.activity.notice.id);
        } else {
            db.updateFlagAndSyn(listener.activity.notice.id, 7, 0);
        }

        Intent broad = new Intent("CN_ETOUCH_NOTICE_CHANGED");
        listener.activity.sendBroadcast(broad);
        ChattingUtil.getInstance().updateActivities(5, null);
        // finishWithResult(true, false) is called before finish(), so it still runs while the
        // activity is open.
        listener.activity.finishWithResult(true, false);
        listener.activity.finish();
    }
}
