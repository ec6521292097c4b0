/*
 * Sends message 2 to the panel's handler so it fills the neighbouring months the flow view needs.
 */
package cn.ralvitor.ecalendar.tools.women.view;

class RefreshRunnable implements Runnable {
    final WomenMonthPanel panel;

    RefreshRunnable(WomenMonthPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        panel.handler.sendEmptyMessage(2);
    }
}
