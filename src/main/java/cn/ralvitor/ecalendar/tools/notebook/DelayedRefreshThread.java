package cn.ralvitor.ecalendar.tools.notebook;

/**
 * Waits half a second, then asks the adapter's handler (message 1) to refresh the list.
 */
class DelayedRefreshThread extends Thread {

    final NoteBookAdapter adapter;

    DelayedRefreshThread(NoteBookAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        try {
            sleep(500L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        adapter.refreshHandler.sendEmptyMessage(1);
    }
}
