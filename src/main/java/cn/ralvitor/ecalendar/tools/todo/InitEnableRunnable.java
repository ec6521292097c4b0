/*
 * Sets the edit activity's enabled flag to true, so KeyboardLayoutListener reacts to layout
 * changes from then on.
 */
package cn.ralvitor.ecalendar.tools.todo;

class InitEnableRunnable implements Runnable {
    final TodoEditActivity activity;

    InitEnableRunnable(TodoEditActivity todoEditActivity) {
        super();
        activity = todoEditActivity;
    }

    @Override
    public void run() {
        activity.enabled = true;
    }
}
