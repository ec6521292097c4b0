/*
 * Scroll-driven paging for search results. onScroll records the index just past the last visible
 * row, header included. On a scroll state change it requests the next page when a keyword is set,
 * hasMore is true, nothing is loading and that index has reached tagList.size().
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.text.TextUtils;
import android.widget.AbsListView;

class TagListScrollListener implements AbsListView.OnScrollListener {
	final TagSearchPanel tagPanel;

	TagListScrollListener(TagSearchPanel tagPanel) {
		this.tagPanel = tagPanel;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		tagPanel.lastVisibleIndex = firstVisibleItem + visibleItemCount;
	}

	@Override
	public void onScrollStateChanged(AbsListView absListView, int scrollState) {
		if (TextUtils.isEmpty(tagPanel.keyword)) {
			return;
		}
		if (tagPanel.hasMore) {
			if (tagPanel.lastVisibleIndex >= tagPanel.tagList.size() && !tagPanel.loading) {
				tagPanel.searchTags(tagPanel.keyword, tagPanel.lastTimeStamp);
			}
		}
	}
}
