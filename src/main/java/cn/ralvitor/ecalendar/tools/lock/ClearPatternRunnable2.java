package cn.ralvitor.ecalendar.tools.lock;

/**
 * Posted with a delay after a failed attempt to wipe the drawn pattern.
 */
class ClearPatternRunnable2 implements Runnable {
    ClearPatternRunnable2(GesturePasswordView gesturePasswordView) {
        view = gesturePasswordView;
    }

    final GesturePasswordView view;

    public void run() {
        view.patternView.clearPattern();
    }
}
