/*
 * Opens PersonalInformationActivity for the friend shown in the clicked cover, passing that
 * friend's uid, nick, avatar and follow flag as extras under the keys targetUid, target_nick,
 * target_avatar and target_is_follow.
 */
package cn.ralvitor.ecalendar.tools.meili.hotthreads;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import cn.ralvitor.ecalendar.bean.FriendContactBean;
import cn.ralvitor.ecalendar.tools.meili.PersonalInformationActivity;
import cn.ralvitor.ecalendar.view.FriendItemImageTextView;

class FriendItemClickListener implements View.OnClickListener {

    final FriendListItemBuilder builder;
    final Activity activity;

    FriendItemClickListener(FriendListItemBuilder builder, Activity activity) {
        this.builder = builder;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        // The cast holds because FriendListItemBuilder sets this listener only on
        // FriendItemImageTextView covers.
        final FriendItemImageTextView view = (FriendItemImageTextView) v;
        final FriendContactBean friendContactBean = view.getFriendContactBean();
        // A cover with no contact set does nothing on click.
        if (friendContactBean != null) {
            Intent intent = new Intent(activity.getApplicationContext(), PersonalInformationActivity.class);
            // Required because the Intent is built on the application context rather than on the
            // activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("targetUid", friendContactBean.uid);
            intent.putExtra("target_nick", friendContactBean.nick_name);
            intent.putExtra("target_avatar", friendContactBean.avatar);
            intent.putExtra("target_is_follow", friendContactBean.is_follow);

            activity.startActivity(intent);
		}
	}
}
