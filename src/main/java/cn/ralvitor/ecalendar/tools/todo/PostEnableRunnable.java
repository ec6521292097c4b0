/*
 * Sets the edit activity's enabled flag to true when run, letting KeyboardLayoutListener act on
 * later layout passes.
 */
package cn.ralvitor.ecalendar.tools.todo;

class PostEnableRunnable implements Runnable {
    final TodoEditActivity activity;

    PostEnableRunnable(TodoEditActivity todoEditActivity) {
        super();
        activity = todoEditActivity;
    }

    @Override
    public void run() {
        activity.enabled = true;
    }
}
