/*
 * Fits the fragment's header image to the screen width each time the pull-to-zoom list lays out.
 * It builds the result in the fragment's shared imageMatrix and applies it to headerImage. The
 * drawable is scaled evenly, then shifted down or up.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.util.Log;

import cn.ralvitor.ecalendar.tools.pull.OnLayoutListener;

class HeaderImageLayoutListener implements OnLayoutListener{
    final TopicDetailFragment fragment;
    HeaderImageLayoutListener(TopicDetailFragment outerFragment) {
        fragment = outerFragment;
    }
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int headerImageHeight = fragment.headerImage.getHeight();
        fragment.headerImage.getWidth();
        int pictureWidth = (int) fragment.headerImage.getDrawable().getBounds().width();
        int pictureHeight = (int) fragment.headerImage.getDrawable().getBounds().height();

        // The matrix is reset first so that scales from earlier layouts do not pile up.
        fragment.imageMatrix.reset();
        // Bounds are read before scaling. A 540-px-wide drawable on a 1080-px screen gives a
        // factor of 2.0, so a height of 400 becomes 800.
        float scaleFactor = (float)fragment.screenWidth/pictureWidth;
        fragment.imageMatrix.postScale(scaleFactor, scaleFactor);
        pictureWidth = (int) (pictureWidth * scaleFactor);
        pictureHeight = (int) (pictureHeight * scaleFactor);

        Log.i("", "tester123"+headerImageHeight+" "+pictureHeight);
        // With an 800-px picture in a 600-px view, the shift is (600 - 800) / 2 = -100, which
        // crops 100 px from the top and the bottom. In a 900-px view the shift is +100, which puts
        // the picture at the bottom.
        if(pictureHeight > headerImageHeight)
        {
            //y coordinate is negative
            fragment.imageMatrix.postTranslate(0, (headerImageHeight- pictureHeight)/2);
        }else
        {
            //y coordinate is positive
            fragment.imageMatrix.postTranslate(0, headerImageHeight- pictureHeight);
        }
        fragment.headerImage.setImageMatrix(fragment.imageMatrix);
    }
}
