/*
 * Pairs a bitmap with the image path UiHandler uses to find its view.
 */
package cn.ralvitor.ecalendar.tools.notebook.imagelvjing;

import android.graphics.Bitmap;

class ThumbnailResult {
    Bitmap bitmap;
    String path;

    ThumbnailResult() {
    }
}
