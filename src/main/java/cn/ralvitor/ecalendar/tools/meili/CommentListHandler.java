/*
 * Reacts to result codes posted while a comment list is on screen by updating the owning
 * CommentListActivity's fields and views. Each case reads or writes state that the activity also
 * owns, such as comments, lastTimestamp, isLoading, commentAdapter, the emoji panel and the input
 * box, so the handler and the activity share one set of mutable fields. Senders decide which code
 * carries which arg1 or obj, and each case casts the payload to the type it expects. Messages that
 * arrive after isActivityRun turns false are dropped.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.CommentListBean;
import cn.ralvitor.ecalendar.bean.ResultBean;
import cn.ralvitor.ecalendar.bean.UserInfo;
import cn.ralvitor.ecalendar.common.LoginPromptDialog;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.manager.LevelDialogs;

class CommentListHandler extends Handler {
    /**
     * Owning screen, whose fields every case below reads and writes directly.
     */
    final CommentListActivity activity;

    CommentListHandler(CommentListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Once the activity stops running, its views may be gone, so the whole switch is skipped
        // and the message has no effect.
        if(activity.isActivityRun){
            switch(msg.what){
                // A comment was sent: the list reloads with the activity's current page and
                // timestamp, and a toast confirms the send.
                case 1001:
                    activity.loadComments(activity.currentPage, activity.lastTimestamp);
                    AppUtils.showToast(activity, activity.getString(R.string.sendOk));
                    // A positive arg1 is passed to the level dialog as is; zero or a negative
                    // value shows no dialog.
                    if(msg.arg1 > 0){
                        LevelDialogs.showFlipDialog(activity, msg.arg1, activity.getString(R.string.level_up_comment), false);
                    }
                    // Called with 1 here and with -1 after the arg1 6 result of code 1031.
                    new UserInfo().updateUserInfoBeanToDB(activity.getApplicationContext(), 7, 1);
                    activity.clearReplyTarget();
                    // Closes the emoji panel and resets its toggle icon only if the panel was
                    // open.
                    if(activity.emojiContainer.getVisibility() == View.VISIBLE){
                        activity.emojiContainer.setVisibility(View.GONE);
                        activity.emojiToggle.setImageResource(R.drawable.icon_emoji);
                    }
                    break;
                case 1002:
                    AppUtils.showToast(activity, activity.getString(R.string.sendFail));
                    break;
                // A page of comments arrives wrapped in a CommentListBean.
                case 1000:
                    CommentListBean bean = (CommentListBean) msg.obj;
                    // A timestamp of zero or less marks a first load, so the old rows are cleared
                    // before the new ones are appended; later pages only append.
                    if(activity.lastTimestamp <= 0){
                        activity.comments.clear();
                    }
                    activity.lastTimestamp = bean.lastTimeStamp;
                    activity.comments.addAll(bean.commentListBeans);
                    // A page of ten or more items keeps isLoading true. For example, 10 items
                    // leave the footer in place, while 9 items set isLoading false and collapse
                    // the footer.
                    if(bean.commentListBeans.size() > 9){
                        activity.isLoading = true;
                    } else {
                        activity.isLoading = false;
                    }
                    if(!activity.isLoading){
                        activity.footerView.setVisibility(View.GONE);
                        // A top padding of minus the footer's own height pulls it up by its full
                        // height, so it takes no room.
                        activity.footerView.setPadding(0, -activity.footerView.getHeight(), 0, 0);
                    }
                    // The adapter is created and attached on the first result; after that, the
                    // same adapter gets the list again and is notified.
                    if(activity.commentAdapter == null){
                        activity.commentAdapter = new CommentAdapter(activity);
                        activity.commentAdapter.setComments(activity.comments);
                        activity.listView.setAdapter(activity.commentAdapter);
                    } else {
                        activity.commentAdapter.setComments(activity.comments);
                        activity.commentAdapter.notifyDataSetChanged();
                    }
                    break;
                // arg1 6 decrements the reply count, refreshes the list and may close the screen;
                // any other arg1 only shows a generic success toast.
                case 1031:
                    if(msg.arg1 == 6){
                        AppUtils.showToast(activity, activity.getString(R.string.send_success_reply));
                        new UserInfo().updateUserInfoBeanToDB(activity.getApplicationContext(), 7, -1);
                        activity.replyNum -= 1;
                        activity.updateReplyCount(activity.replyNum);
                        if(activity.commentAdapter != null){
                            activity.commentAdapter.notifyDataSetChanged();
                        }
                        // msg.obj must be a non-null Boolean here, because unboxing null throws;
                        // true finishes the activity.
                        if((Boolean)msg.obj){
                            activity.finish();
                        }
                    } else {
                        AppUtils.showToast(activity, activity.getString(R.string.operate_success));
                    }
                    break;
                case 1032:
                    // arg1 6 shows the cancel toast; every other value shows the praise toast.
                    if(msg.arg1 == 6){
                        AppUtils.showToast(activity, activity.getString(R.string.cancel_praise));
                    } else {
                        AppUtils.showToast(activity, activity.getString(R.string.praise_success));
                    }
                    break;
                case 1033:
                    // Only arg1 5 or 7 shows the "already exists" toast; other values are silent.
                    if(msg.arg1 == 5 || msg.arg1 == 7){
                        AppUtils.showToast(activity, activity.getString(R.string.collectThreadExists));
                    }
                    break;
                case 1027:
                    activity.emojiContainer.setVisibility(View.VISIBLE);
                    break;
                // Ends a load-more pass, so a new one can start, and hides the loading view.
                case 1009:
                    activity.isLoadingMore = false;
                    activity.loadingView.setVisibility(View.GONE);
                    break;
                // Rebinds the current comments without changing them; the footer collapses only
                // while isLoading is true.
                case 1034:
                    if(activity.isLoading){
                        activity.footerView.setVisibility(View.GONE);
                        activity.footerView.setPadding(0, -activity.footerView.getHeight(), 0, 0);
                    }
                    if(activity.commentAdapter == null){
                        activity.commentAdapter = new CommentAdapter(activity);
                        activity.commentAdapter.setComments(activity.comments);
                        activity.listView.setAdapter(activity.commentAdapter);
                    } else {
                        activity.commentAdapter.setComments(activity.comments);
                        activity.commentAdapter.notifyDataSetChanged();
                    }
                    break;
                case 1025:
                    new LoginPromptDialog(activity, true).showDialog();
                    break;
                case 1026:
                    ResultBean result = (ResultBean) msg.obj;
                    // A null result shows nothing. resultCode must be non-null, since equals is
                    // called on it.
                    if(result != null){
                        if(result.resultCode.equals("1005")){
                            // Matches "forbidden" ignoring case; any other description under 1005
                            // is shown to the user verbatim.
                            if(result.resultDes.equalsIgnoreCase("forbidden")){
                                AppUtils.showToast(activity, activity.getString(R.string.user_forbidden));
                            } else {
                                AppUtils.showToast(activity.activity, result.resultDes);
                            }
                        } else {
                            // Any other code is appended to the failure text; for example, code
                            // "2001" gives sendFail followed by "(2001)".
                            AppUtils.showToast(activity, activity.getString(R.string.sendFail) + "(" + result.resultCode + ")");
                        }
                    }
                    break;
                case 1022:
                    // With arg1 1, the default hint comes back only when the input is blank, the
                    // hint still holds an "@" mention and no reply nick is set.
                    if(msg.arg1 == 1){
                        if(activity.inputEditText.getText().toString().trim().equals("") && activity.inputEditText.getHint().toString().contains("@") && TextUtils.isEmpty(activity.replyToNick)){
                            activity.inputEditText.setHint(activity.getResources().getString(R.string.hint_comment));
                        }
                        if(activity.emojiContainer.getVisibility() == View.VISIBLE){
                            activity.emojiContainer.setVisibility(View.GONE);
                        }
                    } else {
                        // Any arg1 other than 1 always closes the emoji panel and resets its icon.
                        activity.emojiContainer.setVisibility(View.GONE);
                        activity.emojiToggle.setImageResource(R.drawable.icon_emoji);
                    }
                    break;
            }
        }
    }
}
