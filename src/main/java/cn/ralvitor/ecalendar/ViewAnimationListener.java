/*
 * When an animation ends, this clears calendar.isSwitching. It hides contentContainer when
 * conversationFlag is 0 and shows it for any other value, so the visibility follows the last
 * recorded state.
 */
package cn.ralvitor.ecalendar;

import android.view.View;
import android.view.animation.Animation;

class ViewAnimationListener implements Animation.AnimationListener {

    final ECalendar calendar;

    ViewAnimationListener(ECalendar calendar) {
        this.calendar = calendar;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        calendar.isSwitching = false;
        if (calendar.conversationFlag == 0) {
            calendar.contentContainer.setVisibility(View.GONE);
        } else {
            calendar.contentContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

}
