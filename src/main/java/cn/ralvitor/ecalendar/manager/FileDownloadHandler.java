/*
 * Runs on the Looper of the thread that created it and forwards the path in msg.obj to the
 * listener. When no listener was given, messages are ignored.
 */
package cn.ralvitor.ecalendar.manager;

import android.os.Handler;
import android.os.Message;

final class FileDownloadHandler extends Handler {
    final FileDownloadListener listener;
    
    FileDownloadHandler(FileDownloadListener listener) {
        this.listener = listener;
    }
    
    @Override
    public void handleMessage(Message msg) {
        if (listener != null) {
            listener.fileDownloadFinished((String) msg.obj);
        }
    }
}
