package cn.ralvitor.ecalendar;

import android.os.Handler;

/**
 * Main-thread handler of the intro screen.
 */
class IntroduceHandler extends Handler {
    final IntroduceActivity activity;

    IntroduceHandler(IntroduceActivity activity) {
        this.activity = activity;
    }
}
