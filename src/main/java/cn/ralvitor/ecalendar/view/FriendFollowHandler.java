/*
 * Updates a friend row's follow controls on the main thread from messages posted by the follow
 * thread. Message 1001 shows the progress bar. Message 1002 hides it and redraws the button from
 * the contact's current is_follow.
 */
package cn.ralvitor.ecalendar.view;

import cn.ralvitor.ecalendar.R;
import android.os.Handler;
import android.os.Message;
import android.view.View;

class FriendFollowHandler extends Handler {

    final FriendItemImageTextView owner;

    FriendFollowHandler(FriendItemImageTextView friendItemImageTextView) {
        owner = friendItemImageTextView;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1001:
                owner.progressBar.setVisibility(View.VISIBLE);
                break;
            case 1002:
                owner.progressBar.setVisibility(View.GONE);
                // is_follow 2 shows the mutual-follow label and 1 shows the followed label, both
                // with the icon cleared. Any other value shows the follow label with a plus icon
                // on the left.
                if (owner.friendContact.is_follow == 2) {
                    owner.followButton.setText(owner.context.getString(R.string.mutual_follow));
                    owner.followButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                } else if (owner.friendContact.is_follow == 1) {
                    owner.followButton.setText(owner.context.getString(R.string.my_follow));
                    owner.followButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                } else {
                    owner.followButton.setText(owner.context.getString(R.string.follow));
                    owner.followButton.setCompoundDrawablesWithIntrinsicBounds(owner.context.getResources().getDrawable(R.drawable.ic_plus), null, null, null);
                }
                break;
        }
    }

}
