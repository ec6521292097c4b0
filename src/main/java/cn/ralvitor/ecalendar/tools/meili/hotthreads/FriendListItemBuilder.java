/*
 * Binds the "people you might know" row: up to four friend covers in a container, plus a "more"
 * control that pages through the rest. cycleIndex records how many friends the covers have shown
 * so far. FriendMoreClickListener and FriendScrollRunnable read and advance it, together with
 * viewHolder, animation and handler, so these fields are shared state between the bind and later
 * clicks.
 */
package cn.ralvitor.ecalendar.tools.meili.hotthreads;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.FriendContactBean;
import cn.ralvitor.ecalendar.bean.HotThreadTypeBean;
import cn.ralvitor.ecalendar.common.BaseTextView;
import cn.ralvitor.ecalendar.view.FriendItemImageTextView;

import java.util.ArrayList;

public class FriendListItemBuilder extends BaseItemBuilder {

    /**
     * Rotation for the refresh icon while the next page loads; it is loaded once per inflated row
     * and repeats until FriendScrollRunnable clears it.
     */
    Animation animation;
	/**
	 * Index of the next friend to show. After a bind it equals the number of covers added, for
	 * example 4 when there are ten friends.
	 */
	int cycleIndex = 0;
	Handler handler = new FriendHandler(this);

    @Override
    public View getView(Activity activity, ArrayList<HotThreadTypeBean> list, BaseAdapter adapter, View convertView, int position) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.sub_hotthread_item_friend_contact, null);
            viewHolder = new ItemViewHolder();
            viewHolder.friendTitleText = (BaseTextView) convertView.findViewById(R.id.friend_title);
            viewHolder.friendContainer = (LinearLayout) convertView.findViewById(R.id.friend_container);
            viewHolder.moreFriendsLayout = (LinearLayout) convertView.findViewById(R.id.layout_more_recommend_friend);
            viewHolder.refreshIcon = (ImageView) convertView.findViewById(R.id.iv_more_recommend_friend_icon);
			convertView.setTag(viewHolder);
            animation = AnimationUtils.loadAnimation(activity, R.anim.refresh_recommend);
            animation.setRepeatMode(Animation.INFINITE);
            animation.setRepeatCount(Animation.INFINITE);
			// Reset when a new row is inflated and again on every bind, so a reused row starts
			// counting from zero.
			cycleIndex = 0;
		} else {
            viewHolder = (ItemViewHolder) convertView.getTag();
        }

        HotThreadTypeBean bean = list.get(position);

		// Covers are rebuilt on each bind, so old ones from a recycled row must be removed first.
		viewHolder.friendContainer.removeAllViews();
		cycleIndex = 0;

        // Only type 2 is filled; for other types the container stays empty.
        if (bean.hotThreadType == 2) {
            viewHolder.friendTitleText.setText(activity.getString(R.string.mightknow));
            ArrayList<FriendContactBean> friends = list.get(position).friends;

            if (friends != null) {
                // At most four covers are made. Later pages reuse these same views instead of
                // adding more.
                for (int i = 0; i < friends.size() && i < 4; i++) {
					FriendItemImageTextView cover = new FriendItemImageTextView(activity.getApplicationContext());
					// The tag stores the cover's slot number, 0 to 3.
					cover.setTag(i);
                    cover.setOnClickListener(new FriendItemClickListener(this, activity));
					cover.setFriendContact(friends.get(i));
					viewHolder.friendContainer.addView(cover);
					cycleIndex++;
				}
                // Paging is offered only when there are more than four friends.
                if (friends.size() > 4) {
                    viewHolder.moreFriendsLayout.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.moreFriendsLayout.setVisibility(View.GONE);
                }
			} else {
                viewHolder.moreFriendsLayout.setVisibility(View.GONE);
			}
            // The listener is set even when friends is null; the more layout is hidden in that
            // case.
            viewHolder.moreFriendsLayout.setOnClickListener(new FriendMoreClickListener(this, friends));
		}

        return convertView;
	}

}
