/*
 * Starts a page change of friend covers: it spins the refresh icon, blocks further clicks, and 300
 * ms later runs a FriendScrollRunnable. It acts on builder.viewHolder, which is the holder the
 * builder bound last.
 */
package cn.ralvitor.ecalendar.tools.meili.hotthreads;

import android.view.View;

import java.util.ArrayList;

class FriendMoreClickListener implements View.OnClickListener {

    final FriendListItemBuilder builder;
    final ArrayList friends;

    FriendMoreClickListener(FriendListItemBuilder builder, ArrayList friends) {
        this.builder = builder;
        this.friends = friends;
    }

    @Override
    public void onClick(View v) {

        builder.viewHolder.refreshIcon.startAnimation(builder.animation);
        builder.viewHolder.moreFriendsLayout.setClickable(false);
        // Delaying lets the spin show before the covers change; the runnable makes the control
        // clickable again.
        builder.handler.postDelayed(new FriendScrollRunnable(this), 300);
    }
}
