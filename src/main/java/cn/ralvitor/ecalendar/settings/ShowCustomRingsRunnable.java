/*
 * Rescans the external rings through the activity, then sends message 1 so RingHandler rebuilds
 * and shows the outer list.
 */
package cn.ralvitor.ecalendar.settings;

class ShowCustomRingsRunnable implements Runnable {

    final NewChooseRingActivity activity;

    ShowCustomRingsRunnable(NewChooseRingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.scanExternalRings();
        activity.handler.sendEmptyMessage(1);
    }
}
