/*
 * Download result callback that passes the returned path to the audio player's callback as a
 * successful download. The message argument is ignored, and nothing happens when no callback is
 * set.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import cn.ralvitor.ecalendar.manager.ResultCallback;

class DownloadResultListener
implements ResultCallback {
    final AudioPlayerFragment fragment;

    DownloadResultListener(AudioPlayerFragment audioPlayerFragment) {
        this.fragment = audioPlayerFragment;
    }

    @Override
    public void onResult(String path, String message) {
        if (this.fragment.playerCallback != null) {
            this.fragment.playerCallback.onDownloadSuccessed(path);
        }
    }
}
