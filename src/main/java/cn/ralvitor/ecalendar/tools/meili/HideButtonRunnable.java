/*
 * Second half of the fade started in PersonalThreadFragment.onScroll, setting the refresh button
 * to GONE so it stops taking space and clicks.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.view.View;

class HideButtonRunnable implements Runnable {
    final PersonalThreadFragment fragment;

    HideButtonRunnable(PersonalThreadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Runs after the 300 ms fade-out.
        this.fragment.refreshButton.setVisibility(View.GONE);
    }
}
