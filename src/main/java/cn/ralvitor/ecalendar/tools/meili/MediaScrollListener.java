/*
 * Tracks the visible rows of the comment list and loads the next page of comments when the user
 * reaches its end. onScroll keeps firstVisible and lastVisible current, and the scroll-state
 * callbacks then compare them with the comment count.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.view.View;
import android.widget.AbsListView;

class MediaScrollListener implements AbsListView.OnScrollListener{

	MediaScrollListener(ThreadMediaDetailActivity activity) {
		this.activity = activity;
	}
	final ThreadMediaDetailActivity activity;
	
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		activity.firstVisible = firstVisibleItem;
		activity.lastVisible = firstVisibleItem + visibleItemCount;
		
		if (activity.hasMoreComments && activity.lastVisible <= activity.comments.size()) {
			activity.footerLayout.setVisibility(View.VISIBLE);
		}
	}
	
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			// With 20 comments, first row 15 and 6 rows visible, lastVisible is 21, so the end is
			// reached. If a fling already started a request, requesting is set and stops a second
			// one here, and the flag is cleared afterwards.
			if (activity.hasMoreComments && activity.lastVisible >= activity.comments.size()) {
				
				if (!activity.requesting) {
					activity.requestComments(activity.sortType, activity.timeStamp);
				}
				
			} else {
				activity.commentAdapter.notifyDataSetChanged();
			}
			
			activity.requesting = false;
			
		} else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) { //fling
			if (activity.hasMoreComments && activity.lastVisible >= activity.comments.size()) {
				activity.requestComments(activity.sortType, activity.timeStamp);
				activity.requesting = true;
			}
		} else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) { //touch_scroll
			
			activity.hideKeyboard();
			
			activity.commentAdapter.notifyDataSetChanged();
		}
	}

}
