/*
 * Last step of PersonalInfoAnimateOutRunnable: it reaches the activity through its host and sets
 * the scroll-top layout to GONE.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.view.View;

class PersonalInfoHideViewRunnable implements Runnable {
    final PersonalInfoAnimateOutRunnable host;

    PersonalInfoHideViewRunnable(PersonalInfoAnimateOutRunnable host) {
        this.host = host;
    }

    @Override
    public void run() {
        // Runs after the hide animation.
        this.host.activity.scrollTopLayout.setVisibility(View.GONE);
    }
}
