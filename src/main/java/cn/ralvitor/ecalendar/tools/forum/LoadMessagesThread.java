/*
 * Fetches a page of messages off the UI thread and posts it to the handler as code 1 with a
 * PageState. A load-more asks for the next page number when listType is 4; otherwise it asks by
 * the last message's create_time.
 */
package cn.ralvitor.ecalendar.tools.forum;

import android.os.Message;

import cn.ralvitor.ecalendar.net.ServerApi;

import java.util.LinkedHashMap;
import java.util.Map;

class LoadMessagesThread extends Thread {

	private final ForumFragment fragment;

	LoadMessagesThread(ForumFragment forumFragment) {
		this.fragment = forumFragment;
	}

	@Override
	public void run() {
		ServerApi connManager = new ServerApi(fragment.getActivity());
		Map<String, String> data = new LinkedHashMap<String, String>();

		try {
			if (fragment.loadingMore) {
				// loading more pages;
				if (fragment.noMoreData) {
					// Returning inside the try still runs the finally block, so loading is
					// cleared.
					return;
				}

				fragment.handler.sendEmptyMessage(6);

				if (fragment.listType == 4) {
					// Because of the pre-increment, the first load-more after the initial page
					// asks for page 2.
					data.put("page", "" + ++fragment.pageNumber);

				} else {
					data.put("timestamp", ""
							+ fragment.messages.get(fragment.messages.size() - 1).create_time);
				}

			} else {
				// loading latest page;
				fragment.handler.sendEmptyMessage(8);
			}

			String resultJson = connManager.getMessage(fragment.listType, data);

			PageState page = fragment.parseMessages(resultJson);

			Message msg = fragment.handler.obtainMessage();
			msg.what = 1;
			msg.obj = page;
			fragment.handler.sendMessage(msg);

		} catch (Exception e) {
			e.printStackTrace();

		} finally {
			if (fragment.refreshing) {
				// onRefreshComplete touches a view, so it is posted; it queues after code 1, so
				// the page is applied first.
				fragment.handler.post(new Runnable() {
					public void run() {
						fragment.refreshListView.onRefreshComplete();
					}
				});
				fragment.refreshing = false;
			}

			fragment.loading = false;
		}
	}
}
