package cn.ralvitor.ecalendar;

import android.view.View;

/**
 * The last intro page's start button closes the intro.
 */
class StartClickListener implements View.OnClickListener {
    final IntroduceActivity activity;

    StartClickListener(IntroduceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
