/*
 * When run, moves the edit activity's list selection back to its first row, position zero.
 */
package cn.ralvitor.ecalendar.tools.todo;

class SelectFirstRunnable implements Runnable {
    final TodoEditActivity activity;
    SelectFirstRunnable(TodoEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.listView.setSelection(0);
    }
}
