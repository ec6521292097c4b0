/*
 * Turns the integer code in what into UI updates on threadView. 50 and 51 toggle loading and the
 * reply bar's follow state, 1000 and 1034 merge comment pages into the list, and 1001, 1002 and
 * 1026 report a posted comment. 1013 and 1031 to 1033 report comment actions, 1024 opens sharing
 * and 1025 the login prompt. It shares threadView's commentItems, loadedTime, hasMore, adapter and
 * reply fields with the code that posts messages. A page arriving while loadedTime is 0 or less
 * replaces the list, and later pages append; codes with no case are ignored.
 */
package cn.ralvitor.ecalendar.view;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.CommentListBean;
import cn.ralvitor.ecalendar.bean.ResultBean;
import cn.ralvitor.ecalendar.bean.UserInfo;
import cn.ralvitor.ecalendar.common.CachePaths;
import cn.ralvitor.ecalendar.common.LoginPromptDialog;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.manager.LevelDialogs;
import cn.ralvitor.ecalendar.tools.notebook.ImagePathResolver;
import cn.ralvitor.ecalendar.tools.share.ShareDialog;

/**
 * Created with the no-argument Handler constructor, so it runs on the thread that built it; worker
 * threads such as CommentActionThread post their results here and every UI change for threadView
 * happens in this class.
 */
class ThreadCommentHandler
        extends Handler {

    final ThreadCommentView threadView;

    ThreadCommentHandler(ThreadCommentView threadview) {
        super();
        threadView = threadview;
    }

    @Override
    public void handleMessage(Message message) {

        switch (message.what) {
            case 50:
                threadView.loadingBar.setVisibility(View.VISIBLE);
                break;

            // Hides the loader and sets the reply bar from is_follow: 2 and 1 make it unclickable
            // with their own text and no icon. Any other value makes it clickable with the
            // add_follow text and an arrow drawable at the start.
            case 51:
                threadView.loadingBar.setVisibility(View.GONE);
                if (threadView.item.is_follow == 2) {
                    threadView.replyBar.setClickable(false);
                    threadView.replyHintText.setText(threadView.getResources().getString(R.string.post_no_connect));
                    threadView.replyHintText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                } else if (threadView.item.is_follow == 1) {
                    threadView.replyBar.setClickable(false);
                    threadView.replyHintText.setText(threadView.getResources().getString(R.string.post_not_following));
                    threadView.replyHintText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                } else {
                    threadView.replyBar.setClickable(true);
                    threadView.replyHintText.setText(threadView.getResources().getString(R.string.add_follow));
                    threadView.replyHintText.setCompoundDrawablesWithIntrinsicBounds(threadView.getResources().getDrawable(R.drawable.meili_arrow), null, null, null);
                }
                // The "is_follow" extra is 1 when the followed or mutual state is shown, otherwise 0.
                threadView.launchIntent.putExtra("is_follow", (threadView.item.is_follow == 1 || threadView.item.is_follow == 2) ? 1 : 0);
                if (threadView.callbackListener != null) threadView.callbackListener.onAction();
                break;

            case 1000:
                CommentListBean bean = (CommentListBean) message.obj;
                // A loadedTime of 0 or less means a fresh load, so old items are dropped first.
                // E.g. from 0, a page of 20 leaves 20 items and loadedTime set to that page's
                // lastTimeStamp; the next page appends to them.
                if (threadView.loadedTime <= 0) {
                    threadView.commentItems.clear();
                }
                threadView.loadedTime = bean.lastTimeStamp;
                threadView.commentItems.addAll(bean.commentListBeans);

                // Any non-empty page keeps paging on; only an empty page clears hasMore and hides
                // the footer.
                if (bean.commentListBeans.size() > 0) {
                    threadView.hasMore = true;
                } else threadView.hasMore = false;
                if (!threadView.hasMore) {
                    threadView.footerLoading.setVisibility(View.GONE);
                }

                // The adapter holds the same commentItems reference. Removals made elsewhere, such
                // as deletions in CommentActionThread, show on the next notifyDataSetChanged.
                if (threadView.adapter == null) {
                    // The first page creates and attaches the adapter; later pages only redraw it.
                    threadView.adapter = new CommentListAdapter(threadView);
                    threadView.adapter.setComments(threadView.commentItems);
                    threadView.commentList.setAdapter(threadView.adapter);

                } else {
                    threadView.adapter.setComments(threadView.commentItems);
                    threadView.adapter.notifyDataSetChanged();
                }
                break;

            case 1009:
                // Only resets isFetchingComments; nothing else changes.
                threadView.isFetchingComments = false;
                break;
            case 1001:
                // After a posted comment the thread's count goes up by one. Under sortOrder 2 the
                // page is reloaded from loadedTime; otherwise the current list is just redrawn.
                threadView.item.comment++;
                if (threadView.sortOrder == 2) {
                    threadView.loadCommentPage(threadView.sortOrder, threadView.loadedTime);

                } else {
                    threadView.adapter.setComments(threadView.commentItems);
                    threadView.adapter.notifyDataSetChanged();
                }
                AppUtils.showToast(threadView.activity, threadView.activity.getString(R.string.comment_success));
                threadView.launchIntent.putExtra("replyNum", threadView.replyNum);
                // A positive arg1 is handed to the level flip dialog; 0 or less shows nothing.
                if (message.arg1 > 0) {
                    LevelDialogs.showFlipDialog(threadView.activity, message.arg1, threadView.activity.getString(R.string.circle_reply_title), false);
                }
                // Adds 1 through updateUserInfoBeanToDB with code 7; a delete in case 1031 passes
                // -1 with the same code.
                new UserInfo().updateUserInfoBeanToDB(threadView.activity, 7, 1);
                if (threadView.callbackListener != null) threadView.callbackListener.onAction();
                // A hint containing @ is put back to the default post_to_edit text; other hints
                // are kept.
                if (threadView.commentInput.getHint().toString().contains("@")) {
                    threadView.commentInput.setHint(threadView.getResources().getString(R.string.post_to_edit));
                }
                threadView.hideKeyboard();
                if (threadView.inputContainer.getVisibility() == View.VISIBLE) {
                    threadView.inputContainer.setVisibility(View.GONE);
                    threadView.sendButton.setImageResource(R.drawable.send);
                }
                // Clears the reply target fields that the option listeners fill, so no target
                // carries over to the next post.
                threadView.replyIdText = "-1";
                threadView.replyNick = "";
                threadView.replyCommentId = -1;
                threadView.replyUid = "";
                threadView.replyTarget = null;

                break;
            case 1002:
                threadView.hideKeyboard();
                AppUtils.showToast(threadView.activity, threadView.activity.getString(R.string.comment_failure));
                break;
            case 1013:
                // arg1 4 shows the delete-failure text, any other value the generic action-failure
                // text.
                if (message.arg1 == 4) {
                    AppUtils.showToast(threadView.activity, threadView.activity.getString(R.string.delete_failure));
                } else {
                    AppUtils.showToast(threadView.activity, threadView.activity.getString(R.string.action_failure));
                }
                break;
            case 1019:
                // Makes the list visible and ensures an adapter exists before refreshTopic runs
                // with the string in obj and both args. A new adapter here starts with its own
                // empty list because setComments is not called.
                threadView.commentList.setVisibility(View.VISIBLE);
                if (threadView.adapter == null) {
                    threadView.adapter = new CommentListAdapter(threadView);
                    threadView.commentList.setAdapter(threadView.adapter);

                }
                threadView.refreshTopic((String) message.obj, message.arg1, message.arg2);
                break;
            case 1024:
                // The share dialog is built once and reused for later shares.
                if (threadView.shareDialog == null) {
                    threadView.shareDialog = new ShareDialog(threadView.activity);
                }
                threadView.shareDialog.setContainerVisibility(View.GONE);
                // Looks up the cover image at pageFlag / 2 first and falls back to pageFlag when
                // that first entry is empty; e.g. pageFlag 5 tries 2 by integer division, then 5.
                String[] imagePaths = ImagePathResolver.getInstance().resolveImagePath(threadView.item.cover, CachePaths.threadDir, threadView.pageFlag / 2);

                String imagePath = !TextUtils.isEmpty(imagePaths[0]) ? imagePaths[0] : ImagePathResolver.getInstance().resolveImagePath(
                        threadView.item.cover, CachePaths.threadDir, threadView.pageFlag)[0];

                String shareTitle;
                // Title precedence: the thread title, then the default share tip when content is
                // empty, else the content, cut to 30 characters plus ... when longer; e.g. 45
                // characters give the first 30 followed by ....
                if (!TextUtils.isEmpty(threadView.item.title)) {
                    shareTitle = threadView.item.title;
                } else if (TextUtils.isEmpty(threadView.item.content)) {
                    shareTitle = threadView.getResources().getString(R.string.shareTips01);
                } else if (threadView.item.content.length() > 30) {
                    shareTitle = threadView.item.content.substring(0, 30) + "...";
                } else {
                    shareTitle = threadView.item.content;
                }
                AppUtils.log("tester--->bean.type:" + threadView.item.type);
                threadView.shareDialog.setChatInfo(shareTitle, threadView.item.cover, threadView.item.tid + "", threadView.item.type);
                threadView.shareDialog.setShareContent("", shareTitle, imagePath, "");
                threadView.shareDialog.setShareLink(threadView.item.share_link == null ? "" : threadView.item.share_link, "");
                threadView.shareDialog.setThreadId(threadView.item.tid);
                threadView.shareDialog.show();
                break;
            case 1025:
                new LoginPromptDialog(threadView.activity, true).showDialog();
                break;
            case 1026:
                ResultBean errResult = (ResultBean) message.obj;
                // A null result shows nothing. resultCode 1005 shows the banned text when
                // resultDes is forbidden, ignoring case, or else resultDes itself. Any other code
                // shows the failure text with the code in brackets, e.g. (1003).
                if (errResult != null) {
                    if (errResult.resultCode.equals("1005")) {
                        if (errResult.resultDes.equalsIgnoreCase("forbidden")) {
                            AppUtils.showToast(threadView.activity, threadView.activity.getString(R.string.comment_banned));
                        } else {
                            AppUtils.showToast(threadView.activity, errResult.resultDes);
                        }
                    } else {
                        AppUtils.showToast(threadView.activity, threadView.activity.getString(R.string.comment_failure) + "(" + errResult.resultCode + ")");
                    }
                }
                break;

            case 1027:
                threadView.inputContainer.setVisibility(View.VISIBLE);
                break;

            // Success of a comment action, with arg1 holding the action code. For 6 (delete) the
            // removal the worker posted ahead of this message has already taken the item from its
            // list, so only the counters and a redraw remain. Other codes show the illegality text.
            case 1031:
                if (message.arg1 == 6) {
                    AppUtils.showToast(threadView.activity, threadView.activity.getString(R.string.comment_delete_success));
                    // Both the thread's count and replyNum drop by one, and replyNum is written
                    // back to the view and to launchIntent.
                    threadView.item.comment = threadView.item.comment - 1;
                    threadView.replyNum = threadView.replyNum - 1;
                    threadView.setReplyNum(threadView.replyNum);
                    new UserInfo().updateUserInfoBeanToDB(threadView.activity, 7, -1);
                    threadView.launchIntent.putExtra("replyNum", threadView.replyNum);
                    if (threadView.adapter != null) {
                        threadView.adapter.notifyDataSetChanged();
                    }
                    if (threadView.callbackListener != null) threadView.callbackListener.onAction();
                } else {
                    AppUtils.showToast(threadView.activity, threadView.activity.getString(R.string.illegality_comment));
                }
                break;
            case 1032:
                // arg1 6 is the delete action, matching case 1031; anything else gets the generic
                // failure text.
                if (message.arg1 == 6) {
                    AppUtils.showToast(threadView.activity, threadView.activity.getString(R.string.delete_failure));
                } else {
                    AppUtils.showToast(threadView.activity, threadView.activity.getString(R.string.action_failure));
                }
                break;
            case 1033:
                // Only actions 7 and 5 produce a message; other codes fail silently.
                if (message.arg1 == 7 || message.arg1 == 5) {
                    AppUtils.showToast(threadView.activity, threadView.activity.getString(R.string.report_failure));
                }
                break;
            case 1034:
                // No more pages: the footer is hidden and the list redrawn, or an adapter created,
                // without adding any items.
                threadView.hasMore = false;
                if (!threadView.hasMore) {
                    threadView.footerLoading.setVisibility(View.GONE);
                }

                if (threadView.adapter == null) {
                    threadView.adapter = new CommentListAdapter(threadView);
                    threadView.adapter.setComments(threadView.commentItems);
                    threadView.commentList.setAdapter(threadView.adapter);

                } else {
                    threadView.adapter.setComments(threadView.commentItems);
                    threadView.adapter.notifyDataSetChanged();
                }
                break;
        }
    }
}
