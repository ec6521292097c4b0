package cn.ralvitor.ecalendar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Chat login state changed: refreshes the unread badge (hidden when signed out).
 */
class ChatChangedReceiver extends BroadcastReceiver {

    final ECalendar eCalendar;

    ChatChangedReceiver(ECalendar eCalendar) {
        this.eCalendar = eCalendar;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        eCalendar.refresh(3, null, false);
    }
}
