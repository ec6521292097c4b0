/*
 * Forwards the path in msg.obj to the listener on the Looper of the creating thread. DownloadUtil
 * uses it for downloads written through a .tmp file.
 */
package cn.ralvitor.ecalendar.manager;

import android.os.Handler;
import android.os.Message;

final class TempFileDownloadHandler extends Handler {
    final FileDownloadListener listener;
    
    TempFileDownloadHandler(FileDownloadListener listener) {
        this.listener = listener;
    }
    
    @Override
    public void handleMessage(Message msg) {
        if (listener != null) {
            listener.fileDownloadFinished((String) msg.obj);
        }
    }
}
