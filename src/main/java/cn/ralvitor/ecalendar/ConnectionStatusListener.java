/*
 * Mirrors the chat connection state into ECalendar's chat fragment. A connect or reconnect clears
 * its error text with an empty string. A disconnect either starts a group sync, when the error
 * text contains "conflict", or shows a disconnected tip or a no-network tip depending on
 * NetUtils.hasNetwork. Each fragment update is skipped while chatFragment is null.
 */
package cn.ralvitor.ecalendar;

import com.easemob.chat.ConnectionListener;
import com.easemob.util.NetUtils;

class ConnectionStatusListener implements ConnectionListener {

    final ECalendar eCalendar;

    ConnectionStatusListener(ECalendar eCalendar) {
        this.eCalendar = eCalendar;
    }

    @Override
    public void onConnected() {
        if (eCalendar.chatFragment != null) {
            eCalendar.chatFragment.errorMsg("");
        }
    }

    @Override
    public void onReConnected() {
        if (eCalendar.chatFragment != null) {
            eCalendar.chatFragment.errorMsg("");
        }
    }

    @Override
    public void onConnecting(String progress) {

    }

    @Override
    public void onReConnecting() {
    }

    @Override
    public void onDisConnected(String errorString) {
        // The null test on errorString comes first, so a null error skips the sync branch and
        // falls through to the network check.
        if (errorString != null && errorString.contains("conflict")) {
            eCalendar.syncGroupsInBackground(eCalendar);
        } else if (NetUtils.hasNetwork(eCalendar)) {
            if (eCalendar.chatFragment != null) {
                eCalendar.chatFragment.errorMsg(eCalendar.getString(R.string.chat_disconnected_tip));
            }
        } else {
            if (eCalendar.chatFragment != null) {
                eCalendar.chatFragment.errorMsg(eCalendar.getString(R.string.chat_nonetwork_tip));
            }
        }
    }
}
