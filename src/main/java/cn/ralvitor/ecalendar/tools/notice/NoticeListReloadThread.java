package cn.ralvitor.ecalendar.tools.notice;

class NoticeListReloadThread extends Thread {
    final NoticeListView owner;

    NoticeListReloadThread(NoticeListView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Same load as NoticeListLoadThread, without the trailing super.run call.
        owner.loadNotices(owner.activity, owner.lastSelected);
    }
}
