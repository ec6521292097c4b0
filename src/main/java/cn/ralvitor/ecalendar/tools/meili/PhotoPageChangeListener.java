package cn.ralvitor.ecalendar.tools.meili;

import android.support.v4.view.ViewPager;

/**
 * Follows the image pager of ThreadMediaImageDetailActivity: the selected page becomes
 * currentPosition and the "n/total" title is refreshed.
 */
class PhotoPageChangeListener implements ViewPager.OnPageChangeListener {
    final ThreadMediaImageDetailActivity activity;

    PhotoPageChangeListener(ThreadMediaImageDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        activity.currentPosition = position;
        activity.mediaHandler.sendEmptyMessage(ThreadMediaImageDetailActivity.MSG_NOTIFY_DATA_UPDATE);
    }
}
