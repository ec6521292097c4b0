/*
 * Loads one grid thumbnail on a worker thread under the request's lock. It prefers the media store
 * thumbnail and falls back to decoding the file at 100x100, then caches the result and posts a
 * display runnable to the loader's handler. When isViewBound reports true, before or after
 * loading, it only drops the view's pending entry and shows nothing.
 */
package cn.ralvitor.ecalendar.tools.notebook.imagelvjing;

import android.graphics.Bitmap;
import android.provider.MediaStore;

import cn.ralvitor.ecalendar.common.ImageCompressor;

import java.util.concurrent.locks.ReentrantLock;

/**
 * 缩略图加载任务
 */
class ThumbnailTask implements Runnable {
    final ThumbnailLoader loader;
    final LoadRequest request;

    ThumbnailTask(ThumbnailLoader loader, LoadRequest request) {
        this.loader = loader;
        this.request = request;
    }

    @Override
    public void run() {
        Bitmap bitmap = null;
        final ReentrantLock lock = request.lock;
        lock.lock();
        int width = request.view.getCustomWidth();
        try {
            if (loader.isViewBound(request)) {
                loader.pendingPaths.remove(Integer.valueOf(request.view.hashCode()));
                return;
            }
            // With imageId -1 nothing is loaded, and the display runnable is still posted with a
            // null bitmap.
            if (request.imageId != -1) { // 如果有缩略图直接返回，没有的话缩放图片
                bitmap = MediaStore.Images.Thumbnails.getThumbnail(loader.contentResolver, request.imageId,
                        loader.downsampleFactor, null);
                if (bitmap == null) {// 返回的bitmap是空的
                    if (loader.loaderCallback == null) {
                        loader.loaderCallback = new ImageCompressor();
                    }
                    bitmap = loader.loaderCallback.decodeBitmap(request.path, 100, 100);
                }
                // Wide bitmaps shrink to three quarters of the view width, keeping the aspect
                // ratio. For example, width 200 and a 400x300 bitmap give 150x112 in integer math.
                if (bitmap != null && bitmap.getWidth() > width * 3 / 4) {// 大于默认尺寸缩放一下
                    Bitmap b = Bitmap.createScaledBitmap(bitmap, width * 3 / 4, width * 3 / 4 * bitmap.getHeight()
                            / bitmap.getWidth(), false);
                    bitmap.recycle();
                    bitmap = b;
                }
            }

            if (bitmap != null) { // 图片存入缓存
                loader.bitmapCache.put(request.path, bitmap);
            }
        } catch (Exception e) {

        } finally {
            lock.unlock();
        }

        // Checked again after unlocking, because the answer may differ once loading has finished.
        if (loader.isViewBound(request)) {
            loader.pendingPaths.remove(Integer.valueOf(request.view.hashCode()));
            return;
        }

        BitmapDisplayTask task = new BitmapDisplayTask(loader, bitmap, request);
        loader.handler.post(task); // 显示
    }
}
