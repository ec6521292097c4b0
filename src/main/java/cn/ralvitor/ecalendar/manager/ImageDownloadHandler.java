/*
 * Delivers a finished image download on the Looper of the thread that created it. The path in
 * msg.obj goes to the callback together with the url stored at construction.
 */
package cn.ralvitor.ecalendar.manager;

import android.os.Handler;
import android.os.Message;

final class ImageDownloadHandler extends Handler {
    final ResultCallback listener;
    final String url;
    
    ImageDownloadHandler(ResultCallback listener, String url) {
        this.listener = listener;
        this.url = url;
    }
    
    @Override
    public void handleMessage(Message msg) {
        if (listener != null) {
            listener.onResult((String)msg.obj, url);
        }
    }
}
