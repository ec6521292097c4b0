/*
 * Applies results from background work to the thread detail screen. The what code of each message
 * selects a case, while arg1, arg2 and obj carry page numbers, result codes, credits or payloads.
 * The cases read and write the activity's shared fields (thread, comments, page counters, reply
 * target, favorite and vote state, resultIntent) and its views, and they run on the looper of the
 * thread that built the handler. The like and unlike workers post 10031, 10051, 1004, 1006 and
 * 1025 here. Extras on resultIntent such as replyNum, like, delete and is_follow gather the
 * changes made on this screen.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.CommentBean;
import cn.ralvitor.ecalendar.bean.ItemBean;
import cn.ralvitor.ecalendar.bean.ResultBean;
import cn.ralvitor.ecalendar.bean.UserInfo;
import cn.ralvitor.ecalendar.common.CachePaths;
import cn.ralvitor.ecalendar.common.LoginPromptDialog;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.manager.LevelDialogs;
import cn.ralvitor.ecalendar.tools.notebook.ImagePathResolver;
import cn.ralvitor.ecalendar.tools.share.ShareDialog;

import java.util.ArrayList;

class RtextThreadDetailHandler extends Handler {
	final RtextThreadDetailActivity activity;

	RtextThreadDetailHandler(RtextThreadDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Messages that arrive once the screen is finishing are dropped, so no view of a closing
		// activity is touched.
		if (!activity.isFinishing()) {
			int code;
			switch (msg.what) {
			// A page of comments, where arg1 is the page number, arg2 the page count and obj the
			// list, which may be null or empty. Page 1 or lower replaces the list, and later pages
			// are appended.
			case 1000:
				activity.loadingView.setVisibility(View.GONE);
				ArrayList<CommentBean> commentListFirst = (ArrayList<CommentBean>) msg.obj;
				activity.currentPage = msg.arg1;
				activity.totalPages = msg.arg2;
				if (activity.currentPage <= 1)
					activity.comments.clear();
				if (commentListFirst != null && commentListFirst.size() > 0) {
					activity.comments.addAll(commentListFirst);
				}
				// isFooterAdded tracks whether the loading footer is attached, so it is never added
				// or removed twice. Example: totalPages=3, currentPage=1 adds it; totalPages=3, currentPage=3
				// removes it.
				if (activity.totalPages > activity.currentPage && activity.listView.getFooterViewsCount() < 1
						&& !activity.isFooterAdded) {
					activity.listView.addFooterView(activity.loadingFooter);
					activity.isFooterAdded = true;
				} else if (activity.totalPages <= activity.currentPage
						&& activity.listView.getFooterViewsCount() > 0 && activity.isFooterAdded) {
					activity.isFooterAdded = false;
					activity.listView.removeFooterView(activity.loadingFooter);
				}
				// The adapter is built when the first page arrives and reused after that, and it
				// is given the same comments list each time.
				if (activity.commentAdapter == null) {
					activity.commentAdapter = new RtextThreadDetailActivity$CommendAdpater(
							activity);
					activity.commentAdapter.setData(activity.comments);
					activity.listView.setAdapter(activity.commentAdapter);
				} else {
					activity.commentAdapter.setData(activity.comments);
					activity.commentAdapter.notifyDataSetChanged();
				}
				break;
			// Opens the reply box with the keyboard for the current reply target, using the same
			// focus steps as a comment tap, without changing that target.
			case 1033:
				activity.webView.clearFocus();
				activity.inputEdit.setFocusable(true);
				activity.inputEdit.setFocusableInTouchMode(true);
				activity.inputEdit.requestFocus();
                InputMethodManager inputManager =
                    (InputMethodManager)activity.activity.getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(activity.inputEdit, 0);
				activity.setReplyHint(activity.replyToNick);
				break;
			case 1026:
				// A failed reply that came with a result. Code 1005 shows the forbidden string
				// when the description is forbidden (in any case), and otherwise the server's own
				// description. Any other code shows the generic failure text followed by the code
				// in parentheses, and a null result shows nothing.
				ResultBean result = (ResultBean) msg.obj;
				if (result != null) {
					if (result.resultCode
							.equals("1005")) {
						if (result.resultDes.equalsIgnoreCase("forbidden"))
							AppUtils.showToast(
									activity.activity,
									activity.getString(R.string.str_reply_forbidden));
						else
                        	AppUtils.showToast(activity.activity, result.resultDes);
					} else {
						AppUtils.showToast(activity.activity,
								activity.getString(R.string.str_reply_fail) + "("
										+ result.resultCode + ")");
					}
				}
				break;
			// A sent reply: the thread's comment total rises by one and the list is redrawn. An
			// arg1 above 0 is passed to the level-up dialog.
			case 1001:
				/* 添加回复 */
				activity.isEdited = true;
				activity.thread.comment = (activity.thread.comment + 1);
				activity.resultIntent.putExtra("replyNum", activity.commentCount);
				activity.commentAdapter.setData(activity.comments);
				activity.commentAdapter.notifyDataSetChanged();
				AppUtils.showToast(activity.activity, activity.getString(R.string.replySuccess));
				/* 回复后用户升级提示 */
				if (msg.arg1 > 0)
					LevelDialogs.showFlipDialog(activity.activity,
							msg.arg1, activity.getString(R.string.replyFLIP), false);
				new UserInfo().updateUserInfoBeanToDB(activity.getApplicationContext(),
						7, 1);
				// Only a hint that contains an @ is swapped back to the pub string; any other hint
				// is left as is.
				if (activity.inputEdit.getHint().toString().contains("@"))
					activity.inputEdit
							.setHint(activity.getResources().getString(R.string.pub));
				activity.hideKeyboard();
				// The emoji panel is closed along with the keyboard and its toggle icon reset, so
				// neither stays open after sending.
				if (activity.emojiContainer.getVisibility() == View.VISIBLE) {
					activity.emojiContainer.setVisibility(View.GONE);
					activity.emojiToggle.setImageResource(R.drawable.chat_expression_btn_bg);
				}
				// Together these four lines undo every field a comment tap sets, and the page
				// counter goes back to 1.
				activity.replyToCommentIdText = "-1";
				activity.replyToNick = "";
				activity.replyToCommentId = -1;
				activity.replyToUid = "";
				activity.currentPage = 1;
				break;
			// The like is shown as confirmed and the count goes up by one. The unlike case 1005
			// lowers it, clamped at 0, so a count of 0 stays 0.
			case 1003:
				activity.setFavoriteState(true);
				activity.thread.like = (activity.thread.like + 1);
				activity.setLikeCount(activity.thread.like);
				activity.isEdited = true;
				activity.isFavorite = true;
				break;
			case 1005:
				activity.isFavorite = false;
				activity.setFavoriteState(false);
				activity.thread.like = (activity.thread.like - 1);
				if (activity.thread.like < 0) {
					activity.thread.like = 0;
				}
				activity.setLikeCount(activity.thread.like);
				break;
			// 1004 and 1006 are the failure replies of the like and unlike workers; they set
			// isFavorite to false and true respectively, without touching the count.
			case 1004:
				activity.isFavorite = false;
				break;
			case 1006:
				activity.isFavorite = true;
				break;
			// arg1 0 means not liked; any other value counts as liked, and the button state
			// follows.
			case 1007:
				if (msg.arg1 == 0) {
					activity.isFavorite = false;
					activity.setFavoriteState(false);
				} else {
					activity.isFavorite = true;
					activity.setFavoriteState(true);
				}
				break;
			case 1002:
				activity.hideKeyboard();
				AppUtils.showToast(activity.activity, activity.getString(R.string.str_reply_fail));
				break;
			// Ends a comment load by hiding the loading view and clearing isLoadingComments.
			case 1009:
				activity.loadingView.setVisibility(View.GONE);
				activity.isLoadingComments = false;
				break;
			// code == 1 only rebinds the thread info and reloads comment page 1. Any other value
			// also sets the web content, the vote, the header and the adapter, and syncs
			// commentCount.
			case 1010:
				/* 更新主题 */
				activity.thread = (ItemBean) msg.obj;
				activity.contentHtml = activity.thread.content;
				activity.listView.setVisibility(View.VISIBLE);
				activity.refreshListView.setVisibility(View.VISIBLE);
				code = msg.arg1;
				// The counters are set from the new thread before the branch, so both paths show
				// the same like, favorite, share and comment values.
				activity.setLikeCount(activity.thread.like);
				activity.setFavoriteState(activity.thread.is_like == 1);
				activity.setShareCount(activity.thread.share_num);
				activity.setCommentCount(activity.thread.comment);
				if (code == 1) {
					activity.showThreadInfo();
					activity.loadComments(activity.orderType, 1);
				} else {
						activity.webView.setData(activity.thread);
						activity.loadVote(activity.thread.tid);
						activity.showThreadInfo();

						// The header is added only when none is present, so a repeated 1010 does
						// not stack a second header; the same check guards 1011.
						if (activity.listView.getHeaderViewsCount() < 1)
							activity.listView.addHeaderView(activity.headerView);
	
						if (activity.commentAdapter == null) {
							activity.commentAdapter = new RtextThreadDetailActivity$CommendAdpater(
									activity);
							activity.listView.setAdapter(activity.commentAdapter);
						} else {
							activity.commentAdapter.notifyDataSetChanged();
						}
						activity.commentCount = activity.thread.comment;
						activity.loadComments(activity.orderType, 1);
				}
				break;
			// Shows the thread already held in activity.thread when beanJson has text; unlike
			// 1010, it does not load comments. An empty beanJson shows the error view and hides
			// the list and the reply box.
			case 1011:
				if (!TextUtils.isEmpty(activity.beanJson)) {
					activity.loadingView.setVisibility(View.GONE);
					activity.listView.setVisibility(View.VISIBLE);
					activity.refreshListView.setVisibility(View.VISIBLE);
						activity.webView.setData(activity.thread);
						activity.loadVote(activity.thread.tid);
						activity.showThreadInfo();

						if (activity.listView.getHeaderViewsCount() < 1)
							activity.listView.addHeaderView(activity.headerView);

						if (activity.commentAdapter == null) {
							activity.commentAdapter = new RtextThreadDetailActivity$CommendAdpater(
									activity);
							activity.listView.setAdapter(activity.commentAdapter);
						} else {
							activity.commentAdapter.notifyDataSetChanged();
						}
						activity.commentCount = activity.thread.comment;
				} else {
					activity.loadingView.setVisibility(View.GONE);
					activity.errorView.show();
					activity.replyContainer.setVisibility(View.GONE);
					activity.loadingView.setVisibility(View.GONE);
					activity.refreshListView.setVisibility(View.GONE);
				}
				break;
			case 1012:
				code = msg.arg1;
				// arg1 4 means the thread was deleted. With RESULT_OK the caller
				// gets delete=1 before the screen closes.
				if (code == 4) {
					AppUtils.showToast(
							activity,
							activity.getString(R.string.deleteSuccess));
					activity.isEdited = true;
					activity.resultIntent.putExtra("delete", 1);
					activity.setResult(Activity.RESULT_OK, activity.resultIntent);
					new UserInfo().updateUserInfoBeanToDB(
							activity.getApplicationContext(),
							1, -1);
					activity.finish();
				} else {
					AppUtils.showToast(activity,
							activity.getString(R.string.str_network_error));
				}
				break;
			// Failed thread delete: arg1 4 shows the delete-failed text, and any other value shows
			// a network tip.
			case 1013:
				code = msg.arg1;
				if (code == 4) {
					AppUtils.showToast(
							activity,
							activity.getString(R.string.deleteFail));
				} else {
					AppUtils.showToast(activity,
							activity.getString(R.string.str_network_error_tip));
				}
				break;
			// 1014 hides the list behind the loading view, while 1015 only shows the loading view.
			case 1014:
				activity.refreshListView.setVisibility(View.GONE);
				activity.listView.setVisibility(View.GONE);
				activity.loadingView.setVisibility(View.VISIBLE);
				break;
			case 1015:
				activity.loadingView.setVisibility(View.VISIBLE);
				break;
			// obj carries the path of the audio to play.
			case 1016:
				String audioPath = (String)msg.obj;
				activity.playAudio(audioPath);
				break;
			case 1017:
				// Thumbnail width is a third of the screen width less 44dp. If dipToPx gives 132
				// px for 44dp on a 1080 px screen, that is (1080 - 132) / 3 = 316 px. With no path
				// at that width, the full screen width is tried, and only the first element of
				// each returned array is used.
				activity.shareDialog = new ShareDialog(activity.activity);
				DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
				int width = metrics.widthPixels;
				String thumbUrl = ImagePathResolver.getInstance().resolveImagePath(activity.thread.cover, CachePaths.threadDir, (width - AppUtils.dipToPx(activity.getApplicationContext(), 44.0f))/3)[0];
				if(TextUtils.isEmpty(thumbUrl)){
					thumbUrl = ImagePathResolver.getInstance().resolveImagePath(activity.thread.cover, CachePaths.threadDir, width)[0];
				}
				activity.shareDialog.setChatInfo(TextUtils.isEmpty(activity.thread.title)?activity.getResources().getString(R.string.meiliqun):activity.thread.title, activity.thread.cover, activity.thread.tid+"", "RTEXT");
				activity.shareDialog.setShareContent("", TextUtils.isEmpty(activity.thread.title)?activity.getResources().getString(R.string.meiliqun):activity.thread.title, thumbUrl, "");
				// A null share link is sent as an empty string.
				activity.shareDialog.setShareLink(activity.thread.share_link==null?"":activity.thread.share_link, "");
				activity.shareDialog.setThreadId(activity.thread.tid);
				activity.shareDialog.show();
				break;
			// Load failure: the error view is shown and the content and reply controls are hidden,
			// while the bottom layout is made visible.
			case 1018:
				activity.loadingView.setVisibility(View.GONE);
				activity.refreshListView.setVisibility(View.GONE);
				activity.errorView.show();
				activity.loadingView.setVisibility(View.GONE);
				activity.bottomLayout.setVisibility(View.VISIBLE);
				activity.contentLayout.setVisibility(View.GONE);
				activity.replyContainer.setVisibility(View.GONE);
				activity.sendButton.setVisibility(View.GONE);
				break;
			case 1034:
				// Only arg1 5 or 7 shows the not-found toast; other codes are ignored.
				code = msg.arg1;
				if (code == 5 || code == 7) {
					AppUtils.showToast(activity.activity,
							activity.getString(R.string.str_not_find_thread));
				}
				break;
			// Login prompt, sent by the like and unlike workers when the server answers with code
			// 1004.
			case 1025:
				LoginPromptDialog loginPrompt = new LoginPromptDialog(activity.activity, true);
				loginPrompt.showDialog();
				break;
			case 1031:
				// A comment was deleted when arg1 is 6: thread.comment and commentCount each fall
				// by one and replyNum is updated. Other codes show a network error.
				code = msg.arg1;
				if (code == 6) {
					AppUtils.showToast(activity.activity,
							activity.getString(R.string.deleteSuccess));
					activity.isEdited = true;
					activity.thread.comment = activity.thread.comment - 1;
					new UserInfo().updateUserInfoBeanToDB(
							activity.getApplicationContext(),
							7, 1);
					activity.commentCount = activity.commentCount - 1;
					activity.setCommentCount(activity.commentCount);
					activity.resultIntent.putExtra("replyNum", activity.commentCount);
					if(activity.commentAdapter != null)
						activity.commentAdapter.notifyDataSetChanged();

				} else {
					AppUtils.showToast(activity.activity,
							activity.getString(R.string.str_network_error));
				}
				break;
			// Failed comment delete: arg1 6 shows the delete-failed text, and anything else shows
			// a network tip.
			case 1032:
				code = msg.arg1;
				if (code == 6) {
					AppUtils.showToast(activity.activity,
							activity.getString(R.string.deleteFail));
				} else {
					AppUtils.showToast(activity.activity,
							activity.getString(R.string.str_network_error_tip));
				}
				break;
			// Keyboard state change: arg1 1 means hidden, and any other value means shown.
			case 1022:
				AppUtils.log("hhaha 1022");
				if (msg.arg1 == 1) {
					AppUtils.log("键盘隐藏");
					if (activity.emojiContainer.getVisibility() == View.VISIBLE)
						activity.emojiContainer.setVisibility(View.GONE);
					// The hint goes back to the pub string only when the box is empty, the hint
					// holds an @ and no reply nick is set, so an active reply target keeps its
					// hint.
					if (activity.inputEdit.getText().toString().trim().equals("")
							&& activity.inputEdit.getHint().toString()
									.contains("@")
							&& TextUtils.isEmpty(activity.replyToNick))
						activity.inputEdit
								.setHint(activity.getResources().getString(R.string.pub));
				} else {
					AppUtils.log("键盘显示");
					// With the keyboard shown, the emoji panel is closed and its toggle icon
					// reset, so the panel does not stay open under the keyboard.
					activity.emojiContainer.setVisibility(View.GONE);
					activity.emojiToggle.setImageResource(R.drawable.chat_expression_btn_bg);
				}
				break;
			case 1027:
				activity.emojiContainer.setVisibility(View.VISIBLE);
				break;
			case 2000:
				// voteState holds the vote state (0 none, 1 after arg1 9, 2 after arg1 10),
				// mirrored into thread.vote. flowers_num rises only on 9. It falls on 11, and on
				// 10 only from state 1, clamped at 0. 12 clears the state without changing the
				// count.
				int voteNow = activity.voteState;
				// Example: state 1 with 5 flowers, then arg1 10, gives 4 flowers and state 2,
				// while state 0 or 2 with arg1 10 leaves the count as it is. Every handled arg1
				// ends with saveVote to store the new state, and other values change nothing.
				switch (msg.arg1) {
				case 9:
					activity.thread.vote = 1;
					activity.voteState = 1;
					voteNow = activity.voteState;
					activity.thread.flowers_num++;
					activity.saveVote();
					break;
				case 10:
					if(activity.voteState == 1){
						activity.thread.flowers_num--;
						if(activity.thread.flowers_num <= 0){
							activity.thread.flowers_num = 0;
						}
					}
					activity.voteState = 2;
					activity.thread.vote = 2;
					voteNow = activity.voteState;
					activity.saveVote();

					break;
				case 11:
					activity.voteState = 0;
					activity.thread.vote = 0;
					activity.thread.flowers_num--;
					if(activity.thread.flowers_num <= 0){
						activity.thread.flowers_num = 0;
					}
					voteNow = activity.voteState;
					activity.saveVote();

					break;
				case 12:
					activity.voteState = 0;
					activity.thread.vote = 0;
					voteNow = activity.voteState;
					activity.saveVote();
					
					break;

				default:
					break;
				}
				break;
			// 50 shows and 51 hides the progress bar; 51 also sets up the collect button from
			// thread.is_follow.
			case 50:
				activity.progressBar.setVisibility(View.VISIBLE);
				break;
			case 51:
				activity.progressBar.setVisibility(View.GONE);
				// is_follow 2 and 1 lock the collect button with different labels; any other value
				// unlocks it. The is_follow extra is 1 for the locked states, otherwise 0.
				if (activity.thread.is_follow == 2) {
					activity.collectLayout.setClickable(false);
					activity.collectText.setText(activity.getResources().getString(R.string.toast_coll));
					activity.collectText.setCompoundDrawablesWithIntrinsicBounds(null,
							null, null, null);
				} else if (activity.thread.is_follow == 1) {
					activity.collectLayout.setClickable(false);
					activity.collectText.setText(activity.getResources().getString(R.string.has_coll));
					activity.collectText.setCompoundDrawablesWithIntrinsicBounds(null,
							null, null, null);
				}else{
					activity.collectLayout.setClickable(true);
					activity.collectText.setText(activity.getResources().getString(R.string.collect));
					activity.collectText.setCompoundDrawablesWithIntrinsicBounds(
							activity.getResources().getDrawable(R.drawable.icon_rtext_uncollected), null, null,
							null);
				}
				activity.resultIntent.putExtra("is_follow",
						(activity.thread.is_follow == 1 || activity.thread.is_follow == 2) ? 1 : 0);
				break;
			// Like accepted by the server: arg1 holds the credits from the response, and a value
			// above 0 opens the level-up dialog. The like extra becomes 1.
			case 10031:
				activity.resultIntent.putExtra("like", 1);
				new UserInfo().updateUserInfoBeanToDB(
						activity.getApplicationContext(),
						3, 1);
				if(msg.arg1 >0)
					LevelDialogs.showFlipDialog(activity,
						msg.arg1, activity.getString(R.string.likeFLIP), false);
				activity.isEdited = true;
				activity.isFavorite = true;
			
				break;
			// Unlike accepted: the like extra becomes 0, and the user info update passes 3, -1,
			// the opposite of the like's 3, 1.
			case 10051:
				activity.isEdited = true;
				activity.resultIntent.putExtra("like", 0);
				new UserInfo().updateUserInfoBeanToDB(
						activity.getApplicationContext(),
						3, -1);
				break;
			}
		}
	}
}
