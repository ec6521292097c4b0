/*
 * Turns the integer messages posted by the profile page's worker threads into view updates, toasts
 * and contact-cache changes on the thread that owns this handler. Each case reads and writes
 * fields of the same PersonalInformationActivity that the threads fill in, so a thread must store
 * its results (info, itemList, is_follow) before it posts the message that shows them. Nothing is
 * done once the activity is finishing, which keeps late replies from touching the views of a
 * closing page. Failed requests end in a toast or in a redraw from unchanged state.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.FriendContactBean;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.tools.chat.util.ChattingUtil;

import com.easemob.chat.EMContactManager;
import com.easemob.exceptions.EaseMobException;

/**
 * Handles results posted by the worker threads. 2 comes from LoadInfoThread; 3, 4 and 51 from
 * FriendStatusThread; 5, 6 and 61 from ReportUserThread; 7 and 8 from BlacklistThread; 9 and 10
 * from LoadItemsThread.
 */
class ActivityMessageHandler extends Handler {
    /**
     * The page whose views and state every case reads and changes.
     */
    final PersonalInformationActivity activity;

    ActivityMessageHandler(PersonalInformationActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        // Replies that arrive after finish() has begun are dropped without any view change.
        if (!activity.isFinishing()){
            switch (message.what) {
                case 2:

                    // Message 2 also arrives after a failed load, so binding is skipped while info
                    // is null.
                    if (activity.info != null) {
                        activity.bindUserInfo();
                    }

                    // The follow button is hidden for a logged-out viewer, or when the profile
                    // shown is the viewer's own, that is, when targetUid equals the account uid.
                    if (!AppUtils.isLoggedIn(activity.getApplicationContext())
                            || (!TextUtils.isEmpty(activity.targetUid) && activity.targetUid.equals(activity.accountManager.getUid()))) {
                        activity.followButton.setVisibility(View.GONE);
                    }
                    break;
                case 3:

                    // Blocks repeat taps while FriendStatusThread's request is in flight; message
                    // 4 or 51 later hides the progress bar again.
                    activity.followButton.setClickable(false);
                    activity.progressBar.setVisibility(View.VISIBLE);
                    break;
                case 4:

                    activity.progressBar.setVisibility(View.GONE);
                    // obj holds the thread's unfollow flag: true when the request removed the
                    // follow, which picks the matching toast.
                    Boolean unfollowed = (Boolean) message.obj;

                    if (unfollowed) {

                        AppUtils.showToast(activity.activity,
                                String.format(activity.getString(R.string.toast_unfollowed_user), activity.info.nick_name));

                    } else {

                        AppUtils.showToast(activity.activity,
                                String.format(activity.getString(R.string.toast_followed_user), activity.info.nick_name));

                    }

                    // Announces the follow change to other receivers before the button is redrawn
                    // from the updated info.is_follow.
                    activity.sendBroadcast(new Intent("cn.ralvitor.ecalendar.ladies.is_change_sister"));
                    activity.updateFollowButton();
                    break;
                case 5:

                    AppUtils.showToast(activity.activity,
                            String.format(activity.getString(R.string.report_success), activity.info.nick_name));
                    break;
                case 6:

                    AppUtils.showToast(activity.activity,
                            String.format(activity.getString(R.string.report_fail), activity.info.nick_name));
                    break;
                case 7:

                    // arg1 is the BlacklistThread type: 0 means blacklisted, anything else
                    // means removed.
                    int type = message.arg1;

                    // The server call has already succeeded at this point; the chat blacklist and
                    // cache updates below only mirror it locally.
                    if (type == 0) {

                        // menuMode 1 records the blacklisted state and is also copied into the
                        // cached contact's is_black.
                        activity.menuMode = 1;

                        try {

                            // A failure here is only printed; the cache update and the success
                            // toast still follow.
                            EMContactManager.getInstance().addUserToBlackList(activity.info.hx_id, false);

                        }
                        catch (EaseMobException e) {

                            e.printStackTrace();
                        }

                        FriendContactBean contact = new FriendContactBean();
                        contact.uid = activity.targetUid;
                        contact.hx_id = activity.info.hx_id;
                        contact.nick_name = activity.info.nick_name;
                        contact.avatar = activity.info.avatar;
                        contact.is_follow = activity.info.is_follow;
                        contact.is_black = activity.menuMode;
                        // The cached contact is rebuilt from info; true is passed for a blacklist
                        // add, and false for a removal.
                        ChattingUtil.getInstance().updateOneContactToCache(contact, true);

                        AppUtils.showToast(activity.activity,
                                String.format(activity.getString(R.string.add_black_success), activity.info.nick_name));

                    } else {

                        activity.menuMode = 0;

                        try {

                            EMContactManager.getInstance().deleteUserFromBlackList(activity.info.hx_id);

                        } catch (EaseMobException e) {

                            e.printStackTrace();
                        }

                        FriendContactBean contact = new FriendContactBean();
                        contact.uid = activity.targetUid;
                        contact.hx_id = activity.info.hx_id;
                        contact.nick_name = activity.info.nick_name;
                        contact.avatar = activity.info.avatar;
                        contact.is_follow = activity.info.is_follow;
                        contact.is_black = activity.menuMode;

                        // After a removal the contact is written back only when is_follow is not
                        // -1, so a user whose is_follow an earlier unfollow set to -1 is left out
                        // of the cache.
                        if (contact.is_follow != -1) {

                            ChattingUtil.getInstance().updateOneContactToCache(contact, false);

                        }

                        AppUtils.showToast(activity.activity,
                                String.format(activity.getString(R.string.remove_black_success), activity.info.nick_name));
                    }
                    break;
                case 8:

                    int failedType = message.arg1;

                    // arg1 carries BlacklistThread's type, so 0 picks the add-failure text and any
                    // other value the removal-failure text.
                    if (failedType == 0) {

                        AppUtils.showToast(activity.activity,
                                String.format(activity.getString(R.string.add_black_fail), activity.info.nick_name));

                    } else {

                        AppUtils.showToast(activity.activity,
                                String.format(activity.getString(R.string.remove_black_fail), activity.info.nick_name));

                    }
                    break;
                case 9:

                    // Only page-1 loads that were not started by pull-down send this, so the full
                    // loading view shows on first loads.
                    activity.loadingView.setVisibility(View.VISIBLE);
                    break;
                case 10:

                    // When a fresh list arrives while the scroll-to-top layout is shown, the
                    // layout fades out and is set GONE 300 ms later, once the animation has run.
                    if (activity.scrollTopLayout.getVisibility() == View.VISIBLE) {

                        activity.scrollTopIcon.clearAnimation();
                        activity.scrollTopLayout.setClickable(true);
                        activity.scrollTopLayout.startAnimation(activity.hideAnim);
                        (new Handler()).postDelayed(new HideBottomBarDelayedRunnable(this), 300L);
                        // Clears the pending scroll-to-top so that ListScrollListener's hide check
                        // applies again.
                        activity.scrollToTopRequested = false;

                    }

                    activity.loadingView.setVisibility(View.GONE);
                    // This runs even after a failed load, so it rebinds whatever itemList already
                    // holds.
                    activity.feedAdapter.replaceItems(activity.itemList);
                    activity.feedAdapter.notifyDataSetChanged();

                    // More pages remain while page is below total: page 2 of 5 keeps the footer
                    // visible, and page 5 of 5 hides it.
                    if (activity.itemList.page < activity.itemList.total) {

                        activity.footerView.setVisibility(View.VISIBLE);

                    } else {

                        activity.footerView.setVisibility(View.GONE);
                    }
                    break;
                case 51:

                    activity.progressBar.setVisibility(View.GONE);

                    // is_follow is left unchanged on failure, so this restores the look the button
                    // had before the request: 2 and 1 give a non-clickable label, and any other
                    // value gives the clickable follow label.
                    if (activity.info.is_follow == 2) {

                        activity.followButton.setClickable(false);
                        activity.followText.setText(activity.getResources().getString(R.string.mutual_follow));
                        activity.followText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

                    } else if (activity.info.is_follow == 1) {

                        activity.followButton.setClickable(false);
                        activity.followText.setText(activity.getResources().getString(R.string.my_follow));
                        activity.followText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

                    } else {

                        activity.followButton.setClickable(true);
                        activity.followText.setText(activity.getResources().getString(R.string.follow));
                        activity.followText.setCompoundDrawablesWithIntrinsicBounds(activity.getResources()
                                .getDrawable(R.drawable.ic_plus), null, null, null);
                    }
                    break;
                case 61:

                    // Posted when the report reply carries status 1005.
                    AppUtils.showToast(activity.activity, activity.getString(R.string.toast_already_reported));
                    break;
                default:
                    break;

            }
        }

    }
}
