/*
 * Limits adapter refreshes. Message 1 refreshes the list only if more than 500 ms have passed
 * since the last notifyDataSetChanged; otherwise it asks the adapter to reload.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.os.Handler;
import android.os.Message;

/**
 * 刷新用的消息处理
 *
 */
class RefreshHandler extends Handler {

    final NoteBookAdapter outerAdapter;

    RefreshHandler(NoteBookAdapter outerAdapter) {
        super();
        this.outerAdapter = outerAdapter;
    }

    @Override
    public void handleMessage(Message msg) {
        switch(msg.what) {
        case 1:
            //每隔500毫秒进行一次界面刷新
            if(System.currentTimeMillis() - outerAdapter.lastNotifyTime > 500L) {
                outerAdapter.notifyDataSetChanged();
            } else {
                outerAdapter.reload();
            }
            break;
        }
    }

}
