package cn.ralvitor.ecalendar;

/**
 * Waits out the 500 ms since the last refresh, then asks the handler to refresh again.
 */
class NoteReloadThread extends Thread {
    final NoteListAdapter adapter;

    NoteReloadThread(NoteListAdapter adapter) {
        this.adapter = adapter;
    }

    public void run() {
        try {
            sleep(500L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        adapter.handler.sendEmptyMessage(1);
    }
}
