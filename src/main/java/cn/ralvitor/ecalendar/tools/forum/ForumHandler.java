/*
 * Applies the results of the forum's worker threads on the UI thread, keyed by the integer code in
 * msg.what. Threads post a code, sometimes with a PageState, bean or ResultBean in msg.obj or a
 * count in msg.arg1. Each case updates the fragment's list, flags and views, or shows a toast.
 * Several cases post further codes, 4 or 5, back to this same handler, so those view changes run
 * in a later turn of the queue.
 */
package cn.ralvitor.ecalendar.tools.forum;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.ForumMessageBean;
import cn.ralvitor.ecalendar.bean.ResultBean;
import cn.ralvitor.ecalendar.common.LoginPromptDialog;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.manager.LevelDialogs;

import java.util.ArrayList;

class ForumHandler extends Handler {

    private final ForumFragment fragment;

    ForumHandler(ForumFragment forumFragment) {
        this.fragment = forumFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        // Every case touches the activity or its views, so messages that arrive after the activity
        // is gone or finishing are dropped.
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
            return;
        }

        switch (msg.what) {
        case 1:
            // a page of messages was loaded
            fragment.forumCache.setMessageTime(System.currentTimeMillis());

            PageState state = (PageState) msg.obj;

            // A server version above the app's version code takes priority: the update callback
            // runs and the page's messages are not applied. For example, app version 3 with page
            // version 4 skips the list update.
            boolean updateFound = AppUtils.getVersionCode(fragment.getActivity()) < state.version;

            if (updateFound) {
                if (fragment.updateListener != null) {
                    fragment.updateListener.onAction();
                }
            } else if (state.status == 1000) {
                fragment.errorView.hide();

                // With loadingMore set, the page is appended to the current list; otherwise it
                // replaces the list. parseMessages always supplies a non-null list, so messages is
                // non-null after this step.
                if (fragment.loadingMore) {
                    if (fragment.messages == null) {
                        fragment.messages = new ArrayList<ForumMessageBean>();
                    }

                    fragment.messages.addAll(state.messages);

                } else {
                    fragment.messages = state.messages;
                }

                // A page shorter than pageSize means the end was reached. With pageSize 10, a page
                // of 7 sets noMoreData, and the next load-more thread then returns without a
                // request.
                if (state.messages.size() < fragment.pageSize) {
                    fragment.noMoreData = true;
                    fragment.footerView.setVisibility(View.GONE);

                } else {
                    fragment.noMoreData = false;
                }

                // Codes 4 and 5 are posted rather than applied here, so they run after this case
                // finishes.
                if (fragment.messages.size() == 0) {
                    fragment.empty = true;
                    fragment.handler.sendEmptyMessage(4);

                } else {
                    fragment.empty = false;
                    fragment.handler.sendEmptyMessage(5);
                }

                fragment.loadingMore = false;
                fragment.adapter.notifyDataSetChanged();

            } else {
                // On a non-1000 status, the error view appears only when no messages are shown, so
                // a failed load-more keeps the existing list visible.
                if (fragment.messages == null || fragment.messages.size() <= 0) {
                    fragment.errorView.show();
                }
                fragment.footerView.setVisibility(View.GONE);

                AppUtils.log("status error:" + state.status);
            }

            // These steps run on every outcome and undo what code 3 did when the load started.
            fragment.emptyLayout.setVisibility(View.GONE);
            fragment.refreshListView.setVisibility(View.VISIBLE);
            break;

        case 1001:
            // reply was posted
            AppUtils.showToast(fragment.getActivity(), fragment.getString(R.string.load_success));

            // An arg1 greater than 0 is passed to the flip dialog; 0 or less shows nothing extra.
            if (msg.arg1 > 0) {
                LevelDialogs.showFlipDialog(fragment.getActivity(), msg.arg1, fragment.getString(R.string.xiuzheng1), false);
            }

            // A hint containing @ was set by setReplyHint for a reply, so it is reset to the
            // default. The reply fields are then cleared so the next send is top-level.
            if (fragment.inputEdit.getHint().toString().trim().contains("@")) {
                fragment.inputEdit.setHint(fragment.getResources().getString(R.string.forum_bottom_hint_text));
            }
            fragment.inputEdit.setText("");
            fragment.replyText = "";
            fragment.replyToId = -1;
            fragment.replyQuote = "";
            break;

        case 1002:
            AppUtils.showToast(fragment.getActivity(), fragment.getString(R.string.load_failed));

            break;

        case 1026:
            ResultBean result = (ResultBean) msg.obj;
            if (result != null) {
                // Only code 1005 with desc "forbidden" (in any case) gets its own toast. Every
                // other code shows the generic failure text with the code appended; for example,
                // 1003 shows the failure text followed by (1003). A null result shows nothing.
                if (result.resultCode.equals("1005")) {
                    if (result.resultDes.equalsIgnoreCase("forbidden")) {
                        AppUtils.showToast(fragment.getActivity(), fragment.getString(R.string.isForbidden));
                    } else {
                        AppUtils.showToast(fragment.getActivity(),
                                fragment.getString(R.string.load_failed) + "(" + result.resultCode + ")");
                    }
                } else {
                    AppUtils.showToast(fragment.getActivity(), fragment.getString(R.string.load_failed) + "("
                            + result.resultCode + ")");
                }
            }

            break;

        case 1031:
            // Removes the first entry equal to the bean that CommentDeleteThread carried in
            // msg.obj.
            fragment.messages.remove(msg.obj);
            AppUtils.showToast(fragment.getActivity(), fragment.getString(R.string.clear_success));
            fragment.adapter.notifyDataSetChanged();

            break;

        case 1032:
            AppUtils.showToast(fragment.getActivity(), fragment.getString(R.string.clear_failed));

            break;

        case 1100:
            // Both clear-all outcomes end with code 4. sendCommand also posts 1101 for a failed
            // single removal.
            fragment.handler.sendEmptyMessage(4);
            AppUtils.showToast(fragment.getActivity(), R.string.clear_success);

            break;

        case 1101:
            fragment.handler.sendEmptyMessage(4);
            AppUtils.showToast(fragment.getActivity(), R.string.clear_failed);

            break;

        case 4:
            // Shows loadingLayout and hides emptyLayout. This is posted when there is no user or
            // the list came back empty.
            fragment.loadingLayout.setVisibility(View.VISIBLE);

            fragment.emptyLayout.setVisibility(View.GONE);
            fragment.adapter.notifyDataSetChanged();

            break;

        case 5:

            fragment.loadingLayout.setVisibility(View.GONE);
            
            break;

        case 3:

            // Posted when a load starts: the list is swapped for emptyLayout, except during a
            // load-more or pull refresh, when the list stays visible.
            fragment.loadingLayout.setVisibility(View.GONE);
            if (!fragment.loadingMore && !fragment.refreshing) {
                fragment.refreshListView.setVisibility(View.GONE);
                fragment.emptyLayout.setVisibility(View.VISIBLE);
            }

            break;

        case 8:
            // Hides the footer. It is posted at init and for a plain load, while code 6 shows the
            // footer for a load-more.
            fragment.footerView.setVisibility(View.GONE);
            break;

        case 7:

            if (fragment.updateListener != null) {
                fragment.updateListener.onAction();
            }
            fragment.footerView.setVisibility(View.GONE);

            break;

        case 6:

            fragment.footerView.setVisibility(View.VISIBLE);

            break;

        case 1022:

            // With arg1 1, one message is swallowed after the emoji button sets skipNextHide, so
            // toggling the panel does not clear the reply. Otherwise the reply bar is hidden and
            // the reply state cleared. Any other arg1 closes the emoji panel and restores its
            // button icon.
            if (msg.arg1 == 1) {
                if (fragment.skipNextHide) {
                    fragment.skipNextHide = false;
                    break;
                }

                if (fragment.replyListener != null) {
                    fragment.replyListener.onResult(true);
                }

                fragment.replyBarLayout.setVisibility(View.GONE);
                fragment.inputEdit.setText("");
                fragment.replyText = "";
                fragment.replyToId = -1;
                fragment.replyQuote = "";

            } else {
                if (fragment.replyListener != null) {
                    fragment.replyListener.onResult(false);
                }

                fragment.emojiContainer.setVisibility(View.GONE);
                fragment.emojiButton.setImageResource(R.drawable.ic_forum_emoji_btn_background);
            }

            break;

        case 1027:
            // show the emoticon panel once the keyboard is hidden
            fragment.emojiContainer.setVisibility(View.VISIBLE);

            break;

        case 1025:
            new LoginPromptDialog(fragment.getActivity(), true).showDialog();
            break;

        case 1009:
            // Clearing loading lets the next loadMessages call start a request.
            fragment.loading = false;
            fragment.emojiContainer.setVisibility(View.GONE);
            fragment.replyBarLayout.setVisibility(View.GONE);
            fragment.hideKeyboard();
            break;

        default:
            break;
        }
    }
}
