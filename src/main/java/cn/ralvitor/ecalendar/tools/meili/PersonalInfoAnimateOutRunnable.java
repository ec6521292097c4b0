/*
 * On the personal information activity, it stops the scroll-top icon's animation, makes the
 * scroll-top layout clickable again and plays hideAnim on it. It clears scrollToTopRequested, and
 * 300 ms later PersonalInfoHideViewRunnable sets the layout to GONE.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.os.Handler;
import android.view.View;

class PersonalInfoAnimateOutRunnable implements Runnable {
    final PersonalInformationActivity activity;

    PersonalInfoAnimateOutRunnable(PersonalInformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Acts only while the layout is VISIBLE, so a run after it is hidden does nothing.
        if (this.activity.scrollTopLayout.getVisibility() == View.VISIBLE) {
            this.activity.scrollTopIcon.clearAnimation();
            this.activity.scrollTopLayout.setClickable(true);
            this.activity.scrollTopLayout.startAnimation(this.activity.hideAnim);
            new Handler().postDelayed(new PersonalInfoHideViewRunnable(this), 300);
            this.activity.scrollToTopRequested = false;
        }
    }
}
