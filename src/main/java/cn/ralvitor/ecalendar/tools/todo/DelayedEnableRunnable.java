/*
 * When run later, sets the edit activity's enabled flag, which lets KeyboardLayoutListener start
 * reacting to layout passes.
 */
package cn.ralvitor.ecalendar.tools.todo;

class DelayedEnableRunnable implements Runnable {
    final TodoEditActivity activity;

    DelayedEnableRunnable(TodoEditActivity todoEditActivity) {
        super();
        activity = todoEditActivity;
    }

    @Override
    public void run() {
        activity.enabled = true;
    }
}
