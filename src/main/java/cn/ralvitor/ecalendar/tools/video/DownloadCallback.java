/*
 * When a download finishes, points the owning VideoPlayerLayout's path at the downloaded local
 * file instead of the remote address.
 */
package cn.ralvitor.ecalendar.tools.video;

import cn.ralvitor.ecalendar.manager.FileDownloadListener;

class DownloadCallback implements FileDownloadListener {
    final VideoPlayerLayout owner;

    DownloadCallback(VideoPlayerLayout videoplayerlayout) {
        owner = videoplayerlayout;
    }

    @Override
    public void fileDownloadFinished(String path) {
        owner.path = path;
    }
}
