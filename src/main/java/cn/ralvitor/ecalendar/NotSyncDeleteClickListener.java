/*
 * Handles the delete confirmation for one list item. It removes the item through a path chosen by
 * lineType and drops it from the activity's list at the saved position. It then refreshes the
 * adapter, flags the home calendar to refresh on resume, and asks SynService to sync the item's
 * id.
 */
package cn.ralvitor.ecalendar;

import android.view.View;

import cn.ralvitor.ecalendar.sync.SynService;

import java.io.File;

class NotSyncDeleteClickListener implements View.OnClickListener {
    final NotSyncItemActionListener owner;
    NotSyncDeleteClickListener(NotSyncItemActionListener owner) { this.owner = owner; }
    @Override
    public void onClick(View v) {
        // lineType 1 marks the item synced and deletes its image file, 3 goes through deleteNote,
        // and 2 and 5 go through deleteAndSyncLocal. Other types skip straight to list removal.
        switch (owner.bean.lineType) {
            case 1:
                owner.parent.activity.markSynced(owner.bean);
                File file = new File(owner.bean.image);
                if (file.exists())
                    file.delete();

                break;
            case 3:
                owner.parent.activity.deleteNote(owner.bean);
                break;
            case 2:
            case 5:
                owner.parent.activity.deleteAndSyncLocal(owner.bean);
                break;
        }
        // Removal is by the position captured at long-press time, so the list must not have
        // shifted since the menu opened.
        owner.parent.activity.beans.remove(owner.position);
        owner.parent.activity.adapter.setData(owner.parent.activity.beans);
        HomeCalendarFragment.resumeRefreshFlag = true;
        SynService.requestSync(owner.parent.activity, owner.bean.id);
    }
}
