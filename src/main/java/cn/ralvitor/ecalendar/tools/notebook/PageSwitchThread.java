/*
 * Background thread that stores a new page index on the viewer, then sends message 5 so the
 * handler refreshes the page counter on its own thread.
 */
package cn.ralvitor.ecalendar.tools.notebook;

class PageSwitchThread extends Thread {
    private final int index;
    private final ImageViewerOnPageChangeListener owner;
    PageSwitchThread(ImageViewerOnPageChangeListener owner, int index) {
        this.index = index;
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.viewer.position = this.index;
        owner.viewer.handler.sendEmptyMessage(5);
        super.run();
    }
}
