/*
 * Scrolls WomenFragment's scrollView to x = womenView width minus scrollView width, so its right
 * edge meets the view's end; for example, 1200 minus 400 gives 800. It does nothing when womenView
 * is null.
 */
package cn.ralvitor.ecalendar.tools.health;

final class ScrollToEndTask implements Runnable {
    final RecordUpdateHandler handler;
    ScrollToEndTask(RecordUpdateHandler handler) {
        this.handler = handler;
    }
    @Override
    public void run() {
        if (this.handler.parent.womenView == null) {
            return;
        }
        this.handler.parent.scrollView.scrollTo(this.handler.parent.womenView.getViewWidth() - this.handler.parent.scrollView.getWidth(), 0);
    }
}
