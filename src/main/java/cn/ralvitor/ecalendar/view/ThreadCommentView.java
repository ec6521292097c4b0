/*
 * Shows one topic and its comments in a single list. A divider and a header with the author,
 * title, vote content, reply count and sort toggle become list headers; comments come from
 * commentItems through CommentListAdapter, and a footer holds a loading animation. Creating the
 * view runs initView, which ends in refreshHeader, and refreshHeader fills the header from item
 * and starts a first-page comment load; setUpdateBean repeats this for a new topic. Page loads,
 * posting, comment and topic actions and the follow check each run on a new thread that is handed
 * this view, and a ThreadCommentHandler is built around it. The comment input, send button and
 * bottom widgets belong to the host and must be passed in through bindInputViews before
 * sendComment, prepareReply, getComment or hideKeyboard are used.
 */
package cn.ralvitor.ecalendar.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.CommentBean;
import cn.ralvitor.ecalendar.bean.ItemBean;
import cn.ralvitor.ecalendar.common.ActionSheetDialog;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.BaseEditText;
import cn.ralvitor.ecalendar.common.BaseTextView;
import cn.ralvitor.ecalendar.common.TwoButtonDialog;
import cn.ralvitor.ecalendar.common.MyListView;
import cn.ralvitor.ecalendar.common.TopicUrlTextView;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.manager.ImageShape;
import cn.ralvitor.ecalendar.net.UserApi;
import cn.ralvitor.ecalendar.sync.AccountInfoPrefs;
import cn.ralvitor.ecalendar.sync.RegistAndLoginActivity;
import cn.ralvitor.ecalendar.sync.UserSettings;
import cn.ralvitor.ecalendar.sync.account.SNSTokenManager;
import cn.ralvitor.ecalendar.tools.chat.activity.ChatActivity;
import cn.ralvitor.ecalendar.tools.meili.CommentPopupMenu;
import cn.ralvitor.ecalendar.tools.meili.PersonalInformationActivity;
import cn.ralvitor.ecalendar.tools.meili.VoteListView;
import cn.ralvitor.ecalendar.tools.share.ShareDialog;

import java.util.ArrayList;

/** 
 * 用于显示话题下的所有评论回复信息 
 */
public class ThreadCommentView extends FrameLayout implements View.OnClickListener {

	public MyListView commentList;
	Activity activity;
	private View listRoot;
	private View headerView;
	private View footerView;
	RelativeLayout footerLoading;
	private ImageView footerIcon;
	private AnimationDrawable footerAnimation;
	private RelativeLayout userInfoLayout, avatarArea;
	private BaseTextView timeText, deleteLabel, replyCountText, sortText;
	private BaseTextView nickText, titleText;
	private TopicUrlTextView contentText;
	private ImageView userGroupIcon, levelIcon;
	private ETNetworkImageView avatarImage;
	private LinearLayout topicContainer, contentContainer, bottomBar;
	private BaseTextView hintText;
	BaseEditText commentInput;
	private VoteListView voteListView;

	ShareDialog shareDialog;
	private CommentPopupMenu menuPopup;
	private ActionSheetDialog menuDialog;
	/**
	 * When sortOrder is not 2, a new local comment goes in at index 0, and sendComment numbers it
	 * from the entry at index 0.
	 */
	ArrayList<CommentBean> commentItems = new ArrayList<CommentBean>();
	/**
	 * getComment removes every match of this string from the outgoing text with replaceAll, which
	 * treats it as a regular expression.
	 */
	private String placeholderChar = "\uFFFC";
	private SNSTokenManager tokenManager;
	/**
	 * Set by getUserIcon during initView and copied into each locally built comment; it may remain
	 * null.
	 */
	private String userAvatarUrl;

	public ThreadCommentView(Activity activity, ItemBean bean) {
		super(activity);
		this.activity = activity;
		this.item = bean;
		// item and userSettings must both be set before initView, because getUserIcon and
		// refreshHeader read them.
		userSettings = UserSettings.getInstance(this.activity.getApplicationContext());
		initView();
	}

    public ThreadCommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflated from a layout: the context is the activity, and the topic stays empty until
        // setUpdateBean hands one.
        this.activity = (Activity) context;
        this.item = new ItemBean();
        userSettings = UserSettings.getInstance(context.getApplicationContext());
        initView();
    }

	/**
	 * Each call starts a new ThreadActionThread; unlike loadCommentPage, no in-flight flag limits
	 * how many run at once.
	 */
	void submitThreadAction(int action) {
		ThreadActionThread thread = new ThreadActionThread(this, action);
		thread.start();
	}

	void performCommentAction(int commentType, CommentBean bean, CommentBean replyToBean) {
		CommentActionThread thread = new CommentActionThread(this, bean, commentType, replyToBean);
		thread.start();
	}

	void showCommentMenu(View anchor, CommentBean comment, CommentBean parentComment) {
		// A popup that is still showing is dismissed first, so the popup can be shown again at the
		// new anchor.
		if (this.menuPopup != null && this.menuPopup.isShowing()) {
			this.menuPopup.dismiss();
		}
		// The user owns the comment only when a uid is stored and equals comment.uid; a null uid
		// counts as not the owner.
		boolean owner = false;
		if (this.userSettings.getUid() != null && userSettings.getUid().equals(comment.uid)) {
			owner = true;
		}
		if (this.menuPopup == null) {
			// The popup is built once, with the owner flag of the first comment; later calls
			// change only the reply option and the item listener.
			this.menuPopup = new CommentPopupMenu(anchor, activity, owner);
		}
		this.menuPopup.setShowReply(owner);
		this.menuPopup.setItemClickListener(new CommentOptionListener(this, comment, parentComment));
		this.menuPopup.showAt(anchor);
	}

	/**
	 * isReplying is set while a post is in flight. Every call starts its own post, so no content
	 * is dropped.
	 */
	private void postComment(CommentBean bean, int replyId, String targetUid, int anonymous, final String content) {
		this.isReplying = true;
		PostCommentThread postThread = new PostCommentThread(this, replyId, targetUid, content, anonymous, bean);
		postThread.start();
	}

	void showDeleteDialog(final CommentBean itemBean, final CommentBean replyItem) {
		// Uses the same owner test as showCommentMenu; the action sheet is reused and switched to
		// single-button mode for the user's own comment.
		boolean owner = false;
		if (userSettings.getUid() != null && userSettings.getUid().equals(itemBean.uid)) {
			owner = true;
		}
		if (this.menuDialog == null) {
			this.menuDialog = new ActionSheetDialog(activity);
		}
		this.menuDialog.setSingleButtonMode(owner);
		this.menuDialog.setListener(new CommentOptionDialogListener(this, itemBean, replyItem));
		this.menuDialog.show();
	}

	void setReplyHint(String hint) {
		// sendComment looks for this "@" in the hint to decide whether the text is a reply.
		this.commentInput.setHint("@" + hint);
	}

	private void showDeleteConfirm() {
		TwoButtonDialog deleteDialog = new TwoButtonDialog(activity);
		deleteDialog.setTitle(R.string.notice);
		deleteDialog.setMessage(R.string.action_comment_delete_post_dialog_body);
		deleteDialog.setPositiveButton(R.string.btn_ok, new ActionClickListener(this));
		deleteDialog.setNegativeButton(R.string.cancel, new EmptyClickListener(this));
		deleteDialog.show();
	}

	// Handler事件
	Handler handler = new ThreadCommentHandler(this);

	int pageFlag;

	boolean hasMore = false;
	int pageIndex = 0;
	int pageOffset = 0;

	boolean loadingMore = false;
	int sortOrder = 1;
	boolean isLoading = false;
	
	boolean isFetchingComments = false;

	/**
	 * loadedTime is recorded even when a fetch is already running and the request is dropped. In
	 * that case it can differ from the time the running fetch used.
	 */
	void loadCommentPage(int order, long time) {
		this.loadedTime = time;
		if (!this.isFetchingComments) {
			isFetchingComments = true;
			LoadCommentListThread loadThread = new LoadCommentListThread(this, order, time);
			loadThread.start();
		}
	}

	CommentListAdapter adapter;
	/**
	 * 当前主题对象
	 */
	ItemBean item;
	OnActionListener callbackListener;
	/**
	 * -1 means there is no reply target; sendComment resets it to -1 whenever the hint has no "@".
	 */
	int replyCommentId = -1;
	String replyUid = "";
	String replyNick = "";
	String replyIdText = "";
	boolean isReplying = false;
	UserApi dataLoader;
	private int anonymousMode = 0;
	CommentBean replyTarget;
	int replyNum = 0;
	int totalCount = 0;
	UserSettings userSettings;
	RelativeLayout replyBar;
	BaseTextView replyHintText;
	ProgressBar loadingBar;
	FrameLayout inputContainer;
	ImageButton sendButton;
	Intent launchIntent;
	long loadedTime = 0;

	AdapterView.OnItemClickListener itemClickListener = new CommentItemClickListener(this);

	/**
	 * replyTarget is the comment whose sub-list receives the new reply, and reply is the comment
	 * being answered; the two differ when a sub-comment is answered. commentInput must have been
	 * bound through bindInputViews.
	 */
	final void prepareReply(CommentBean replyTarget, CommentBean reply) {
		commentInput.setFocusable(true);
		commentInput.setFocusableInTouchMode(true);
		commentInput.requestFocus();
		AppUtils.showKeyboard(this.commentInput);
		this.replyTarget = replyTarget;
		this.replyCommentId = reply.comments_id;
		this.replyUid = reply.uid;
		this.replyNick = reply.nick;
		this.replyIdText = "" + reply.comments_id;
		setReplyHint(this.replyNick);
	}

	void refreshTopic(final String url, int flag, int type) {
		// The content area is emptied first, so repeated calls do not stack vote views.
		this.contentContainer.removeAllViews();
		titleText.setText(item.title);
		topicContainer.setVisibility(View.VISIBLE);
		this.voteListView = new VoteListView(activity, item);
		this.contentContainer.addView(voteListView);
	}

	private void refreshHeader() {
		// An anonymous topic shows a blank avatar and gray nick and hides the group, level and
		// delete-label views.
		if (item.is_anonymous == 1) {
			this.avatarImage.setImageResource(R.drawable.person_image_empty);
			this.nickText.setTextColor(getResources().getColor(R.color.font_light_gray));
			this.userGroupIcon.setVisibility(View.GONE);
			this.levelIcon.setVisibility(View.GONE);
			this.deleteLabel.setVisibility(View.GONE);
		} else {
			this.avatarImage.setImageUrl(item.avatar, R.drawable.person_default);
			this.nickText.setTextColor(getResources().getColor(R.color.color_meili_orange));
			// Group 1 shows the group badge in place of the level icon.
			if (item.user_group == 1) {
				userGroupIcon.setVisibility(View.VISIBLE);
				levelIcon.setVisibility(View.GONE);
			} else {
				userGroupIcon.setVisibility(View.GONE);
				levelIcon.setVisibility(View.VISIBLE);
				levelIcon.setImageResource(AppUtils.getLevelIcon(item.user_level));
			}
			this.deleteLabel.setVisibility(View.VISIBLE);
		}
		this.nickText.setText(item.nick);
		// The content view is hidden when content_str is null or empty.
		if (item.content_str != null && item.content_str.size() > 0) {
			this.contentText.setVisibility(View.VISIBLE);
			this.contentText.setText(item.content_str);
		} else {
			this.contentText.setVisibility(View.GONE);
		}
		this.timeText.setText(AppUtils.formatTime(item.create_time));
		replyNum = item.comment;
		setReplyNum(replyNum);
		// The delete label, whose click opens a chat with the author, is hidden for the user's own
		// topic and for anonymous topics. This overrides the visibility set above.
		if (!TextUtils.isEmpty(userSettings.getUid()) && userSettings.getUid().equals(item.uid)) {
			deleteLabel.setVisibility(View.GONE);
		} else {
			if (item.is_anonymous == 1) {
				deleteLabel.setVisibility(View.GONE);
			} else {
				deleteLabel.setVisibility(View.VISIBLE);
			}
		}
		// Every header refresh reloads the first page, with time 0 and the current sort order.
		loadCommentPage(sortOrder, 0);
	}

	final void showReportDialog(final CommentBean itemBean, final CommentBean replyBean) {
		TwoButtonDialog reportDialog = new TwoButtonDialog(activity);
		reportDialog.setTitle(R.string.notice);
		reportDialog.setMessage(R.string.action_comment_report_dialog_body);
		// Confirming hands both comments to DeleteCommentClickListener; cancelling goes to
		// ReportCancelClickListener.
		reportDialog.setPositiveButton(R.string.btn_ok, new DeleteCommentClickListener(this, itemBean, replyBean));
		reportDialog.setNegativeButton(R.string.cancel, new ReportCancelClickListener(this));
		reportDialog.show();
	}

	final void hideKeyboard() {
		InputMethodManager manager = (InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The soft keyboard is hidden only when the input method manager reports that it is
		// active, using the window token of the bound comment input.
		if (manager.isActive()) {
			manager.hideSoftInputFromWindow(this.commentInput.getWindowToken(), 0);
		}
	}

	private void reloadTopic() {
		// Runs when a logged-in user taps the reply bar; CheckFollowThread receives this view.
		new CheckFollowThread(this).start();
	}

	/**
	 * 只进行跳转
	 */
	private void startLogin() {
		Intent intent = new Intent(activity, RegistAndLoginActivity.class);
		activity.startActivity(intent);
	}

	private void getUserIcon() {
		// The stored account logo is used when it is not empty. Otherwise SNSTokenManager is
		// asked, and the code stored as the user name picks the token source. getUserName must
		// then be non-null, and a code outside the five listed leaves userAvatarUrl empty.
		String platform = this.userSettings.getUserName();
		userAvatarUrl = AccountInfoPrefs.getInstance(activity).getUserLogo();
		if (TextUtils.isEmpty(userAvatarUrl)) {
			if (tokenManager == null) {
				this.tokenManager = new SNSTokenManager(activity);
			}
			if (platform.equals("1001")) {
				userAvatarUrl = tokenManager.getUserLogo(SNSTokenManager.EVTERIO);
			} else if (platform.equals("1002")) {
				userAvatarUrl = tokenManager.getUserLogo(SNSTokenManager.QQTOKEN);
			} else if (platform.equals("1003")) {
				userAvatarUrl = tokenManager.getUserLogo(SNSTokenManager.VELDERIO);
			} else if (platform.equals("1004")) {
				userAvatarUrl = tokenManager.getUserLogo(SNSTokenManager.CYVITRA);
			} else if (platform.equals("1005")) {
				userAvatarUrl = tokenManager.getUserLogo(SNSTokenManager.WXTOKEN);
			}
		}
	}

	final void setReplyNum(int replyNum) {
		// Zero or less shows only the label; 5 shows the label, two spaces, then 5.
		if (replyNum > 0) {
			this.replyCountText.setText(this.activity.getString(R.string.items) + "  " + replyNum);
		} else {
			this.replyCountText.setText(this.activity.getString(R.string.items));
		}
	}

	public void initView() {
		listRoot = inflate(activity, R.layout.view_thread_comment, null);
		commentList = (MyListView) listRoot.findViewById(R.id.listView_comments);
		// The item and scroll listeners are already set here, because field initializers run
		// before the constructor body.
		commentList.setOnItemClickListener(itemClickListener);
		commentList.setOnScrollListener(scrollListener);
		headerView = LayoutInflater.from(activity).inflate(R.layout.header_thread_comment, null);
		replyBar = (RelativeLayout) headerView.findViewById(R.id.relativeLayout_reply_bar);
		replyBar.setOnClickListener(this);
		replyHintText = (BaseTextView) headerView.findViewById(R.id.textView_reply_hint);
		timeText = (BaseTextView) headerView.findViewById(R.id.textView_time);
		deleteLabel = (BaseTextView) headerView.findViewById(R.id.textView_delete_label);
		deleteLabel.setOnClickListener(this);
		replyCountText = (BaseTextView) headerView.findViewById(R.id.textView_reply_count);
		sortText = (BaseTextView) headerView.findViewById(R.id.textView_sort);
		sortText.setOnClickListener(this);
		loadingBar = (ProgressBar) headerView.findViewById(R.id.progressBar_loading);
		userInfoLayout = (RelativeLayout) headerView.findViewById(R.id.relativeLayout_user_info);
		avatarArea = (RelativeLayout) headerView.findViewById(R.id.relativeLayout_avatar_area);
		userInfoLayout.setOnClickListener(this);
		titleText = (BaseTextView) headerView.findViewById(R.id.textView_topic_title);
		topicContainer = (LinearLayout) headerView.findViewById(R.id.linearLayout_topic_content);
		contentContainer = (LinearLayout) headerView.findViewById(R.id.linearLayout_vote_common);
		contentText = (TopicUrlTextView) headerView.findViewById(R.id.textView_content);
		contentText.setClickable(true);
		avatarImage = (ETNetworkImageView) headerView.findViewById(R.id.imageView_avatar);
		avatarImage.setOnClickListener(this);
		avatarImage.setDisplayMode(ImageShape.ROUNDED);
		nickText = (BaseTextView) headerView.findViewById(R.id.textView_nick);
		userGroupIcon = (ImageView) headerView.findViewById(R.id.imageView_user_group);
		levelIcon = (ImageView) headerView.findViewById(R.id.imageView_level);
		ImageView divider = new ImageView(activity.getApplicationContext());
		divider.setBackgroundColor(activity.getResources().getColor(R.color.color_divider));
		// The divider is one dp high and spans the list width.
		divider.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, AppUtils.dipToPx(activity.getApplicationContext(), 1)));
		// The divider is added before headerView so that it sits above the topic header; list
		// position 0 is the divider and 1 is the header.
		commentList.addHeaderView(divider);
		commentList.addHeaderView(headerView);
		adapter = new CommentListAdapter(this);
		// Both headers are added before setAdapter, which older ListView versions require.
		commentList.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		footerView = LayoutInflater.from(activity).inflate(R.layout.list_comment_send_animation, null);
		footerLoading = (RelativeLayout) footerView.findViewById(R.id.relativeLayout_animation);
		footerIcon = (ImageView) footerView.findViewById(R.id.imageView_footer);
		// The footer image's drawable must be an AnimationDrawable, or this cast throws. The
		// animation starts now while the footer stays hidden.
		footerAnimation = (AnimationDrawable) footerIcon.getDrawable();
		footerAnimation.start();
		footerLoading.setVisibility(View.GONE);
		// Passing false makes the footer unselectable as a list item; its data object is null.
		commentList.addFooterView(footerView, null, false);
		updateSortButton();
		addView(listRoot);
		getUserIcon();
		// refreshHeader comes last because it needs every header view found above and it starts
		// the first comment load.
		refreshHeader();
	}

	/**
	 * Must be called before any method that touches commentInput, because the input widgets are
	 * owned by the host.
	 */
	public void bindInputViews(LinearLayout bottomView, BaseEditText editText, BaseTextView
			textView, FrameLayout inputView, ImageButton button, Intent intent) {
		bottomBar = bottomView;
		commentInput = editText;
		hintText = textView;
		inputContainer = inputView;
		sendButton = button;
		launchIntent = intent;
	}

	public void sendComment(BaseEditText editText) {
		// Without a stored uid the login screen opens and nothing is posted; empty text only shows
		// a toast.
		if (TextUtils.isEmpty(userSettings.getUid())) {
			startLogin();
		} else {
			if (!TextUtils.isEmpty(editText.getText().toString())) {
				// 解析@信息
				if (!editText.getHint().toString().contains("@")) {
					this.replyCommentId = -1;
					this.replyTarget = null;
					if (!TextUtils.isEmpty(item.uid)) {
						replyUid = item.uid;
					}
				}
				// 开始发布评论
				final CommentBean info = new CommentBean();
				info.uid = userSettings.getUid();
				info.content = editText.getText().toString();
				info.content_cs = AppUtils.buildEmojiText(activity, info.content, 0.82f);
				AccountInfoPrefs accountInfo = AccountInfoPrefs.getInstance(activity);
				if (this.anonymousMode == 1) {
					info.nick = activity.getString(R.string.tools_anonymous);
				} else {
					info.nick = accountInfo.getUserNick();
				}
				info.create_timeStr = AppUtils.formatTime(System.currentTimeMillis());
				// The local id and floor are set one above the newest comment; an id of 41 on
				// floor 7 gives 42 and 8. With no comments, only floor is set to 1.
				if (this.commentItems != null && this.commentItems.size() > 0) {
					info.comments_id = this.commentItems.get(0).comments_id + 1;
					info.floor = this.commentItems.get(0).floor + 1;
				} else {
					info.floor = 1;
				}
				info.avatar = userAvatarUrl;
				if (this.replyCommentId != -1) {
					info.reply2comments_id = this.replyCommentId;
					info.reply2comments_nick = this.replyNick;
					// The answered nick is shown only when the answered comment is not replyTarget
					// itself, that is, when a sub-comment is answered; a direct reply passes an
					// empty nick.
					if (this.replyTarget != null && this.replyTarget.comments_id != info.reply2comments_id) {
						info.content_str = AppUtils.buildReplyContent(activity, info.content_cs, info.nick, info.uid, info
								.reply2comments_nick);
					} else {
						info.content_str = AppUtils.buildReplyContent(activity, info.content_cs, info.nick, info.uid, "");
					}
				}
				// A reply goes into the target's sub-list and raises its count. A top-level
				// comment is inserted locally only when sortOrder is not 2, though replyNum rises
				// in both cases.
				if (this.replyTarget != null) {
					this.replyTarget.subCommentList.add(info);
					this.replyTarget.replyToCommentsCount += 1;
				} else if (this.sortOrder != 2) {
					this.commentItems.add(0, info);
				}
					replyNum++;
				AppUtils.log("replyNum=" + replyNum);
					setReplyNum(replyNum);
				if (this.adapter != null) {
					this.adapter.setComments(this.commentItems);
					this.adapter.notifyDataSetChanged();
				}


				// After a top-level post, outside sort mode 2, the list selects position 1, the
				// topic header, once there are two or more comments, and position 0 otherwise.
				if (this.replyTarget == null) {
					if (this.sortOrder != 2) {
						if (this.commentItems.size() > 1) {
							commentList.setSelection(1);
						} else {
							commentList.setSelection(0);
						}
					}
				}

				hideKeyboard();
				// 具体发送评论到服务器
				postComment(info, replyCommentId, replyUid, anonymousMode, getComment());
				editText.setText("");
			} else {
				// 如果没发表任何内容
				AppUtils.showToast(activity, activity.getString(R.string.text_empty));
			}
		}
	}

	public String getComment() {
		// The text is trimmed before the placeholder is removed, so any spaces around a removed
		// placeholder remain.
		String result = this.commentInput.getText().toString().trim().replaceAll(placeholderChar, "");
		return result;
	}


	private void updateSortButton() {
		// Uses the same labels, colors and icons as the sort branch of onClick; it runs once in
		// initView to match the starting sortOrder.
		if (this.sortOrder == 2) {
			this.sortText.setTextColor(activity.getResources().getColor(R.color.color_meili_hot));
			this.sortText.setText(activity.getString(R.string.meili_sort_hot));
			this.sortText.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(R.drawable
					.icon_meili_hot), null, null, null);
		} else {
			this.sortText.setTextColor(activity.getResources().getColor(R.color.color_meili_deep_green));
			this.sortText.setText(activity.getString(R.string.meili_sort_new));
			this.sortText.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(R.drawable
					.icon_meili_new), null, null, null);
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.relativeLayout_user_info:
			case R.id.imageView_avatar:
				// The profile of an anonymous author cannot be opened from the header.
				if (item.is_anonymous == 1) {
					break;
				}
				Intent intent = new Intent(activity, PersonalInformationActivity.class);
				intent.putExtra("targetUid", item.uid);
				intent.putExtra("target_nick",item.nick);
				intent.putExtra("target_avatar",item.avatar);
				intent.putExtra("target_is_follow",item.is_follow);
				activity.startActivity(intent);
				break;
			case R.id.relativeLayout_reply_bar:
				if (TextUtils.isEmpty(userSettings.getUid())) {
					startLogin();
				} else {
					reloadTopic();
				}
				break;
			case R.id.textView_sort:
				// The toggle switches between 1 and 2 and reloads from time 0; the reload is
				// skipped while isFetchingComments is true.
				if (sortOrder == 1) {
					sortOrder = 2;
					sortText.setTextColor(getResources().getColor(R.color.color_meili_hot));
					sortText.setText(activity.getString(R.string.meili_sort_hot));
					sortText.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(R.drawable.icon_meili_hot), null, null, null);
					loadCommentPage(sortOrder, 0);
				} else {
					sortOrder = 1;
					sortText.setTextColor(getResources().getColor(R.color.color_meili_deep_green));
					sortText.setText(activity.getString(R.string.meili_sort_new));
					sortText.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(R
							.drawable.icon_meili_new), null, null, null);
					loadCommentPage(sortOrder, 0);
				}
				break;
			case R.id.textView_delete_label:
				if (TextUtils.isEmpty(userSettings.getUid())) {
					startLogin();
				} else {
					int maxRelationShip = AppUtils.getUserLevel(activity);
					// When debugEnabled is set and the level is 1 or less, a toast is shown in
					// place of a chat with the author's hx_id.
					if (ApplicationManager.debugEnabled && maxRelationShip <= 1) {
						AppUtils.showToast((Context) activity, R.string.info_4_post_is_not_your_follower);
					} else {
						Intent delIntent = new Intent(activity, ChatActivity.class);
						delIntent.putExtra("userId", item.hx_id);
						delIntent.putExtra("nick", item.nick);
						activity.startActivity(delIntent);
					}
				}
				break;
			case R.id.textView_delete:
				showDeleteConfirm();
				break;
		}
	}

	public void setOnCallBackListener(OnActionListener oCallbackListener) {
		this.callbackListener = oCallbackListener;
	}

	public void setUpdateBean(ItemBean item) {
		// Replaces the topic and redraws the header, which also starts a first-page comment load.
		this.item = item;
		refreshHeader();
	}

	AbsListView.OnScrollListener scrollListener = new CommentScrollListener(this);

}
