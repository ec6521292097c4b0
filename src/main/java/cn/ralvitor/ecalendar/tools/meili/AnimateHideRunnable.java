/*
 * Posted 3000 ms after a refresh-button click, it ends that refresh if the button still shows: it
 * stops the spinning icon, makes the button clickable again, fades it out and schedules
 * HideBarRunnable 300 ms later.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.os.Handler;
import android.view.View;

class AnimateHideRunnable implements Runnable {
    final PersonalThreadFragment fragment;

    AnimateHideRunnable(PersonalThreadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (this.fragment.refreshButton.getVisibility() == View.VISIBLE) {
            this.fragment.refreshIcon.clearAnimation();
            this.fragment.refreshButton.setClickable(true);
            this.fragment.refreshButton.startAnimation(this.fragment.fadeOutAnim);
            new Handler().postDelayed(new HideBarRunnable(this), 300);
            // Cleared here so that the fragment's onScroll can hide the button again when the list
            // reaches the top.
            this.fragment.refreshing = false;
        }
    }
}
