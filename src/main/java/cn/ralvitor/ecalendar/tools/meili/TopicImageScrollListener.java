/*
 * Refits the topic header image on each layout pass: it scales the drawable to the screen width
 * and, when the scaled image is shorter than the header, shifts it down to the header's bottom.
 * The result is written into the activity's shared matrix, so the image view must be using a
 * matrix scale type for the change to show.
 */
package cn.ralvitor.ecalendar.tools.meili;

import cn.ralvitor.ecalendar.tools.pull.OnLayoutListener;

class TopicImageScrollListener implements OnLayoutListener {
    final TopicDetailActivity activity;

    TopicImageScrollListener(TopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLayout(boolean isHappened, int l, int t, int oldl, int oldt) {
        int mHeaderImageHeight = activity.headerImage.getHeight();
        // The drawable must be non-null, and its bounds are used as the image's size.
        int imageWidth = activity.headerImage.getDrawable().getBounds().width();
        int imageHeight = activity.headerImage.getDrawable().getBounds().height();
        activity.matrix.reset();
        // For example, with a screen width of 1080 and a 540 by 300 image, the scale is 2 and the
        // scaled height is 600; in an 800-pixel header, the image moves down by 200. When the
        // image is taller than the header, nothing is shifted and the bottom is cropped.
        float scale = (float) activity.screenWidth / (float) imageWidth;
        activity.matrix.postScale(scale, scale);

        int realImageHeight = (int) (imageHeight * scale);

        // Align the scaled image to the bottom of the header
        if (realImageHeight <= mHeaderImageHeight) {
            activity.matrix.postTranslate(0, mHeaderImageHeight - realImageHeight);
        }

        activity.headerImage.setImageMatrix(activity.matrix);
    }
}
