/*
 * Handles refresh message 1 for NoteListAdapter. If the last notify was more than 500 ms ago, it
 * logs and notifies now; otherwise it calls reloadNotes. Other message codes are ignored.
 */
package cn.ralvitor.ecalendar;

import android.os.Handler;
import android.os.Message;

class NoteListHandler extends Handler {
    final NoteListAdapter adapter;

    NoteListHandler(NoteListAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    public void handleMessage(Message message) {
        switch (message.what) {
        case 1:
            if (System.currentTimeMillis() - adapter.lastNotifyTime > 500L) {
                cn.ralvitor.ecalendar.manager.AppUtils.log("\u7A0B\u5E8F\u5237\u65B0\u754C\u9762\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002");
                adapter.notifyDataSetChanged();
            } else {
                adapter.reloadNotes();
            }
            break;
        }
    }
}
