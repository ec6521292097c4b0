/*
 * Tracks the visible range of the forum list and loads the next page when scrolling reaches past
 * the last message.
 */
package cn.ralvitor.ecalendar.tools.forum;

import android.widget.AbsListView;

// Forum list scroll listener implementation
class ScrollListener implements AbsListView.OnScrollListener {
	final ForumFragment fragment;

	ScrollListener(ForumFragment fragmentIn) {
		fragment = fragmentIn;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		fragment.scrollOffset = firstVisibleItem;
		// Example: first 10 and visible 6 give lastVisibleItem 15; with 16 messages, 15 >= 16
		// fails, so only rows beyond the messages trigger loading.
		fragment.lastVisibleItem = firstVisibleItem + visibleItemCount - 1;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			if (fragment.lastVisibleItem >= fragment.messages.size()) {
				// initialized, set by a fling that already loaded, stops a second load when that
				// fling settles; idle always clears it afterwards.
				if (!fragment.initialized) {
					fragment.loadingMore = true;
					fragment.loadMessages();
				}
			} else {
				fragment.adapter.notifyDataSetChanged();
			}
			fragment.initialized = false;
		} else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
			if (fragment.lastVisibleItem >= fragment.messages.size()) {
				fragment.loadingMore = true;
				fragment.loadMessages();
				fragment.initialized = true;
			}
		} else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
			fragment.handler.sendEmptyMessage(1009);
			fragment.adapter.notifyDataSetChanged();
		}
	}}
