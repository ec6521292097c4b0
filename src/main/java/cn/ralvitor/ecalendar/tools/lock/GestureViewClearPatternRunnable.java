/*
 * Clears the drawn pattern. It is posted 800 ms after a failed attempt and removed when a new
 * attempt starts or the pattern is cleared.
 */
package cn.ralvitor.ecalendar.tools.lock;

class GestureViewClearPatternRunnable implements Runnable {
    GestureViewClearPatternRunnable(GesturePasswordView gesturePasswordView) {
        view = gesturePasswordView;
    }

    final GesturePasswordView view;

    public void run() {
        view.patternView.clearPattern();
    }
}
