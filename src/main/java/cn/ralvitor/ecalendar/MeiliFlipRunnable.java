/*
 * Rotates a banner between two slots in the home fragment. Each run hides whichever slot is
 * visible, starts the slide animations, and shows the other slot. It then advances bannerIndex,
 * wrapping to the start, and loads that entry's cover and text into the slot just shown. One
 * second later it posts a follow-up runnable named for the side that was shown. If neither slot is
 * visible, the run does nothing.
 */
package cn.ralvitor.ecalendar;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

class MeiliFlipRunnable implements Runnable {
    final CalendarHomeFragment fragment;

    MeiliFlipRunnable(CalendarHomeFragment fragment) {
        super();
        this.fragment = fragment;
    }

    public void run() {
        // Swap the visible item and show the next entry on the other one
        if (fragment.meiliItemLeft.getVisibility() == View.VISIBLE) {
            fragment.meiliItemLeft.startAnimation(fragment.slideInAnim);
            fragment.meiliItemLeft.setVisibility(View.GONE);
            fragment.meiliItemRight.setVisibility(View.VISIBLE);
            // bannerIndex wraps to 0 once it reaches the list size; with three entries it cycles
            // 0, 1, 2, 0.
            fragment.bannerIndex++;
            if (fragment.bannerIndex >= fragment.meiliDailyList.size())
                fragment.bannerIndex = 0;
            fragment.currentMeiliItem = fragment.meiliDailyList.get(fragment.bannerIndex);
            fragment.meiliImageRight.setImageUrl(fragment.currentMeiliItem.cover.cover, -1);
            // The title is preferred; the description is used when the title is null or empty.
            if (!TextUtils.isEmpty(fragment.currentMeiliItem.title))
                fragment.meiliTitleRight.setText(fragment.currentMeiliItem.title);
            else
                fragment.meiliTitleRight.setText(fragment.currentMeiliItem.desc);
            fragment.meiliItemRight.startAnimation(fragment.slideOutAnim);
            (new Handler()).postDelayed(new RescheduleAfterRightFlipRunnable(this), 1000L);
        } else if (fragment.meiliItemRight.getVisibility() == View.VISIBLE) {
            // This mirrors the branch above with left and right swapped, so repeated runs
            // alternate between the two slots.
            fragment.meiliItemRight.startAnimation(fragment.slideInAnim);
            fragment.meiliItemRight.setVisibility(View.GONE);
            fragment.meiliItemLeft.setVisibility(View.VISIBLE);
            fragment.bannerIndex++;
            if (fragment.bannerIndex >= fragment.meiliDailyList.size())
                fragment.bannerIndex = 0;
            fragment.currentMeiliItem = fragment.meiliDailyList.get(fragment.bannerIndex);
            fragment.meiliImageLeft.setImageUrl(fragment.currentMeiliItem.cover.cover, -1);
            if (!TextUtils.isEmpty(fragment.currentMeiliItem.title))
                fragment.meiliTitleLeft.setText(fragment.currentMeiliItem.title);
            else
                fragment.meiliTitleLeft.setText(fragment.currentMeiliItem.desc);
            fragment.meiliItemLeft.startAnimation(fragment.slideOutAnim);
            (new Handler()).postDelayed(new RescheduleAfterLeftFlipRunnable(this), 1000L);
        }
    }
}
