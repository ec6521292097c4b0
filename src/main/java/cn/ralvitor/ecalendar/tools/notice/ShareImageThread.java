package cn.ralvitor.ecalendar.tools.notice;

class ShareImageThread extends Thread {
    final NoticeListView share;

    ShareImageThread(NoticeListView share) {
        this.share = share;
    }

    @Override
    public void run() {
        // Loads notices for the activity and lastSelected on this thread, off the caller's thread.
        share.loadNotices(share.activity, share.lastSelected);
        super.run();
    }
}
