package cn.ralvitor.ecalendar.tools.notebook;

import android.support.v4.view.ViewPager;

/**
 * Keeps the viewer's position and its "n/total" text on the page shown.
 */
class ImageViewerOnPageChangeListener implements ViewPager.OnPageChangeListener {
    final ImageViewer viewer;

    ImageViewerOnPageChangeListener(ImageViewer viewer) {
        this.viewer = viewer;
    }

    @Override
    public void onPageSelected(int index) {
        new PageSwitchThread(this, index).start();
    }

    @Override
    public void onPageScrolled(int index, float offset, int offsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
