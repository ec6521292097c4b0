/*
 * Handler that FriendListItemBuilder uses only to post delayed runnables; handleMessage just calls
 * the base Handler, so sent messages have no effect of their own.
 */
package cn.ralvitor.ecalendar.tools.meili.hotthreads;

import android.os.Handler;
import android.os.Message;

class FriendHandler extends Handler {

    final FriendListItemBuilder builder;

    FriendHandler(FriendListItemBuilder builder) {
        this.builder = builder;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
    }
}
