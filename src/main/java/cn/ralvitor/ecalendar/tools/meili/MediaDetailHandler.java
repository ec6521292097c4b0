/*
 * Runs on the activity's behalf and turns integer message codes into screen updates. The codes
 * come from worker threads and from this handler itself. Messages are dropped once isActivityRun
 * is false. Loading a post goes through 1010, which renders the header and then posts a second
 * message by post type: 1015 for photo, 1016 for audio, 1017 for video and 1019 for vote. 1010
 * then requests the first page of comments, and each page arrives as 1000. Results that the
 * calling screen needs are put into resultIntent as the extras "is_follow", "like", "replyNum" and
 * "delete".
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.CommentListBean;
import cn.ralvitor.ecalendar.bean.ItemBean;
import cn.ralvitor.ecalendar.bean.ResultBean;
import cn.ralvitor.ecalendar.bean.UserInfo;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.manager.ImageShape;
import cn.ralvitor.ecalendar.manager.LevelDialogs;
import cn.ralvitor.ecalendar.common.CachePaths;
import cn.ralvitor.ecalendar.common.LoginPromptDialog;
import cn.ralvitor.ecalendar.tools.notebook.ImagePathResolver;
import cn.ralvitor.ecalendar.tools.share.ShareDialog;

import org.json.JSONException;
import org.json.JSONObject;

class MediaDetailHandler extends Handler {
	final ThreadMediaDetailActivity activity;

	MediaDetailHandler(ThreadMediaDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.isActivityRun) {
			switch (msg.what) {
			case 50:
				activity.progressBar.setVisibility(View.VISIBLE);
				break;
			case 51:
				activity.progressBar.setVisibility(View.GONE);
				// 2 means mutual follow and 1 means followed. Only the remaining state leaves the
				// author area clickable and shows the follow icon.
				if (activity.itemBean.is_follow == 2) {
					activity.authorLayout.setClickable(false);
					activity.authorText.setText(activity.getResources().getString(R.string.followEach));
					activity.authorText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				} else if (activity.itemBean.is_follow == 1) {
					activity.authorLayout.setClickable(false);
					activity.authorText.setText(activity.getResources().getString(R.string.isfollowed));
					activity.authorText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				} else {
					activity.authorLayout.setClickable(true);
					activity.authorText.setText(activity.getResources().getString(R.string.follow));
					activity.authorText.setCompoundDrawablesWithIntrinsicBounds(
							activity.getResources().getDrawable(R.drawable.selector_meili_follow_icon), null, null, null);
				}
				// The extra is 1 when the followed or mutual-follow state is shown, otherwise 0.
				activity.resultIntent.putExtra("is_follow",
						(activity.itemBean.is_follow == 1 || activity.itemBean.is_follow == 2) ? 1 : 0);
				break;
			// 10031 means a like succeeded. UserInfo field 3 goes up by 1, and a positive arg1 is
			// shown in a flip dialog.
			case 10031:
				activity.resultIntent.putExtra("like", 1);
				new UserInfo().updateUserInfoBeanToDB(activity.getApplicationContext(), 3, 1);
				if (msg.arg1 > 0) {
					LevelDialogs.showFlipDialog(activity, msg.arg1, activity.getString(R.string.like_dialog_title), false);
				}
				activity.isDataChanged = true;
				activity.isFavorite = true;
				break;
			// 10051 undoes a like. It writes 0 to the result extra and lowers UserInfo field 3 by
			// 1.
			case 10051:
				activity.isDataChanged = true;
				activity.resultIntent.putExtra("like", 0);
				new UserInfo().updateUserInfoBeanToDB(activity.getApplicationContext(), 3, -1);
				break;
			case 1000:
				CommentListBean commentListBean = (CommentListBean) msg.obj;
				// A timeStamp of zero or less marks a first page, so the old list is cleared.
				// Later pages are appended. For example, the first response replaces the list and
				// stores its lastTimeStamp, and the next response adds to that list.
				if (activity.timeStamp <= 0) {
					activity.comments.clear();
				}
				activity.timeStamp = commentListBean.lastTimeStamp;
				activity.comments.addAll(commentListBean.commentListBeans);
				// An empty page ends paging and hides the footer. Nothing here makes the footer
				// visible again.
				if (commentListBean.commentListBeans.size() > 0) {
					activity.hasMoreComments = true;
				} else {
					activity.hasMoreComments = false;
				}

				if (!activity.hasMoreComments) {
					activity.footerLayout.setVisibility(View.GONE);
				}

				// The adapter is created on first use and after that only has its list reset and
				// is refreshed.
				if (activity.commentAdapter == null) {
					activity.commentAdapter = new ThreadMediaCommentAdapter(activity);
					activity.commentAdapter.setComments(activity.comments);
					activity.listView.setAdapter(activity.commentAdapter);
				} else {
					activity.commentAdapter.setComments(activity.comments);
					activity.commentAdapter.notifyDataSetChanged();
				}
				break;
			case 1031:
				// For 1031, arg1 6 means the comment was deleted. The post's comment count,
				// UserInfo field 7 and commentCount each drop by one. For example, commentCount
				// goes from 5 to 4, and 4 is shown and stored in "replyNum".
				if (msg.arg1 == 6) {
					AppUtils.showToast(activity, activity.getString(R.string.delete_success));
					activity.isDataChanged = true;
					activity.itemBean.comment = activity.itemBean.comment - 1;
					new UserInfo().updateUserInfoBeanToDB(activity.getApplicationContext(), 7, -1);
					activity.commentCount = activity.commentCount - 1;
					activity.setReplyCount(activity.commentCount);
					activity.resultIntent.putExtra("replyNum", activity.commentCount);
					if (activity.commentAdapter != null) {
						activity.commentAdapter.notifyDataSetChanged();
					}
				} else {
					AppUtils.showToast(activity, activity.getString(R.string.error_connect_net));
				}
				break;
			case 1032:
				// arg1 6 is the success value for 1032, and any other value is a failure.
				if (msg.arg1 == 6) {
					AppUtils.showToast(activity, activity.getString(R.string.operate_success));
				} else {
					AppUtils.showToast(activity, activity.getString(R.string.operate_failed));
				}
				break;
			case 1033:
				// For 1033, only operations 7 and 5 show a network error. Other arg1 values pass
				// silently.
				if (msg.arg1 == 7 || msg.arg1 == 5) {
					AppUtils.showToast(activity, activity.getString(R.string.error_failed_network));
				}
				break;
			case 1034:
				// 1034 ends paging without new data and rebinds the adapter to the comments
				// already held.
				activity.hasMoreComments = false;
				if (!activity.hasMoreComments) {
					activity.footerLayout.setVisibility(View.GONE);
				}
				if (activity.commentAdapter == null) {
					activity.commentAdapter = new ThreadMediaCommentAdapter(activity);
					activity.commentAdapter.setComments(activity.comments);
					activity.listView.setAdapter(activity.commentAdapter);
				} else {
					activity.commentAdapter.setComments(activity.comments);
					activity.commentAdapter.notifyDataSetChanged();
				}
				break;
			case 1003:
				// 1003 and 1005 change the like count by one and the favorite icon together.
				activity.updateFavoriteIcon(true);
				activity.itemBean.like = activity.itemBean.like + 1;
				activity.setLikeCount(activity.itemBean.like);
				activity.isDataChanged = true;
				activity.isFavorite = true;
				break;
			case 1005:
				activity.isFavorite = false;
				activity.updateFavoriteIcon(false);
				activity.itemBean.like = activity.itemBean.like - 1;
				activity.setLikeCount(activity.itemBean.like);
				break;
			case 1009:
				// 1009 clears the busy flag so that a new request can start.
				activity.isRequesting = false;
				break;
			case 1013:
				// For 1013 and 1012, arg1 4 is the success value.
				if (msg.arg1 == 4) {
					AppUtils.showToast(activity, activity.getString(R.string.operate_success));
				} else {
					AppUtils.showToast(activity, activity.getString(R.string.operate_failed));
				}
				break;
			case 1012:
				if (msg.arg1 == 4) {
					AppUtils.showToast(activity, activity.getString(R.string.delete_success));
					activity.isDataChanged = true;
					// The post was deleted. The result carries delete=1 and RESULT_OK before
					// finish, so the caller can drop the post. UserInfo field 1 is lowered by 1.
					activity.resultIntent.putExtra("delete", 1);
					activity.setResult(Activity.RESULT_OK, activity.resultIntent);
					new UserInfo().updateUserInfoBeanToDB(activity.getApplicationContext(), 1, -1);
					activity.finish();
				} else {
					AppUtils.showToast(activity, activity.getString(R.string.error_connect_net));
				}
				break;
			case 1007:
				// For 1007, arg1 0 means not favorited and any other value means favorited. The
				// flag and the icon are set together.
				if (msg.arg1 == 0) {
					activity.isFavorite = false;
					activity.updateFavoriteIcon(false);
				} else {
					activity.isFavorite = true;
					activity.updateFavoriteIcon(true);
				}
				break;
			case 1008:
				// 1008 only turns the icon off, while 1006 and 1004 only set the flag.
				activity.updateFavoriteIcon(false);
				break;
			case 1006:
				activity.isFavorite = true;
				break;
			case 1004:
				activity.isFavorite = false;
				break;
			case 1025:
				new LoginPromptDialog(activity, true).showDialog();
				break;
			case 1002:
				// 1002 reports a failed send and closes the keyboard.
				activity.hideKeyboard();
				AppUtils.showToast(activity, activity.getString(R.string.sendFail));
				break;
			case 1001:
				activity.isDataChanged = true;
				// A sent comment raises the post's count. Sort type 2 fetches comments again from
				// the current timeStamp, and other sort types redraw the list already held.
				// "replyNum" takes commentCount, which this case does not change.
				activity.itemBean.comment = activity.itemBean.comment + 1;
				if (activity.sortType == 2) {
					activity.requestComments(activity.sortType, activity.timeStamp);
				} else {
					activity.commentAdapter.setComments(activity.comments);
					activity.commentAdapter.notifyDataSetChanged();
				}
				AppUtils.showToast(activity, activity.getString(R.string.comment_success));
				activity.resultIntent.putExtra("replyNum", activity.commentCount);
				if (msg.arg1 > 0) {
					LevelDialogs.showFlipDialog(activity, msg.arg1, activity.getString(R.string.create_dialog_title), false);
				}
				new UserInfo().updateUserInfoBeanToDB(activity.getApplicationContext(), 7, 1);
				// The hint is reset only when it holds "@", which marks a reply hint.
				if (activity.commentEdit.getHint().toString().contains("@")) {
					activity.commentEdit.setHint(activity.getResources().getString(R.string.thread_comment_hint));
				}
				activity.hideKeyboard();
				if (activity.emojiContainer.getVisibility() == View.VISIBLE) {
					activity.emojiContainer.setVisibility(View.GONE);
					activity.emojiToggleButton.setImageResource(R.drawable.selector_meili_emoji);
				}
				// The reply target is reset so the next comment is not a reply. The values are an
				// id of -1, an empty nick and uid, and a null comment.
				activity.replyIdText = "-1";
				activity.replyNick = "";
				activity.replyCommentId = -1;
				activity.replyUid = "";
				activity.replyComment = null;
				break;
			case 1022:
				// 1022 with arg1 1 closes the emoji panel. It resets the hint only when the input
				// is blank, the hint is a reply hint and no reply nick is set. Any other arg1 also
				// restores the emoji toggle icon.
				if (msg.arg1 == 1) {
					if (activity.commentEdit.getText().toString().trim().equals("") && activity.commentEdit.getHint().toString().contains("@")
							&& TextUtils.isEmpty(activity.replyNick)) {
						activity.commentEdit.setHint(activity.getResources().getString(R.string.thread_comment_hint));
					}
					if (activity.emojiContainer.getVisibility() == View.VISIBLE) {
						activity.emojiContainer.setVisibility(View.GONE);
					}
				} else {
					activity.emojiContainer.setVisibility(View.GONE);
					activity.emojiToggleButton.setImageResource(R.drawable.selector_meili_emoji);
				}
				break;
			case 1027:
				// 1027 opens the emoji panel.
				activity.emojiContainer.setVisibility(View.VISIBLE);
				break;
			case 1010:
				activity.loadingView.setVisibility(View.GONE);
				activity.refreshListView.setVisibility(View.VISIBLE);
				activity.errorNetView.hide();
				// 1010 carries the loaded post as an ItemBean. The post replaces itemBean, and its
				// content, like count and share count are taken from it first.
				activity.itemBean = (ItemBean) msg.obj;
				activity.contentText = activity.itemBean.content;
				activity.setLikeCount(activity.itemBean.like);
				activity.setShareCount(activity.itemBean.share_num);

				// Detail already shown from the passed-in bean: only refresh counts and comments
				if (!TextUtils.isEmpty(activity.beanJson) && !activity.itemBean.type.equalsIgnoreCase("vote")) {
					// The follow button is hidden on the user's own post and on anonymous posts.
					if (!TextUtils.isEmpty(activity.accountManager.getUid()) && activity.accountManager.getUid().equals(activity.itemBean.uid)) {
						activity.followText.setVisibility(View.GONE);
					} else if (activity.itemBean.is_anonymous == 1) {
						activity.followText.setVisibility(View.GONE);
					} else {
						activity.followText.setVisibility(View.VISIBLE);
					}
					if ("RTEXT".equals(activity.itemBean.type) || "SYMPTOMS".equals(activity.itemBean.type)) {
						activity.contentLayout.setVisibility(View.GONE);
						activity.webContainer.setVisibility(View.VISIBLE);
						activity.contentWebView.setData(activity.itemBean);
					} else {
						activity.contentLayout.setVisibility(View.VISIBLE);
						activity.webContainer.setVisibility(View.GONE);
					}
					// The early break skips the header and media setup below and goes straight to
					// the comment count and the first comment page.
					activity.commentCount = activity.itemBean.comment;
					activity.setReplyCount(activity.commentCount);
					activity.requestComments(activity.sortType, 0);
					break;
				}

				AppUtils.log("case 1010 address=" + activity.itemBean.attachment_address);
				activity.avatarView.setDisplayMode(ImageShape.ROUNDED);

				// Anonymous posts get a fixed avatar and no badge, level icon or follow button.
				// Otherwise user_group 1 shows the group badge, and any other group shows the
				// level icon.
				if (activity.itemBean.is_anonymous == 1) {
					activity.avatarView.setImageResource(R.drawable.shequ_gonghuiquan_avatar_niming);
					activity.nickText.setTextColor(activity.getResources().getColor(R.color.color_87817a));
					activity.groupBadge.setVisibility(View.GONE);
					activity.levelIcon.setVisibility(View.GONE);
					activity.followText.setVisibility(View.GONE);
				} else {
					activity.avatarView.setImageUrl(activity.itemBean.avatar, R.drawable.person_image_empty);
					activity.nickText.setTextColor(activity.getResources().getColor(R.color.color_4d4a43));
					if (activity.itemBean.user_group == 1) {
						activity.groupBadge.setVisibility(View.VISIBLE);
						activity.levelIcon.setVisibility(View.GONE);
					} else {
						activity.groupBadge.setVisibility(View.GONE);
						activity.levelIcon.setVisibility(View.VISIBLE);
						activity.levelIcon.setImageResource(AppUtils.getLevelIcon(activity.itemBean.user_level));
					}
					activity.followText.setVisibility(View.VISIBLE);
				}

				activity.nickText.setText(activity.itemBean.nick);

				// The link row shows only when go_out starts with "http".
				if (TextUtils.isEmpty(activity.itemBean.go_out) || !activity.itemBean.go_out.startsWith("http")) {
					activity.linkText.setVisibility(View.GONE);
				} else {
					activity.linkText.setVisibility(View.VISIBLE);
				}
				// create_time must be a numeric string, because Long.valueOf parses it.
				activity.createTimeText.setText(AppUtils.formatTime(Long.valueOf(activity.itemBean.create_time)));
				activity.cityText.setText(activity.itemBean.city);
				activity.commentCount = activity.itemBean.comment;
				activity.setReplyCount(activity.commentCount);

				// This replaces the VISIBLE set above for the user's own posts.
				if (!TextUtils.isEmpty(activity.accountManager.getUid())
						&& activity.accountManager.getUid().equals(activity.itemBean.uid)) {
					activity.followText.setVisibility(View.GONE);
				} else if (activity.itemBean.is_anonymous == 1) {
					activity.followText.setVisibility(View.GONE);
				} else {
					activity.followText.setVisibility(View.VISIBLE);
				}

				// RTEXT and SYMPTOMS posts render in the web view. Other types use the native
				// content layout.
				if ("RTEXT".equals(activity.itemBean.type) || "SYMPTOMS".equals(activity.itemBean.type)) {
					activity.contentLayout.setVisibility(View.GONE);
					activity.webContainer.setVisibility(View.VISIBLE);
					activity.contentWebView.setData(activity.itemBean);
				} else {

					activity.contentLayout.setVisibility(View.VISIBLE);
					activity.webContainer.setVisibility(View.GONE);
					if (activity.itemBean.content_str != null && activity.itemBean.content_str.size() > 0) {
						activity.topicUrlText.setVisibility(View.VISIBLE);
						activity.topicUrlText.setText(activity.itemBean.content_str);
					} else {
						activity.topicUrlText.setVisibility(View.GONE);
					}

					if (!TextUtils.isEmpty(activity.itemBean.title)) {
						activity.titleText.setVisibility(View.VISIBLE);
						activity.titleText.setText(activity.itemBean.title);
					} else {
						activity.titleText.setVisibility(View.GONE);
					}

					if (activity.itemBean.type.equalsIgnoreCase("RTEXT")) {
						if (activity.imageUrls != null) {
							activity.imageUrls.clear();
						}
						// Image URLs come from the post content. A new image grid is added to the
						// layout, and the image container is made visible when there is exactly
						// one URL.
						activity.imageUrls = activity.extractImageUrls(activity.itemBean.content);
						activity.imageGridView = new MultiImageLayout(activity);
						activity.imageGridView.setOnImageItemClickListener(activity.imageClickListener);
						if (activity.imageUrls.size() == 1) {
							activity.imageContainer.setVisibility(View.VISIBLE);
						}
						activity.imageGridView.setData(activity.imageUrls);
						activity.imageListLayout.addView(activity.imageGridView);
					} else {
						// A follow-up message for this handler is chosen by type. PHOTO and vote
						// carry the cover width and height and the attachment address. AUDIO and
						// VIDEO carry the "audio" or "video" field of the attachment JSON. Any
						// other type keeps what 0, which no case handles.
						Message submsg = activity.handler.obtainMessage();
						if (activity.itemBean.type.equalsIgnoreCase("PHOTO")) {
							submsg.what = 1015;
							submsg.arg1 = activity.itemBean.cover_width;
							submsg.arg2 = activity.itemBean.cover_height;
							submsg.obj = activity.itemBean.attachment_address;
						} else if (activity.itemBean.type.equalsIgnoreCase("AUDIO")) {
							submsg.what = 1016;
							try {
								// If parsing fails or the key is missing, obj stays null, and null
								// is what reaches playAudio or showVideo.
								JSONObject voiceJson = new JSONObject(activity.itemBean.attachment_address);
								if (voiceJson.has("audio"))
									submsg.obj = voiceJson.getString("audio");
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else if (activity.itemBean.type.equalsIgnoreCase("vote")) {
							submsg.arg1 = activity.itemBean.cover_width;
							submsg.arg2 = activity.itemBean.cover_height;
							submsg.obj = activity.itemBean.attachment_address;
							submsg.what = 1019;
						} else if (activity.itemBean.type.equalsIgnoreCase("VIDEO")) {
							submsg.what = 1017;
							try {
								JSONObject videoJson = new JSONObject(activity.itemBean.attachment_address);
								if (videoJson.has("video")) {
									submsg.obj = videoJson.getString("video");
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						activity.handler.sendMessage(submsg);
					}
				}

				if (activity.commentAdapter == null) {
					activity.commentAdapter = new ThreadMediaCommentAdapter(activity);
					activity.listView.setAdapter(activity.commentAdapter);
				}
				// The comment request uses time stamp 0, which asks for the first page.
				activity.requestComments(activity.sortType, 0);
				break;
			case 1011:
				// 1011 reports a failed load. The error view is shown only when no bean was passed
				// in; otherwise the content already drawn from that bean stays.
				if (TextUtils.isEmpty(activity.beanJson)) {
					activity.errorNetView.show();
					activity.loadingView.setVisibility(View.GONE);
					activity.refreshListView.setVisibility(View.GONE);
				}
				break;
			case 1014:
				// 1014 ends pull-to-refresh only if one is running.
				if (activity.isRefreshing) {
					activity.isRefreshing = false;
					activity.refreshListView.onRefreshComplete();
				}
				break;
			case 1015:
				// 1015, 1016, 1017 and 1019 each show the list, hide the loading and error views,
				// and make sure an adapter exists before rendering their media.
				activity.loadingView.setVisibility(View.GONE);
				activity.refreshListView.setVisibility(View.VISIBLE);
				activity.errorNetView.hide();
				AppUtils.log("case 1015");
				if (activity.commentAdapter == null) {
					activity.commentAdapter = new ThreadMediaCommentAdapter(activity);
					activity.listView.setAdapter(activity.commentAdapter);
				}
				AppUtils.log("msg.obj =" + msg.obj);

				activity.renderContent((String) msg.obj, msg.arg1, msg.arg2);
				break;
			case 1016:
				activity.loadingView.setVisibility(View.GONE);
				activity.refreshListView.setVisibility(View.VISIBLE);
				activity.errorNetView.hide();
				if (activity.commentAdapter == null) {
					activity.commentAdapter = new ThreadMediaCommentAdapter(activity);
					activity.listView.setAdapter(activity.commentAdapter);
				}
				activity.playAudio((String) msg.obj);
				break;
			case 1023:
				if (activity.mediaPlayer != null) {
					activity.mediaPlayer.getCurrentPosition();
					activity.mediaPlayer.getDuration();
				}
				break;
			case 1017:
				activity.loadingView.setVisibility(View.GONE);
				activity.refreshListView.setVisibility(View.VISIBLE);
				activity.errorNetView.hide();
				if (activity.commentAdapter == null) {
					activity.commentAdapter = new ThreadMediaCommentAdapter(activity);
					activity.listView.setAdapter(activity.commentAdapter);
				}
				activity.showVideo((String) msg.obj);
				break;
			case 1018:
				// 1018 hides the list, input box, content and bottom bar, and leaves only the
				// header.
				activity.loadingView.setVisibility(View.GONE);
				activity.refreshListView.setVisibility(View.GONE);
				activity.errorNetView.hide();
				if (activity.commentAdapter == null) {
					activity.commentAdapter = new ThreadMediaCommentAdapter(activity);
					activity.listView.setAdapter(activity.commentAdapter);
				}
				activity.commentEdit.setVisibility(View.GONE);
				activity.contentLayout.setVisibility(View.GONE);
				activity.headerLayout.setVisibility(View.VISIBLE);
				activity.bottomBar.setVisibility(View.GONE);
				break;
			case 1024:
				// The share dialog is created once and reused on later shares.
				if (activity.shareDialog == null) {
					activity.shareDialog = new ShareDialog(activity);
				}
				activity.shareDialog.setContainerVisibility(View.GONE);
				// The first picture in picList is preferred over cover as the share image.
				String cover = activity.itemBean.cover;
				if (activity.itemBean.picList != null && activity.itemBean.picList.size() > 0) {
					cover = activity.itemBean.picList.get(0);
				}
				String[] imagePaths = ImagePathResolver.getInstance().resolveImagePath(cover, CachePaths.threadDir,
						activity.imageGridView != null ? activity.imageGridView.getImageViewWidth() : activity.screenWidth);
				String imagePath = "";
				// If no path is resolved for the grid's image width, resolution is tried again at
				// screen width.
				if (!TextUtils.isEmpty(imagePaths[0])) {
					imagePath = imagePaths[0];
				} else {
					imagePaths = ImagePathResolver.getInstance().resolveImagePath(cover, CachePaths.threadDir, activity.screenWidth);
					imagePath = imagePaths[0];
				}
				String shareTitle = "";
				// The title is chosen in order: the post title, then the content with tags and
				// newlines removed, then a default. For example, "<p>Hi</p>\nthere" becomes
				// "Hithere".
				if (!TextUtils.isEmpty(activity.itemBean.title)) {
					shareTitle = activity.itemBean.title;
				} else if (!TextUtils.isEmpty(activity.itemBean.content)) {
					shareTitle = activity.itemBean.content.replaceAll("(<.*?>)|\n", "");
				} else {
					shareTitle = activity.getResources().getString(R.string.share_default_title);
				}
				activity.shareDialog.setChatInfo(shareTitle, activity.itemBean.cover, activity.itemBean.tid + "",
						activity.itemBean.type);
				activity.shareDialog.setShareContent("", shareTitle, imagePath , "");
				activity.shareDialog.setShareLink(activity.itemBean.share_link == null ? "" : activity.itemBean.share_link, "");
				activity.shareDialog.setThreadId(activity.itemBean.tid);
				activity.shareDialog.show();
				break;
			case 1019:
				AppUtils.log("votelist=" + activity.itemBean.voteList.size());
				activity.loadingView.setVisibility(View.GONE);
				activity.refreshListView.setVisibility(View.VISIBLE);
				activity.errorNetView.hide();
				if (activity.commentAdapter == null) {
					activity.commentAdapter = new ThreadMediaCommentAdapter(activity);
					activity.listView.setAdapter(activity.commentAdapter);
				}
				activity.showDetail((String) msg.obj, msg.arg1, msg.arg2);
				break;
			case 1026:
				ResultBean resultBean = (ResultBean) msg.obj;
				// 1026 reports a server refusal. Code "1005" with "forbidden" shows the
				// comment-ban message, and any other description under 1005 is shown as given.
				// Other codes show the send failure with the code appended, for example "(1002)".
				// A null bean shows nothing.
				if (resultBean != null) {
					if (resultBean.resultCode.equals("1005")) {
						if (resultBean.resultDes.equalsIgnoreCase("forbidden")) {
							AppUtils.showToast(activity, activity.getString(R.string.user_frobidden_to_comment));
						} else {
							AppUtils.showToast(activity.activity, resultBean.resultDes);
						}
					} else {
						AppUtils.showToast(activity,
								activity.getString(R.string.sendFail) + "(" + resultBean.resultCode + ")");
					}
				}
				break;
			}
		}
	}
}
