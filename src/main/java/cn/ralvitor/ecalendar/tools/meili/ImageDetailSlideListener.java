/*
 * Follows the vertical slide of the detail screen. The bottom frame's alpha is 1 - value, so 0
 * leaves it opaque and 1 hides it; an int change focuses the comment input.
 */
package cn.ralvitor.ecalendar.tools.meili;

import cn.ralvitor.ecalendar.view.OnValueChangeListener;

class ImageDetailSlideListener implements OnValueChangeListener {
   final ThreadMediaImageDetailActivity activity;

   ImageDetailSlideListener(ThreadMediaImageDetailActivity activity) {
       this.activity = activity;
   }

    @Override
    public void onFloatChanged(float value) {
        activity.setViewAlpha(activity.bottomFrame, 1.0f - value);
    }

    @Override
    public void onIntChanged(int value) {
        activity.commentInput.requestFocus();

    }
}
