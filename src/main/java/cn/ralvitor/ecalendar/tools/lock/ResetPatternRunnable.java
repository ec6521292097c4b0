/*
 * Runnable posted 800 ms after a wrong unlock attempt to wipe the drawing from the unlock grid.
 */
package cn.ralvitor.ecalendar.tools.lock;

class ResetPatternRunnable implements Runnable {
    final UnlockGesturePasswordActivity activity;

    ResetPatternRunnable(UnlockGesturePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.patternView.clearPattern();
    }
}
