/*
 * Background thread that loads notices for the list view's activity and lastSelected value off the
 * UI thread.
 */
package cn.ralvitor.ecalendar.tools.notice;

class NoticeListLoadThread extends Thread {
    final NoticeListView owner;

    NoticeListLoadThread(NoticeListView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.loadNotices(owner.activity, owner.lastSelected);
        super.run();
    }
}
