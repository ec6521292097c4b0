/*
 * Drives the search screen's list through four message codes. Code 1 searches the message text, or
 * re-sends itself after 300 ms while searching is true. Code 4 merges searchResults into beans,
 * replacing them for page 1 and appending otherwise, clears searching, and then sends 2 or 3. Code
 * 2 syncs the footer with hasMore and creates or refreshes the adapter. Code 3 only refreshes the
 * adapter and drops the footer once nothing more remains.
 */
package cn.ralvitor.ecalendar;

import android.os.Handler;
import android.os.Message;

class SearchMessageHandler extends Handler {
    final SearchAllDataActivity activity;

    SearchMessageHandler(SearchAllDataActivity activity) {
        super();
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 1:
            // While a query is still running, retry the search later
            if (activity.searching) {
                // A new message is needed because the looper recycles msg after handleMessage
                // returns; obj is carried over so the retry searches the same text.
                Message retryMessage = obtainMessage();
                retryMessage.what = 1;
                retryMessage.obj = msg.obj;
                activity.handler.sendMessageDelayed(retryMessage, 300L);
            } else {
                activity.search(msg.obj.toString());
            }
            break;

        case 2:
            // The footer-count checks keep the footer from being added twice or removed when it is
            // absent.
            if (activity.hasMore && activity.listView.getFooterViewsCount() < 1)
                activity.listView.addFooterView(activity.footerView);
            else if (!activity.hasMore && activity.listView.getFooterViewsCount() > 0)
                activity.listView.removeFooterView(activity.footerView);
            if (activity.adapter == null) {
                activity.adapter = new NoteListAdapter(activity.beans, activity);
                activity.listView.setAdapter(activity.adapter);
            } else {
                activity.adapter.setData(activity.beans);
            }
            break;

        case 3:
            if (activity.adapter != null)
                activity.adapter.setData(activity.beans);
            if (!activity.hasMore && activity.listView.getFooterViewsCount() > 0)
                activity.listView.removeFooterView(activity.footerView);
            break;

        case 4:
            int page = msg.arg1;
            if (activity.searchResults != null) {
                // Page 1 or below starts a fresh list; later pages append, so page 2's rows follow
                // page 1's.
                if (page <= 1)
                    activity.beans.clear();
                activity.beans.addAll(activity.searchResults);
            }
            activity.searchResults.clear();
            // searching is cleared before the follow-up message, so the scroll listener and code 1
            // may start another query.
            activity.searching = false;
            if (page <= 1)
                activity.handler.sendEmptyMessage(2);
            else
                activity.handler.sendEmptyMessage(3);
            break;
        }
    }
}
