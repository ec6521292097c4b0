package cn.ralvitor.ecalendar.tools.notice;

class ShareSaveThread extends Thread {
    final NoticeListView share;

    ShareSaveThread(NoticeListView share) {
        this.share = share;
    }

    @Override
    public void run() {
        // Same load as ShareImageThread, without the trailing super.run call.
        share.loadNotices(share.activity, share.lastSelected);
    }
}
