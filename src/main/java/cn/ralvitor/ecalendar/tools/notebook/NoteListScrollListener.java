/*
 * Tracks the visible range of the note list and requests the next page when scrolling reaches the
 * end. A fling at the end requests early and sets loadingNextPage so the idle state that follows
 * does not request again, and idle then clears that flag.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.widget.AbsListView;

class NoteListScrollListener implements AbsListView.OnScrollListener{
	NoteListView owner;
	
	public NoteListScrollListener(NoteListView owner){
		this.owner = owner;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		owner.firstVisibleItem = firstVisibleItem;
		// This is one past the last visible row, so it reaches notes.size() once the final note is
		// on screen.
		owner.lastVisibleItem = firstVisibleItem + visibleItemCount;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState ==SCROLL_STATE_IDLE) {
			owner.adapter.setIsLoadOnlyFromCache(false);
    		if (owner.hasNextPage && owner.lastVisibleItem >= owner.notes.size() && !owner.loadingNextPage){
    			owner.requestNotes(owner.pageIndex+1);
    		}
    		owner.loadingNextPage = false;
          } else if (scrollState == SCROLL_STATE_FLING) {
        	  if (owner.hasNextPage && owner.lastVisibleItem >= owner.notes.size()){
	    			owner.adapter.setIsLoadOnlyFromCache(false);
	    			owner.requestNotes(owner.pageIndex+1);
	    			owner.loadingNextPage = true;
	    		}
          }
	}
	
}
