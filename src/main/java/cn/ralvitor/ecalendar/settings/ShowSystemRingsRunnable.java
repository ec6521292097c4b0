/*
 * Rescans the internal rings through the activity, then sends message 0 so RingHandler rebuilds
 * and shows the inner list.
 */
package cn.ralvitor.ecalendar.settings;

class ShowSystemRingsRunnable implements Runnable {

    final NewChooseRingActivity activity;

    ShowSystemRingsRunnable(NewChooseRingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.scanInternalRings();
        activity.handler.sendEmptyMessage(0);
    }
}
