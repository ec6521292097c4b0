/*
 * Shows the next page of friends in the covers the builder already added, stops the refresh spin
 * and allows clicks again. It reads and advances the builder's cycleIndex over the friends list
 * kept by the click listener.
 */
package cn.ralvitor.ecalendar.tools.meili.hotthreads;

import android.view.View;

import cn.ralvitor.ecalendar.bean.FriendContactBean;
import cn.ralvitor.ecalendar.view.FriendItemImageTextView;

class FriendScrollRunnable implements Runnable {

    final FriendMoreClickListener clickListener;

    FriendScrollRunnable(FriendMoreClickListener clickListener) {
        this.clickListener = clickListener;
    }

    // fills the existing friend views with the next friends, wrapping to the start at the end
    @Override
    public void run() {
        clickListener.builder.viewHolder.refreshIcon.clearAnimation();
        clickListener.builder.viewHolder.moreFriendsLayout.setClickable(true);
        int count = clickListener.builder.viewHolder.friendContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            final FriendItemImageTextView cover = (FriendItemImageTextView) clickListener.builder.viewHolder.friendContainer.getChildAt(i);
            // Example with ten friends and four covers: starting at 4, slots show friends 4 to 7
            // and the index ends at 8. The next run shows 8 and 9, hides two covers, and ends at
            // 12.
            if (clickListener.builder.cycleIndex >= clickListener.friends.size()) {
                cover.setVisibility(View.GONE);
            } else {
                cover.setVisibility(View.VISIBLE);
                cover.setFriendContact((FriendContactBean) clickListener.friends.get(clickListener.builder.cycleIndex));
            }
            clickListener.builder.cycleIndex++;
        }
        // The wrap happens only after a full pass, so the run after index 12 starts again from
        // friend 0.
        if (clickListener.builder.cycleIndex >= clickListener.friends.size()) {
            clickListener.builder.cycleIndex = 0;
        }
    }
}
