/*
 * Size callback for the add screen: for progress -3 and -2 it reads rootLayout's measured height;
 * any other value does nothing.
 */
package cn.ralvitor.ecalendar.tools.notice;

import cn.ralvitor.ecalendar.common.SizeListener;

class MeasureHeightListener implements SizeListener {
    final NoticeAndTaskAddActivity activity;

    MeasureHeightListener(NoticeAndTaskAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSizeChanged(int progress) {
        switch (progress) {
            case -3:
                activity.rootLayout.getMeasuredHeight();
                break;
            case -2:
                activity.rootLayout.getMeasuredHeight();
                break;
        }
    }
}
