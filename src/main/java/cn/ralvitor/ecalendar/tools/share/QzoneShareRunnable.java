/*
 * ShareImageLoader posts this once the image list is in its bundle, so the Qzone SDK call runs on
 * the handler's thread.
 */
package cn.ralvitor.ecalendar.tools.share;

class QzoneShareRunnable implements Runnable {

    final ShareImageLoader imageLoader;

    QzoneShareRunnable(ShareImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    @Override
    public void run() {
        imageLoader.shareDialog.tencent.shareToQzone(imageLoader.shareDialog.activity, imageLoader.bundle, new QzoneShareListener(this));
    }

}
