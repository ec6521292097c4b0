/*
 * Runs MydayView's measure-and-initialise step later, from whatever queue it is posted to.
 */
package cn.ralvitor.ecalendar.myday;

class ViewRefreshRunnable implements Runnable {
    final MydayView view;

    ViewRefreshRunnable(MydayView view) {
        super();
        this.view = view;
    }

    @Override
    public void run() {
        this.view.measureAndInit();
    }
}
