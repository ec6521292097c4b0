/*
 * Schedules the holder fragment's rotateRunnable to run 6000 ms later on that fragment's handler,
 * reaching the fragment through the MeiliFlipRunnable holder.
 */
package cn.ralvitor.ecalendar;

class RescheduleAfterRightFlipRunnable implements Runnable {
    final MeiliFlipRunnable holder;
    RescheduleAfterRightFlipRunnable(MeiliFlipRunnable holder) { this.holder = holder; }
    @Override
    public void run() {
        holder.fragment.handler.postDelayed(holder.fragment.rotateRunnable, 6000);
    }
}
