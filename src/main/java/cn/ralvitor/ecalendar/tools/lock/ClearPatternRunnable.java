/*
 * Runnable the create screen posts to wipe the drawn pattern after a delay, so the user sees a
 * rejected drawing first.
 */
package cn.ralvitor.ecalendar.tools.lock;

class ClearPatternRunnable implements Runnable {
    final CreateGesturePasswordActivity activity;

    ClearPatternRunnable(CreateGesturePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.patternView.clearPattern();
    }
}
