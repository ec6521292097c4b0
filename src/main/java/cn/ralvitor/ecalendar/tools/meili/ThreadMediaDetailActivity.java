/*
 * Shows one forum thread in full and lets the user act on it: like, share, follow, message the
 * author, comment, and save it to the notebook. onCreate runs in a fixed order: readIntentExtras
 * builds itemBean from the JSON extra, the account settings and avatar are loaded, initViews
 * builds the list header and the input bar, bindItem fills them, and recordStatistic counts the
 * visit. Detail, comments, likes and comment posting each run on their own thread object, which is
 * given this activity and works on its package-private fields. Rendering of photos, audio, video
 * and votes goes through handler messages. Comments are sent optimistically: the list and the
 * count change before the post thread starts.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.Html;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.KeyEvent;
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
import android.widget.Toast;

import cn.ralvitor.ecalendar.CalendarHomeFragment;
import cn.ralvitor.ecalendar.ECalendar;
import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.WebViewActivity;
import cn.ralvitor.ecalendar.bean.CommentBean;
import cn.ralvitor.ecalendar.bean.EcalendarTableNoteBook;
import cn.ralvitor.ecalendar.bean.ItemBean;
import cn.ralvitor.ecalendar.bean.NoteBookMediaBean;
import cn.ralvitor.ecalendar.bean.StatisticBean;
import cn.ralvitor.ecalendar.common.ActionSheetDialog;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.BaseButton;
import cn.ralvitor.ecalendar.common.BaseEditText;
import cn.ralvitor.ecalendar.common.BaseTextView;
import cn.ralvitor.ecalendar.common.CachePaths;
import cn.ralvitor.ecalendar.common.TwoButtonDialog;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.EcalendarPrefs;
import cn.ralvitor.ecalendar.common.LoginPromptDialog;
import cn.ralvitor.ecalendar.common.MyListView;
import cn.ralvitor.ecalendar.common.TopicUrlTextView;
import cn.ralvitor.ecalendar.manager.ApiClient;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.manager.CalendarDatabase;
import cn.ralvitor.ecalendar.manager.DownloadUtil;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.manager.ImageShape;
import cn.ralvitor.ecalendar.manager.ResultCallback;
import cn.ralvitor.ecalendar.net.UserApi;
import cn.ralvitor.ecalendar.sync.AccountInfoPrefs;
import cn.ralvitor.ecalendar.sync.SynService;
import cn.ralvitor.ecalendar.sync.UserSettings;
import cn.ralvitor.ecalendar.sync.account.SNSTokenManager;
import cn.ralvitor.ecalendar.tools.chat.activity.ChatActivity;
import cn.ralvitor.ecalendar.tools.emoticon.EmoticonLookup;
import cn.ralvitor.ecalendar.tools.emoticon.EmoticonPagerView;
import cn.ralvitor.ecalendar.tools.emoticon.EmoticonSpan;
import cn.ralvitor.ecalendar.tools.emoticon.OnEmoticonClickListener;
import cn.ralvitor.ecalendar.tools.notebook.ImagePathResolver;
import cn.ralvitor.ecalendar.tools.notebook.NoteBookActivity;
import cn.ralvitor.ecalendar.tools.notebook.AudioPlayerFragment2;
import cn.ralvitor.ecalendar.tools.pull.PullToRefreshListView;
import cn.ralvitor.ecalendar.tools.share.ShareDialog;
import cn.ralvitor.ecalendar.tools.task.util.ResizeLayout;
import cn.ralvitor.ecalendar.tools.video.VideoPlayerLayout;
import cn.ralvitor.ecalendar.view.ErrorNetView;
import cn.ralvitor.ecalendar.view.LoadingView;
import cn.ralvitor.ecalendar.view.MorePopupWindow;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;
import java.util.Timer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThreadMediaDetailActivity extends EFragmentActivity
		implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, View.OnClickListener {

	/**
	 * Message codes handled by the handler. The two reward codes are sent from the like button
	 * just before the matching network request starts, so the icon changes at once.
	 */
	private static final int UNREWARD_SUCEESED = 1003;
	private static final int REWARD_SUCEESED = 1005;
	/**
	 * The four SHOW_ codes are picked in bindItem from itemBean.type. For photo and vote, arg1 and
	 * arg2 carry the cover width and height and obj carries the raw attachment JSON. For audio and
	 * video, obj carries only the extracted URL.
	 */
	private static final int SHOW_PHOTO = 1015;
	private static final int SHOW_AUDIO = 1016;
	private static final int SHOW_VIDEO = 1017;
	private static final int SHOW_DETAIL = 1019;
	/**
	 * Sent after playAudio prepares the player and again when playback completes.
	 */
	private static final int AUDIO_PROGRESS_SHOW = 1023;
	/** 分享 */
	private static final int CONTENT_SHARE = 1024;
	/** 显示表情面板 */
	private static final int ADD_EMOTICON = 1027;

	TopicUrlTextView topicUrlText;
	ImageView groupBadge;
	ImageView levelIcon;
	FrameLayout imageContainer;
	/**
	 * 用户头像
	 */
	ETNetworkImageView avatarView;
	LinearLayout bottomBar;
	private LinearLayout likeLayout;
	private LinearLayout shareLayout;
	private LinearLayout commentLayout;
	LinearLayout webContainer;
	RTextWebView contentWebView;
	private ImageView favoriteIcon;
	private BaseTextView likeCountText;
	private BaseTextView shareCountText;
	private BaseTextView commentCountText;
	private BaseTextView commentLabelText;
	private BaseTextView sortToggleText;
	private BaseButton backButton;
	/**
	 * 跳转文章链接文本控件
	 */
	BaseTextView linkText;
	private BaseTextView sendText;
	private BaseTextView tagText;
	BaseEditText commentEdit;
	private BaseButton moreButton;
	private FragmentManager fragmentManager;
	MultiImageLayout imageGridView;
	/**
	 * Pixel width of the display, read in onCreate before initViews. It sizes the video boxes and
	 * is passed to the image path resolver.
	 */
	int screenWidth;
	private MorePopupWindow morePopup;
	/**
	 * Pixel offsets built from 40 dp and 100 dp. With a density of 2 they are 80 and 200, so the
	 * more-popup gets a vertical factor of 240 for web content and 160 otherwise.
	 */
	private float smallPopupOffset;
	private float largePopupOffset;
	ShareDialog shareDialog;
	/**
	 * Created only once, in readIntentExtras, and carries the "position" extra. It goes back with
	 * RESULT_OK on exit only when isDataChanged is set.
	 */
	Intent resultIntent;
	LoadingView loadingView;
	ErrorNetView errorNetView;
	LinearLayout headerLayout;
	private EmoticonPagerView emojiPanel;
	FrameLayout emojiContainer;
	ImageButton emojiToggleButton;
	private LinearLayout detailLayout;
	private LinearLayout detailContainer;
	ProgressBar progressBar;
	UserApi cacheHelper;
	RelativeLayout authorLayout;
	ItemBean itemBean;
	/**
	 * Comment whose subCommentList receives the next reply. It is null for a top-level comment.
	 */
	CommentBean replyComment;
	/**自己的个人信息配置类*/
	UserSettings accountManager;
	private String avatarUrl;
	private SNSTokenManager snsTokenManager;
	BaseTextView authorText;
	BaseTextView followText;
	private BaseTextView tagsText;
	BaseTextView createTimeText;
	BaseTextView cityText;
	BaseTextView titleText;
	private BaseTextView detailTitleText;
	private VoteListView detailView;
	private EcalendarPrefs prefs;
	private String[] hintTexts;
	MediaPlayer mediaPlayer;
	private Timer progressTimer;
	private CommentPopupMenu commentPopup;
	private ActionSheetDialog commentDialog;
	private ResizeLayout resizeLayout;
	Activity activity;
	PullToRefreshListView refreshListView;
	MyListView listView;
	ThreadMediaCommentAdapter commentAdapter;
	private View headerView;
	private View footerView;
	RelativeLayout footerLayout;
	private ImageView footerSpinner;
	private AnimationDrawable spinnerAnimation;
	private RelativeLayout coverContainer;
	private ETNetworkImageView coverImage;
	private ImageView playIcon;
	private LinearLayout videoLayout;
	/** 图片列表布局 */
	LinearLayout imageListLayout;
	private RelativeLayout userLayout;
	RelativeLayout contentLayout;
	BaseTextView nickText;
	/**
	 * Newest first when sortType is 1. A locally sent comment is inserted at index 0, and its id
	 * and floor come from element 0.
	 */
	ArrayList<CommentBean> comments = new ArrayList<CommentBean>();
	/** 图片占位符 */
	private String placeholderChar = "\ufffc";
	/**
	 * Raw thread JSON from the "beanToString" extra. When it is empty, bindItem requests the
	 * detail for non-rich types but sends no render message and starts no comment load.
	 */
	String beanJson = "";
	private String threadTitle = "";
	private String threadIdText = "";
	private int cardId = 0;
	private boolean isFromIndex = false;
	/** 回复评论的id */
	int replyCommentId = -1;
	String replyUid = "";
	private int isAnonymous = 0;
	boolean isRefreshing = false;
	String contentText = "";
	/**
	 * Paging cursor of the comment load in progress. It is written only by requestComments when a
	 * load actually starts.
	 */
	long timeStamp = 0L;
	boolean requesting = false;
	int firstVisible = 0;
	int lastVisible = 0;
	boolean hasMoreComments = false;
	/** 排序 */
	int sortType = 1;
	/** 是否已经赞过 */
	boolean isFavorite = false;
	private boolean isPaused = false;
	/**
	 * Set by a RESULT_OK reply to request code 0. It makes the back paths return RESULT_OK with
	 * resultIntent.
	 */
	boolean isDataChanged = false;
	boolean notebookSaved = false;
	/**
	 * 是否正在加载数据
	 */
	boolean isRequesting = false;
	String replyNick = "";
	String replyIdText = "";
	/**正在发布评论*/
	boolean isSendingComment = false;
	/**
	 * Created on demand by toggleNotebookFragment. It is set back to null when its audio fails to
	 * load, so the next call builds a new one.
	 */
	AudioPlayerFragment2 notebookFragment = null;
	/** 视频播放的布局 */
	private VideoPlayerLayout videoPlayer = null;
	ArrayList<String> imageUrls = new ArrayList<String>();
	/** 评论总数 */
	int commentCount = 0;
	int clickedPosition = 0;
	private int zanCount = 0;
	private boolean isFromReply = false;
	private boolean isUseGesture = false;
	/** 图片列表点击监听 */
	LargeMultiImageItemClickListener imageClickListener = new ThreadMediaImageClickListener(this);
	/**
	 * 评论列表点击监听事件
	 */
	AdapterView.OnItemClickListener itemClickListener = new CommentItemClickListener(this);
	/**
	 * 滚动监听事件
	 */
	AbsListView.OnScrollListener scrollListener = new MediaScrollListener(this);
	/**
	 * Handles the message codes above, including SHOW_*, AUDIO_PROGRESS_SHOW, CONTENT_SHARE and
	 * ADD_EMOTICON.
	 */
	Handler handler = new MediaDetailHandler(this);
	/**
	 * 是否正在播放音频的标记
	 */
	public boolean isPlayingAudio = false;
	/**
	 *本地路径
	 */
	private String playUrl = "";
	/**
	 * 音频文件下载监听回调
	 */
	ResultCallback audioCallback = new MediaDetailCallback(this);
	/**
	 * 点击表情的点击监听事件
	 */
	OnEmoticonClickListener emojiListener = new ThreadMediaExpClickListener(this);
	/**
	 * Registered in initViews once for each of four intent filters, and unregistered once in
	 * onDestroy.
	 */
	BroadcastReceiver receiver = new ThreadMediaBroadcastReceiver(this);

	/**
	 * Only one comment fetch runs at a time. While isRequesting is set, a call is dropped and leaves
	 * timeStamp (the running page's cursor) alone. Callers pass 0 on first bind and after a sort change.
	 */
	void requestComments(int sort, long timeStamp) {
		// A call made while a load is running changes neither the cursor nor the sort. A sort
		// change during a load is also blocked in onClick.
		if (!isRequesting) {
			this.timeStamp = timeStamp;
			isRequesting = true;
			new CommentListLoadThread(this, sort, timeStamp).start();
		}
	}

	void requestCommentOperation(int type, CommentBean bean, CommentBean parent) {
		// The action type is chosen by the caller. The task gets both the comment and its parent
		// so a sub-comment can be found in its thread.
		new CommentActionTask(this, bean, type, parent).start();
	}

	void showCommentMenu(View v, CommentBean bean, CommentBean parent) {
		// Only one popup is visible at a time: a popup already showing is closed first.
		if (commentPopup != null && commentPopup.isShowing()) {
			commentPopup.dismiss();
		}
		String uid = accountManager.getUid();
		// A null uid, meaning no account, never counts as the comment's author.
		boolean isMine = uid != null && uid.equals(bean.uid);
		// The popup is built once, with the ownership flag of the first call. Later calls refresh
		// only the reply item through setShowReply and swap in a new listener for this comment.
		if (commentPopup == null) {
			commentPopup = new CommentPopupMenu(v, this, isMine);
		}
		commentPopup.setShowReply(isMine);
		commentPopup.setItemClickListener(new CommentMenuListener(this, bean, parent));
		commentPopup.showAt(v);
	}

	/**
	 * isSendingComment is set while a send runs. The caller has already added the
	 * comment locally by then.
	 */
	private void sendComment(CommentBean bean, int replyId, String replyUid, int isAnonymous, String commentText) {
		isSendingComment = true;
		CommentPostThread thread = new CommentPostThread(this, replyId, replyUid, commentText, isAnonymous, bean);
		thread.start();
	}

	void showCommentDialog(CommentBean bean, CommentBean parent) {
		String uid = accountManager.getUid();
		boolean isMine = uid != null && uid.equals(bean.uid);
		// The sheet is reused across calls. Single-button mode is chosen per comment by whether
		// the signed-in user wrote it.
		if (commentDialog == null) {
			commentDialog = new ActionSheetDialog(this);
		}

		commentDialog.setSingleButtonMode(isMine);
		commentDialog.setListener(new CommentMenuClickListener(this, bean, parent));
		commentDialog.show();
	}

	/**
	 * Used for vote threads. The plain title is hidden because detailTitleText shows
	 * itemBean.title instead.
	 */
	void showDetail(String contentString, int coverWidth, int coverHeight) {
		titleText.setVisibility(View.GONE);

		renderContent(contentString, coverWidth, coverHeight);
		// The container is cleared before a new VoteListView is added, so a second call replaces
		// the vote view instead of stacking another one.
		detailContainer.removeAllViews();
		detailTitleText.setText(itemBean.title);
		detailLayout.setVisibility(View.VISIBLE);
		detailView = new VoteListView(activity, itemBean);
		detailContainer.addView(detailView);
	}

	void updateFavoriteIcon(boolean isFavorite) {
		// Keeps the flag in step with the icon. The like click reads this flag to choose between
		// reward and unreward.
		this.isFavorite = isFavorite;
		if (isFavorite) {
			favoriteIcon.setImageResource(R.drawable.ic_her_zan_sel);
		} else {
			favoriteIcon.setImageResource(R.drawable.ic_her_zan);
		}
	}

	/**
	 * 赞操作
	 * @param likeType
	 */
	void requestLike(int likeType) {
		// Starts a ReportThreadTask with the given type. Any UI update comes from that task.
		ReportThreadTask thread = new ReportThreadTask(this, likeType);
		thread.start();
	}

	/**
	 * Starts a reply to a comment. The reply is stored under bean, while the id, uid and nick come
	 * from parent. When bean is a sub-comment these differ, and the send path then names the user
	 * being answered.
	 */
	final void replyTo(CommentBean bean, CommentBean parent) {

		// 请求焦点并弹出软键盘
		commentEdit.setFocusable(true);
		commentEdit.setFocusableInTouchMode(true);
		commentEdit.requestFocus();
		AppUtils.showKeyboard(commentEdit);
		// 回复评论
		this.replyComment = bean;
		replyCommentId = parent.comments_id;
		replyUid = parent.uid;
		replyNick = parent.nick;
		// The same id is also kept as text for code that needs it as a string.
		replyIdText = "" + parent.comments_id;
		// 设置输入框hint
		setReplyHint(replyNick);
	}

	/**
	 * Plays a notebook audio note inside the video area. The fragment is added on the first call
	 * and reused while its loads succeed.
	 */
	private void toggleNotebookFragment(String notePath) {
		if (notebookFragment == null) {
			notebookFragment = new AudioPlayerFragment2();
			notebookFragment.setListener(new ThreadMediaNoteCallback(this));
			fragmentManager = getSupportFragmentManager();

			FragmentTransaction transaction = fragmentManager.beginTransaction();
			videoLayout.setVisibility(View.VISIBLE);
			transaction.add(R.id.layout_video, notebookFragment);
			// commitAllowingStateLoss lets the add go through even after the activity has saved
			// its state.
			transaction.commitAllowingStateLoss();
		}
		// On success the player is driven from a runnable 100 ms later. On failure the fragment is
		// removed and the field set to null, so the next call starts over. This branch reuses
		// fragmentManager, which was set when the fragment was created.
		boolean validate = notebookFragment.loadAudio(notePath);
		if (validate)
			handler.postDelayed(new ThreadMediaRunnable(this), 100L);
		else {
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			transaction.remove(notebookFragment);
			transaction.commitAllowingStateLoss();
			notebookFragment = null;
		}
	}

	/**
	 * Expects a JSON object such as {"imgs":[...],"audio":"..."}. Either key may be missing.
	 * Malformed JSON is only logged, after the image list has already been cleared.
	 */
	final void renderContent(String pictexts, int porW, int porH) {
		// pictexts存入key为imgs的图片url数组字符串
		AppUtils.log("pcitexts=" + pictexts);
		imageListLayout.removeAllViews();
		try {
			// A new grid is built on every call. The removeAllViews above drops the previous one.
			imageGridView = new MultiImageLayout(this);
			imageGridView.setOnImageItemClickListener(imageClickListener);
			if (!TextUtils.isEmpty(pictexts)) {
				JSONObject attachmentJson = new JSONObject(pictexts);
				if (attachmentJson.has("imgs")) {
					JSONArray jsonArray = attachmentJson.getJSONArray("imgs");
					// imageUrls is cleared before filling, so it holds exactly the URLs of the
					// latest attachment.
					if (imageUrls == null)
						imageUrls = new ArrayList<String>();
					else
						imageUrls.clear();
					for (int i = 0; i < jsonArray.length(); i++) {
						String url = jsonArray.get(i).toString();
						imageUrls.add(url);
					}
					// The single-image container is shown only for exactly one image. With
					// {"imgs":["a","b"]} two URLs are added and the container's visibility is left
					// as it was.
					if (imageUrls.size() == 1)
						imageContainer.setVisibility(View.VISIBLE);
					imageGridView.setData(imageUrls);
					imageListLayout.addView(imageGridView);
				}
				//如果有音频的话，则将音频的数据放入Handle中处理
				if (attachmentJson.has("audio")) {
					Message msg = handler.obtainMessage();
					msg.what = SHOW_AUDIO;
					msg.obj = attachmentJson.getString("audio");
					handler.sendMessage(msg);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			AppUtils.log("JSONException=" + e.getMessage());
		}
	}

	/**
	 * 读取intent传递过来的数据
	 */
	private void readIntentExtras() {
		//是否匿名
		isAnonymous = getIntent().getIntExtra("is_anonymous", 0);
		//帖子的json
		beanJson = getIntent().getStringExtra("beanToString");
		//帖子id
		threadIdText = getIntent().getStringExtra("id");
		threadTitle = getIntent().getStringExtra("title");
		cardId = getIntent().getIntExtra("cardId", cardId);
		//是否来自首页
		isFromIndex = getIntent().getBooleanExtra("isFromIndex", false);
		isFromReply = getIntent().getBooleanExtra("isFromReply", false);
		AppUtils.log("Thread Detail +beanToString" + beanJson);
		itemBean = new ItemBean();
		// jsonToBean fills itemBean from the extra JSON, which may be empty when only an id is
		// passed.
		itemBean.jsonToBean(beanJson);

		// A non-empty "id" extra overrides the tid from the JSON. It must be numeric, because
		// Integer.valueOf throws otherwise.
		if (!TextUtils.isEmpty(threadIdText))
			itemBean.tid = Integer.valueOf(threadIdText);
		// contentText is kept for saveToNotebook, where it becomes the note title and the source
		// of its images.
		contentText = itemBean.content;
		int position = getIntent().getIntExtra("position", -1);
		// The list position is recorded only when the result intent is first created.
		if (resultIntent == null) {
			resultIntent = new Intent();
			resultIntent.putExtra("position", position);
		}
	}

	/**
	 * 设置赞的数量
	 * @param likeCount
	 */
	void setLikeCount(int likeCount) {
		// Zero or a negative count shows the word label instead of a number.
		if (likeCount > 0) {
			likeCountText.setText(likeCount + "");
		} else {
			likeCountText.setText(getString(R.string.str_like));
		}
	}

	/**
	 * 删除评论
	 * @param bean
	 */
	final void confirmDelete(CommentBean bean, final CommentBean parent) {
		final TwoButtonDialog confirmDialog = new TwoButtonDialog(this);
		confirmDialog.setTitle(R.string.notice);
		confirmDialog.setMessage(R.string.action_comment_delete_post_dialog_body);
		// The confirm listener gets both the comment and its parent, so the delete can find a
		// sub-comment.
		confirmDialog.setPositiveButton(R.string.btn_ok, new ThreadMediaCommentClickListener(this, bean, parent));
		confirmDialog.setNegativeButton(R.string.btn_cancel, new ThreadMediaNoopClickListener(this));

		confirmDialog.show();
	}

	/**
	 * 显示视频播放
	 * @param videoUrl
	 */
	void showVideo(String videoUrl) {
		// Sizes the cover to the screen width minus 20 dp at 16:9. The live player gets the full
		// width. With screenWidth 1080 and density 3, the cover is 1020 by 573 (1020*9/16 rounded
		// down) and the player is 1080 by 607.
		videoLayout.setVisibility(View.VISIBLE);
		//视频封面布局显示
		coverContainer.setVisibility(View.VISIBLE);
		coverImage.setImageUrl(itemBean.cover, -1);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) coverImage.getLayoutParams();
		params.width = screenWidth - AppUtils.dipToPx(getApplicationContext(), 20.0F);
		params.height = (screenWidth - AppUtils.dipToPx(getApplicationContext(), 20.0F)) * 9 / 16;
		coverImage.setLayoutParams(params);
		ApiClient.getInstance(getApplicationContext());
		// Off Wi-Fi the cover stays visible, a toast is shown, and no player is created.
		if (ApiClient.isWifi(getApplicationContext())) {
			coverContainer.setVisibility(View.GONE);
			// 创建播放器
			if (videoPlayer == null) {
				videoPlayer = new VideoPlayerLayout(this, videoUrl, itemBean.cover, false);
				RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) videoLayout.getLayoutParams();
				p.width = screenWidth - AppUtils.dipToPx(getApplicationContext(), 0.0F);
				p.height = (screenWidth - AppUtils.dipToPx(getApplicationContext(), 0.0F)) * 9 / 16;
				videoLayout.setLayoutParams(p);
				videoLayout.addView(videoPlayer);
			}
		} else {
			AppUtils.showToast(getApplicationContext(), R.string.toast_video_wifi_only);
		}
	}

	//记录统计功能
	private void recordStatistic() {
		// Visit counters are kept in a shared map keyed by thread id. The first visit stores a new
		// bean with both counts at 1 and type 2. Each later visit adds 1 to the same bean.
		if (!myApplicationManager.getStatisticMap().containsKey(itemBean.tid)) {
			StatisticBean bean = new StatisticBean();
			bean.thread_id = itemBean.tid;
			bean.view_num = 1;
			bean.click_num = 1;
			bean.type = 2;
			myApplicationManager.getStatisticMap().put(itemBean.tid, bean);
		} else {
			StatisticBean bean = (StatisticBean) myApplicationManager.getStatisticMap().get(itemBean.tid);
			bean.view_num += 1;
			bean.click_num += 1;
		}
	}

	/**
	 * 设置评论数量
	 * @param replyNum
	 */
	void setReplyCount(int replyNum) {
		// For replyNum 5 the counter shows "5" and the section label shows the label text, two
		// spaces, then 5. Zero or less shows the zero labels.
		if (replyNum > 0) {
			commentCountText.setText(replyNum + "");
			commentLabelText.setText(getString(R.string.label_comments) + "  " + replyNum);
		} else {
			commentCountText.setText(getString(R.string.label_comment_count_zero));
			commentLabelText.setText(getString(R.string.label_comments));
		}
	}

	/**
	 * A hint with "@" is how the send path and onKeyDown tell that a reply is pending.
	 */
	void setReplyHint(String replyNick) {
		commentEdit.setHint("@" + replyNick);
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		// Needs activity to be set first, because the web view and the sort button use it.
		resizeLayout = (ResizeLayout) findViewById(R.id.resize_layout);
		refreshListView = (PullToRefreshListView) findViewById(R.id.comment_list);
		refreshListView.setDisableScrollingWhileRefreshing(false);
		refreshListView.setOnRefreshListener(new MediaDetailPullListener(this));

		// Item clicks and scroll events are taken from the inner list, not from the
		// pull-to-refresh wrapper.
		listView = (MyListView) refreshListView.getRefreshableView();
		listView.setOnItemClickListener(itemClickListener);
		listView.setOnScrollListener(scrollListener);

		backButton = (BaseButton) findViewById(R.id.btn_back);
		backButton.setOnClickListener(this);

		tagText = (BaseTextView) findViewById(R.id.tv_headerTitle);

		// 列表头部控件
		headerView = getLayoutInflater().inflate(R.layout.thread_media_header, null);

		linkText = (BaseTextView) headerView.findViewById(R.id.txt_link);
		linkText.setOnClickListener(this);

		tagsText = (BaseTextView) headerView.findViewById(R.id.txt_tags);
		tagsText.setOnClickListener(this);
		titleText = (BaseTextView) headerView.findViewById(R.id.title);
		authorLayout = (RelativeLayout) headerView.findViewById(R.id.authorLayout);
		authorText = (BaseTextView) headerView.findViewById(R.id.author);
		createTimeText = (BaseTextView) headerView.findViewById(R.id.createTime);
		cityText = (BaseTextView) headerView.findViewById(R.id.city);

		followText = (BaseTextView) headerView.findViewById(R.id.btn_follow);
		followText.setOnClickListener(this);

		likeLayout = (LinearLayout) headerView.findViewById(R.id.layout_like);
		likeLayout.setOnClickListener(this);
		likeCountText = (BaseTextView) headerView.findViewById(R.id.likeCount);
		favoriteIcon = (ImageView) headerView.findViewById(R.id.icon_favorite);

		shareLayout = (LinearLayout) headerView.findViewById(R.id.layout_share);
		shareLayout.setOnClickListener(this);
		shareCountText = (BaseTextView) headerView.findViewById(R.id.shareCount);

		commentLayout = (LinearLayout) headerView.findViewById(R.id.layout_comment);
		commentLayout.setOnClickListener(this);
		commentCountText = (BaseTextView) headerView.findViewById(R.id.commentCount);

		commentLabelText = (BaseTextView) headerView.findViewById(R.id.tv_share);
		sortToggleText = (BaseTextView) headerView.findViewById(R.id.tv_switch);
		sortToggleText.setOnClickListener(this);

		progressBar = (ProgressBar) headerView.findViewById(R.id.progressbar);

		userLayout = (RelativeLayout) headerView.findViewById(R.id.userLayout);

		loadingView = (LoadingView) findViewById(R.id.loadingView);
		loadingView.setVisibility(View.VISIBLE);

		errorNetView = (ErrorNetView) findViewById(R.id.errorView_net);
		errorNetView.hide();
		errorNetView.setMessage(getResources().getString(R.string.str_error_network));
		// The retry button on the network error view leads back to refreshData through its
		// listener.
		errorNetView.setRetryAction(getResources().getString(R.string.str_error_button), new ThreadMediaRefreshClickListener(this));

		contentLayout = (RelativeLayout) headerView.findViewById(R.id.layout_content);

		userLayout.setOnClickListener(this);

		imageListLayout = (LinearLayout) headerView.findViewById(R.id.layout_imagelist);
		detailTitleText = (BaseTextView) headerView.findViewById(R.id.txt_title);
		detailLayout = (LinearLayout) headerView.findViewById(R.id.layout_detail);
		detailContainer = (LinearLayout) headerView.findViewById(R.id.detail_container);
		imageContainer = (FrameLayout) headerView.findViewById(R.id.image_container);

		webContainer = (LinearLayout) headerView.findViewById(R.id.webview_container);
		contentWebView = new RTextWebView(activity);
		contentWebView.clearFocus();
		// The rich-text web view is built in code and fills the container.
		webContainer.addView(contentWebView, new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));

		videoLayout = (LinearLayout) headerView.findViewById(R.id.layout_video);
		coverContainer = (RelativeLayout) headerView.findViewById(R.id.container);
		coverImage = (ETNetworkImageView) headerView.findViewById(R.id.coverImage);
		playIcon = (ImageView) headerView.findViewById(R.id.play_icon);
		topicUrlText = (TopicUrlTextView) headerView.findViewById(R.id.topic_url);

		avatarView = (ETNetworkImageView) headerView.findViewById(R.id.iv_avatar);
		avatarView.setOnClickListener(this);
		avatarView.setDisplayMode(ImageShape.ROUNDED);
		nickText = (BaseTextView) headerView.findViewById(R.id.authorName);
		groupBadge = (ImageView) headerView.findViewById(R.id.btn_groupBadge);
		levelIcon = (ImageView) headerView.findViewById(R.id.icon_level);

		listView.addHeaderView(headerView);

		footerView = getLayoutInflater().inflate(R.layout.more_activity_footview, null);
		footerLayout = (RelativeLayout) footerView.findViewById(R.id.layout_loading);
		footerSpinner = (ImageView) footerView.findViewById(R.id.spinner);
		spinnerAnimation = (AnimationDrawable) footerSpinner.getDrawable();
		// The spinner animation runs from here on, but the footer stays hidden until the scroll
		// listener shows it.
		spinnerAnimation.start();
		footerLayout.setVisibility(View.GONE);

		// The footer is added as not selectable, so taps on it are not reported as list item
		// clicks.
		listView.addFooterView(footerView, null, false);

		moreButton = (BaseButton) findViewById(R.id.btn_more);
		moreButton.setOnClickListener(this);

		bottomBar = (LinearLayout) findViewById(R.id.layout_bottom);

		//---------------------------留言框部分控件初始化---------------------------------
		hintTexts = getResources().getStringArray(R.array.comment_hint);
		commentEdit = (BaseEditText) findViewById(R.id.editText1);
		commentEdit.setOnClickListener(this);
		setRandomHint();
		commentEdit.addTextChangedListener(new ThreadMediaTextWatcher(this));

		sendText = (BaseTextView) findViewById(R.id.btn_send);
		sendText.setOnClickListener(this);
		
		//广播监听事件
		IntentFilter filter = new IntentFilter("ACTION_FORUM_DETAIL_PAGE_FINISH");
		IntentFilter userfilter = new IntentFilter("CN.ETOUCH.USER.CHANGED");
		IntentFilter ladiesFilter = new IntentFilter("cn.ralvitor.ecalendar.ladies.is_change_sister");
		IntentFilter shareFilter = new IntentFilter("CN_ETOUCH_SHARE_CHANGED");
		registerReceiver(receiver, filter);
		registerReceiver(receiver, userfilter);
		registerReceiver(receiver, ladiesFilter);
		registerReceiver(receiver, shareFilter);

		headerLayout = (LinearLayout) findViewById(R.id.topPanel);
		//emoji表情面板
		emojiContainer = (FrameLayout) findViewById(R.id.emojiPanelContainer);
		//emoji表情监听按钮
		emojiToggleButton = (ImageButton) findViewById(R.id.button1);
		emojiToggleButton.setOnClickListener(this);
		authorLayout.setOnClickListener(this);

		// Sets the initial look of the sort toggle for the default sortType.
		updateSortButton();
	}

	/**
	 * 设置分享数量
	 * @param shareCount
	 */
	void setShareCount(int shareCount) {
		// Zero or less shows the share label instead of a count.
		if (shareCount > 0) {
			shareCountText.setText(shareCount + "");
		} else {
			shareCountText.setText(getString(R.string.label_share_count_zero));
		}
	}

	//播放音频
	void playAudio(String audioUrl) {
		//初始化播放器
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mediaPlayer.setOnBufferingUpdateListener(this);
		mediaPlayer.setOnPreparedListener(this);
		mediaPlayer.setOnCompletionListener(this);
		try {
			mediaPlayer.reset();
			mediaPlayer.setDataSource(audioUrl);
			// prepare() is blocking, so the progress message is sent only after the source is
			// ready.
			mediaPlayer.prepare();
			handler.sendEmptyMessage(AUDIO_PROGRESS_SHOW);
		} catch (Exception e) {
			e.printStackTrace();
			if (mediaPlayer != null) {
				try {
					mediaPlayer.stop();
				} catch (IllegalStateException ise) {
					ise.printStackTrace();
				}
				mediaPlayer.release();
				mediaPlayer = null;
			}
		}
	}

	/**
	 * Returns null for empty html. Otherwise it returns the image paths in tag order, which may be
	 * an empty list.
	 */
	final ArrayList<String> extractImageUrls(String html) {
		ArrayList<String> imageUrls = new ArrayList<String>();
		if (TextUtils.isEmpty(html))
			return null;
		// 获取所有<img>标签
		Pattern imgPattern = Pattern.compile("<img.*?>", Pattern.CASE_INSENSITIVE);
		Matcher imgMatcher = imgPattern.matcher(html);
		// 获取路径
		Pattern srcPattern = Pattern.compile("src=\".*?\"");

		String path = null;
		ImagePathResolver resolver = ImagePathResolver.getInstance();
		while (imgMatcher.find()) {
			Matcher srcMatcher = srcPattern.matcher(imgMatcher.group());
			if (srcMatcher.find()) {
				path = srcMatcher.group();
				// Cuts off the leading src=" (5 characters) and the closing quote.
				path = path.substring(5, path.length() - 1);

				path = path.replace("file://", "");
				// Removes width-suffixed copies. /sdcard/a.jpg.w300.jpg becomes /sdcard/a.jpg, and
				// x.png!w200.jpg becomes x.png.
				path = path.replaceAll("\\.w.*?\\.jpg", "");
				path = path.replaceAll("!w.*?\\.jpg", "");

				// The first entry of the resolver's result is used when it is non-empty. Otherwise
				// the cleaned path is kept as it is.
				String imagePath[] = resolver.resolveImagePath(path, CachePaths.iconDir, screenWidth);
				if (!imagePath[0].equals(""))
					imageUrls.add(imagePath[0]);
				else
					imageUrls.add(path);
			}
		}
		return imageUrls;
	}

	/**
	 * 切换排序按钮
	 */
	private void updateSortButton() {
		// Uses the same colors, text and icon as the tv_switch branch of onClick, for the current
		// sortType.
		if (sortType == 2) {
			sortToggleText.setTextColor(getResources().getColor(R.color.ml_text_light));
			sortToggleText.setText(getString(R.string.meili_sort_hot));
			sortToggleText.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(R.drawable.btn_posts_order_default), null, null, null);
		} else {
			sortToggleText.setTextColor(getResources().getColor(R.color.ml_text_pink1));
			sortToggleText.setText(getString(R.string.meili_sort_new));
			sortToggleText.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(R.drawable.btn_posts_order_sel), null, null, null);
		}
	}

	/**
	 * 提取出素材中图片路径
	 * @param html
	 * @return
	 */
	private ArrayList<NoteBookMediaBean> extractMediaBeans(String html) {
		// Cleans each image src the same way as extractImageUrls, but makes notebook media entries
		// with action "A". It returns null for empty html.
		ArrayList<NoteBookMediaBean> mediaBeans = new ArrayList<NoteBookMediaBean>();
		if (TextUtils.isEmpty(html))
			return null;
		// 获取所有<img>标签
		Pattern imgPattern = Pattern.compile("<img.*?>", Pattern.CASE_INSENSITIVE);
		Matcher imgMatcher = imgPattern.matcher(html);
		// 获取路径
		Pattern srcPattern = Pattern.compile("src=\".*?\"");

		String path = null;
		while (imgMatcher.find()) {
			Matcher matcher2 = srcPattern.matcher(imgMatcher.group());
			if (matcher2.find()) {
				path = matcher2.group();
				path = path.substring(5, path.length() - 1);
				path = path.replace("file://", "");
				path = path.replaceAll("\\.w.*?\\.jpg", "");
				path = path.replaceAll("!w.*?\\.jpg", "");

				NoteBookMediaBean bean = new NoteBookMediaBean();
				bean.path = path;
				// File.length() is 0 for a path that does not exist, so missing files are recorded
				// with size "0".
				bean.size = String.valueOf(new File(path).length());
				bean.action = "A";
				mediaBeans.add(bean);
			}
		}
		return mediaBeans;
	}

	/**
	 * Sets a random hint from array "hintTexts".
	 */
	private void setRandomHint() {
		if (hintTexts != null) {
			Random r = new Random();
			// Picks a uniform index from 0 to length-1. An empty array would make nextInt(0)
			// throw.
			String hint = hintTexts[r.nextInt(hintTexts.length)];
			commentEdit.setHint(hint);
		}
	}

	/**
	 * 刷新
	 */
	final void refreshData() {
		// The error view is hidden and the loading view shown while the detail is fetched again.
		errorNetView.setVisibility(View.GONE);
		requestDetail();
		loadingView.setVisibility(View.VISIBLE);
	}

	/**
	 * 绑定帖子信息
	 */
	private void bindItem() {
		// For anonymous threads the anonymous avatar is shown and the badges and the follow button
		// are hidden. Otherwise user_group 1 shows the group badge and any other group shows the
		// level icon.
		if (itemBean.is_anonymous == 1) {
			avatarView.setImageResource(R.drawable.pic_niming);
			nickText.setTextColor(getResources().getColor(R.color.anonymous_name));
			groupBadge.setVisibility(View.GONE);
			levelIcon.setVisibility(View.GONE);
			followText.setVisibility(View.GONE);
		} else {
			avatarView.setImageUrl(itemBean.avatar, R.drawable.person_default_round);
			nickText.setTextColor(getResources().getColor(R.color.ml_text_dark2));
			if (itemBean.user_group == 1) {
				groupBadge.setVisibility(View.VISIBLE);
				levelIcon.setVisibility(View.GONE);
			} else {
				groupBadge.setVisibility(View.GONE);
				levelIcon.setVisibility(View.VISIBLE);
				levelIcon.setImageResource(AppUtils.getLevelIcon(itemBean.user_level));
			}
			followText.setVisibility(View.VISIBLE);
		}
		nickText.setText(itemBean.nick);

		setLikeCount(itemBean.like);

		updateFavoriteIcon(itemBean.is_like == 1);

		setShareCount(itemBean.share_num);
		// The outbound link row appears only when go_out starts with "http".
		if (!TextUtils.isEmpty(itemBean.go_out) && itemBean.go_out.startsWith("http"))
			linkText.setVisibility(View.VISIBLE);
		else
			linkText.setVisibility(View.GONE);

		// create_time must be a numeric string, because Long.valueOf throws otherwise.
		createTimeText.setText(AppUtils.formatTime(Long.valueOf(itemBean.create_time)));
		cityText.setText(itemBean.city);
		commentCount = itemBean.comment;
		setReplyCount(commentCount);

		// This second pass decides the follow button: it is hidden for the signed-in author's own
		// thread and for anonymous threads, whatever the first pass set.
		if (!TextUtils.isEmpty(accountManager.getUid()) && accountManager.getUid().equals(itemBean.uid))
			followText.setVisibility(View.GONE);
		else if (itemBean.is_anonymous == 1)
			followText.setVisibility(View.GONE);
		else
			followText.setVisibility(View.VISIBLE);
		// The type check here is case-sensitive. The attachment checks further down ignore case.
		if ("RTEXT".equals(itemBean.type) || "SYMPTOMS".equals(itemBean.type)) {
			contentLayout.setVisibility(View.GONE);
			webContainer.setVisibility(View.VISIBLE);

			if (!TextUtils.isEmpty(itemBean.tags)) {
				StringBuffer buffer = new StringBuffer();
				// Tags are comma-separated and joined with a trailing space each. "a,b" is shown
				// as "#a b #" in the highlight color, and "a" becomes the page title.
				String[] tagArray = itemBean.tags.split(",");
				for (int i = 0; i < tagArray.length; i++) {
					buffer.append(tagArray[i]).append(" ");
				}

				tagsText.setVisibility(View.VISIBLE);
				tagsText.setText("");
				tagsText.append(getResources().getString(R.string.label_tags_prefix));
				tagsText.append(Html.fromHtml("<font color=\"#ff5d5d\">" + "#" + buffer.toString() + "#" + "</font>"));
				if (tagArray.length > 0 && !TextUtils.isEmpty(tagArray[0])) {
					tagText.setText(tagArray[0]);
				}
				else tagText.setText(getResources().getString(R.string.label_tag_default));
			} else tagsText.setVisibility(View.GONE);

			// Rich-text threads only request the detail here. Nothing is rendered from the cached
			// bean.
			requestDetail();

		} else {
			tagsText.setVisibility(View.GONE);
			contentLayout.setVisibility(View.VISIBLE);
			webContainer.setVisibility(View.GONE);
			if (itemBean.content_str != null && itemBean.content_str.size() > 0) {
				topicUrlText.setVisibility(View.VISIBLE);
				topicUrlText.setText(itemBean.content_str);
			} else topicUrlText.setVisibility(View.GONE);

			if (!TextUtils.isEmpty(itemBean.title)) {
				titleText.setVisibility(View.VISIBLE);
				titleText.setText(itemBean.title);
			} else titleText.setVisibility(View.GONE);

			// Both branches request the detail. Only a bean passed with the intent is rendered at
			// once and starts the first comment page.
			if (TextUtils.isEmpty(beanJson)) {
				requestDetail();
			} else {
				requestDetail();
				Message msg = handler.obtainMessage();
				if (itemBean.type.equalsIgnoreCase("PHOTO")) {
					msg.what = SHOW_PHOTO;
					msg.arg1 = itemBean.cover_width;
					msg.arg2 = itemBean.cover_height;
					msg.obj = itemBean.attachment_address;
				} else if (itemBean.type.equalsIgnoreCase("AUDIO")) {
					msg.what = SHOW_AUDIO;
					// When the attachment is not valid JSON or has no "audio" key, obj stays null
					// but the message is still sent. The video branch works the same way.
					try {
						JSONObject attachmentJson = new JSONObject(itemBean.attachment_address);
						if (attachmentJson.has("audio")) {
							msg.obj = attachmentJson.getString("audio");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else if (itemBean.type.equalsIgnoreCase("vote")) {
					msg.arg1 = itemBean.cover_width;
					msg.arg2 = itemBean.cover_height;
					msg.obj = itemBean.attachment_address;
					msg.what = SHOW_DETAIL;
				} else if (itemBean.type.equalsIgnoreCase("VIDEO")) {
					msg.what = SHOW_VIDEO;
					try {
						JSONObject attachmentJson = new JSONObject(itemBean.attachment_address);
						if (attachmentJson.has("video")) {
							msg.obj = attachmentJson.getString("video");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				handler.sendMessage(msg);
				// Cursor 0 loads the first page in the current sort order.
				requestComments(sortType, 0L);
			}
		}
	}

	private void confirmExit() {
		final TwoButtonDialog dialog = new TwoButtonDialog(this);
		dialog.setTitle(getString(R.string.notice));
		dialog.setMessage(getResources().getString(R.string.confirm_drop_and_exit));
		dialog.setPositiveButton(getString(R.string.confirm_exit), new ThreadMediaCloseClickListener(this));
		dialog.setNegativeButton(getString(R.string.btn_cancel), new ThreadMediaIdleClickListener(this));

		dialog.show();
	}

	/**
	 * 获取详情
	 */
	final void requestDetail() {
		// Unlike requestComments, there is no in-flight check, so each call starts another fetch.
		new ThreadDetailFetchThread(this).start();
	}

	/**
	 * 加载头像
	 */
	private void loadUserAvatar() {
		// Uses the stored account logo when there is one. Otherwise the user name "1001" through
		// "1005" picks one of the SNSTokenManager logo slots. Any other name leaves avatarUrl
		// empty. Comments sent from this screen use this URL as their avatar.
		String uid = accountManager.getUserName();
		avatarUrl = AccountInfoPrefs.getInstance(getApplicationContext()).getUserLogo();
		if (TextUtils.isEmpty(avatarUrl)) {
			if (snsTokenManager == null)
				snsTokenManager = new SNSTokenManager(getApplicationContext());
			if (uid.equals("1001")) {
				avatarUrl = snsTokenManager.getUserLogo(SNSTokenManager.EVTERIO);
			} else if (uid.equals("1002")) {
				avatarUrl = snsTokenManager.getUserLogo(SNSTokenManager.QQTOKEN);
			} else if (uid.equals("1003")) {
				avatarUrl = snsTokenManager.getUserLogo(SNSTokenManager.VELDERIO);
			} else if (uid.equals("1004")) {
				avatarUrl = snsTokenManager.getUserLogo(SNSTokenManager.CYVITRA);
			} else if (uid.equals("1005")) {
				avatarUrl = snsTokenManager.getUserLogo(SNSTokenManager.WXTOKEN);
			}
		}
	}

	/**
	 * 赞
	 */
	private void requestFavorite() {
		// zanCount is cleared before the reward thread starts.
		if (zanCount != 0)
			zanCount = 0;
		new ThreadRewardThread(this).start();
	}

	private void requestUnfavorite() {
		new ThreadRequestTask(this).start();
	}

	final void hideKeyboard() {
		// Uses the comment box's window token, so it works no matter which view in the window has
		// focus.
		InputMethodManager inputMethod = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		if (inputMethod.isActive())
			inputMethod.hideSoftInputFromWindow(commentEdit.getWindowToken(), 0); // 强制隐藏键盘
	}

	/**
	 * 关注作者
	 */
	private void requestFollow() {
		new FollowStatusThread(this).start();
	}

	/**
	 * 保存到笔记本
	 */
	final void saveToNotebook() {
		// Builds a local note: the thread content becomes the title and the thread title becomes
		// the note body. It is dated now, has no reminder and no repeat, and its images are taken
		// from the content HTML.
		EcalendarTableNoteBook noteBean = new EcalendarTableNoteBook();
		noteBean.flag = 5;
		noteBean.isSyn = 0;
		noteBean.sub_catId = -1;
		noteBean.lineType = 1;
		noteBean.title = contentText;
		noteBean.note = TextUtils.isEmpty(threadTitle) ? "" : threadTitle;
		noteBean.isRing = 0;
		noteBean.ring = "";
		noteBean.isNormal = 1;
		Calendar c = Calendar.getInstance();
		noteBean.syear = c.get(Calendar.YEAR);
		// Calendar.MONTH counts from 0, so March (2) is stored as 3.
		noteBean.smonth = c.get(Calendar.MONTH) + 1;
		noteBean.sdate = c.get(Calendar.DATE);
		noteBean.shour = c.get(Calendar.HOUR_OF_DAY);
		noteBean.sminute = c.get(Calendar.MINUTE);
		noteBean.time = System.currentTimeMillis();
		noteBean.advance = 0L;
		noteBean.cycle = 0;
		noteBean.cycleWeek = 0;
		// picList is null when contentText is empty. It has to be set before beanToJsonString,
		// which serializes the bean's fields into data.
		noteBean.picList = extractMediaBeans(contentText);
		noteBean.data = noteBean.beanToJsonString();
		noteBean.otherData = "";
		// The row id returned by the insert is cast to int and used for the sync request below.
		int noteId = (int) CalendarDatabase.getInstance(this).insertTableData(noteBean);
		Toast.makeText(this, R.string.toast_saved_to_notes, Toast.LENGTH_LONG).show();
		// After saving, two broadcasts and two static flags tell other screens and widgets to
		// reload notes. A sync of the new row is then requested.
		sendBroadcast(new Intent("cn.ralvitor.ecalendar.ladies_ACTION_SUISENT_ACTION_NOTEBOOKWIDGET_DBCHANGED"));
		sendBroadcast(new Intent("CN_ETOUCH_NOTE_CHANGED"));
		NoteBookActivity.needRefresh = true;
		CalendarHomeFragment.pendingNoteRefresh = true;
		SynService.requestSync(this, noteId);
	}

	/**
	 * 分享这个帖子
	 */
	final void shareThread() {
		// Sharing is done by the handler on the CONTENT_SHARE message.
		handler.sendEmptyMessage(CONTENT_SHARE);
	}

	/**
	 * 举报这条帖子
	 */
	final void showReportDialog() {
		final TwoButtonDialog dialog = new TwoButtonDialog(this);
		dialog.setTitle(R.string.notice);
		dialog.setMessage(R.string.msg_confirm_delete_thread);
		// The confirm action is carried out by ThreadMediaRepliesClickListener.
		dialog.setPositiveButton(R.string.btn_ok, new ThreadMediaRepliesClickListener(this));
		dialog.setNegativeButton(R.string.btn_cancel, new ThreadMediaEmptyClickListener(this));
		dialog.show();
	}

	final void showLoginDialog() {
		LoginPromptDialog loginDialog = new LoginPromptDialog(this);
		loginDialog.showDialog();
	}

	/**
	 * Text with only placeholders, or only spaces, becomes empty. The send path then shows the
	 * empty-comment tip. For example, "  hi" followed by a placeholder and a space gives "hi".
	 */
	public String getCommentText() {
		// 去掉图片占位符
		return commentEdit.getText().toString().trim().replaceAll(placeholderChar, "");
	}

	/**
	 * Inserts the emoticon's name at the caret and puts an EmoticonSpan over exactly those
	 * characters, so the name shows as the image. The three lookup arrays are parallel and indexed
	 * by position. Any failure, such as a bad index, is printed and the text is left unchanged.
	 */
	public void insertEmoji(int position) {
		int where = Selection.getSelectionEnd(commentEdit.getText());
		try {
			String[] idDescriptions = EmoticonLookup.getInstance(this).getDescriptions();
			String[] idFromNames = EmoticonLookup.getInstance(this).getNames();
			Drawable dr = EmoticonLookup.getInstance(this).getDrawables()[position];
			dr.setBounds(0, 0, dr.getIntrinsicWidth(), dr.getIntrinsicHeight());
			EmoticonSpan span = new EmoticonSpan(dr, idDescriptions[position], idFromNames[position]);
			SpannableString ms = new SpannableString(idFromNames[position].toString());
			ms.setSpan(span, 0, ms.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			commentEdit.getText().insert(where, ms);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns true only when playAudio was called, even if playAudio then fails inside. A URL that
	 * is still downloading, or a null local path, shows a wait toast and returns false.
	 */
	public boolean startAudio(String filePath) {
		boolean isOpened = false;
		// A player already playing is stopped and released first, so only one audio plays at a
		// time.
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		isPlayingAudio = false;
		// 正在下载中则提示等待
		if (DownloadUtil.downloadingUrls.contains(filePath)) {
			Toast.makeText(this, getResources().getString(R.string.toast_downloading_wait), Toast.LENGTH_SHORT).show();
		} else {
			// The callback lets the download report back when a file is not yet local.
			playUrl = DownloadUtil.getImagePath(filePath, audioCallback);
			if (playUrl != null) {
				playAudio(playUrl);
				isOpened = true;
			} else {
				Toast.makeText(this, getResources().getString(R.string.toast_downloading_wait), Toast.LENGTH_SHORT).show();
			}
		}
		return isOpened;
	}

	// 点击删除键时删除表情或文字
	public void deleteBackward() {
		// For "ab" followed by a smile emoticon, with the caret at the end, the span ends at the
		// caret, so its whole name is deleted. With the caret after plain text, one character
		// goes. Errors such as a caret at 0 are caught and printed.
		try {
			EmoticonSpan spans[] = commentEdit.getText().getSpans(0, commentEdit.length(), EmoticonSpan.class);
			// The span that ends at the caret is looked up. If there is one, the whole emoticon
			// is removed. Otherwise one character before the caret is deleted.
			int i = spans.length - 1;
			int index = commentEdit.getSelectionStart();
			while (i > 0 && commentEdit.getText().getSpanEnd(spans[i]) != index) {
				i--;
			}
			Editable text = commentEdit.getText();
			Spannable spanText = commentEdit.getEditableText();
			int start = -1;
			int end = -1;
			if (spans != null && spans.length > 0) {
				start = spanText.getSpanStart(spans[i]);
				end = spanText.getSpanEnd(spans[i]);
			}
			if (end != -1 && end == index) {
				text.delete(start, end);
				spanText.removeSpan(spans[i]);
			} else {
				text.delete(index - 1, index);
			}
			// After any deletion the caret is moved to the end of the text, wherever it was
			// before.
			commentEdit.setSelection(commentEdit.length());
			commentEdit.setFocusable(true);
			commentEdit.requestFocus();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean isUseGestureView() {
		// Set in onCreate from the login state. The back button opens the home screen only when
		// this is false.
		return isUseGesture;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		AppUtils.log("ThreadMediaDetail onActivityResult requstcode=" + requestCode + "resultcode=" + resultCode);
		// Only OK results are handled. Code 0 marks the thread as changed. Code 1000 resumes the
		// video at the returned "seekto" position, or 0, and with the returned "play" flag, or
		// false.
		if (resultCode == RESULT_OK) {
			if (requestCode == 0) {
				isDataChanged = true;
			}
			if (requestCode == 1000) {
				int seekto = 0;
				boolean	isplay = false;
				if (data.hasExtra("seekto")) {
					 seekto = data.getIntExtra("seekto", 0);
				}
				if (data.hasExtra("play")) {
					isplay = data.getBooleanExtra("play", false);
				} 
				videoPlayer.seekAndPlay(isplay, seekto);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int bufferingProgress) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回
			case R.id.btn_back:
				// The screen closes at once only when the comment box is empty after the
				// placeholder is removed. Otherwise the user is asked to confirm dropping the
				// draft.
				if (TextUtils.isEmpty(commentEdit.getText().toString().trim().replaceAll(placeholderChar, ""))) {
					if (isDataChanged) {
						setResult(Activity.RESULT_OK, resultIntent);
					}
					if (!isUseGesture) {
						Intent i = new Intent(getApplicationContext(), ECalendar.class);
						startActivity(i);
					}
					finish();
				} else confirmExit();
				break;
			case R.id.btn_more:
				// The popup is built on the first tap, with ownership and a taller offset for web
				// content. Later taps reuse it through showAt.
				if (morePopup == null) {
					boolean isMine = !TextUtils.isEmpty(accountManager.getUid()) && !TextUtils.isEmpty(itemBean.uid)
							&& accountManager.getUid().equals(itemBean.uid);
					if (webContainer.getVisibility() == View.VISIBLE) {
						morePopup = new MorePopupWindow(v, this, isMine, false, (int) largePopupOffset, (int) smallPopupOffset * 3);
						morePopup.showExtraItems();
					} else morePopup = new MorePopupWindow(v, this, isMine, false, (int) largePopupOffset, (int) smallPopupOffset * 2);
					morePopup.setOnMoreClickListener(new ThreadMediaMoreClickListener(this));
				} else morePopup.showAt(v);
				break;

			case R.id.btn_send:
				// 如果未登录，弹出登录提示
				if (TextUtils.isEmpty(accountManager.getSecret())) {
					showLoginDialog();
					return;
				}
				// 发送评论
				if (!TextUtils.isEmpty(getCommentText())) {
					CommentBean bean = null;
					// A hint without "@" means this is not a reply. The reply state is reset and
					// the thread author becomes the addressed uid.
					if (!commentEdit.getHint().toString().contains("@")) {
						replyCommentId = -1;
						replyComment = null;
						if (!TextUtils.isEmpty(itemBean.uid)) replyUid = itemBean.uid;
					}

					bean = new CommentBean();
					bean.uid = accountManager.getUid();
					bean.content = commentEdit.getText().toString();
					bean.content_cs = AppUtils.buildEmojiText(this, bean.content, 0.82F);
					AccountInfoPrefs accountInfo = AccountInfoPrefs.getInstance(activity);
					if (isAnonymous == 1) bean.nick = getString(R.string.tools_anonymous);
					else bean.nick = accountInfo.getUserNick();
					bean.create_timeStr = AppUtils.formatTime(Long.valueOf(System.currentTimeMillis()));
					// The local id and floor are one more than the newest comment. With first id
					// 120 and floor 7, the new comment gets 121 and 8. An empty list gives floor
					// 1.
					if (comments != null && comments.size() > 0) {
						bean.comments_id = comments.get(0).comments_id + 1;
						bean.floor = comments.get(0).floor + 1;
					} else bean.floor = 1;
					bean.avatar = avatarUrl;
					if (replyCommentId != -1) {
						bean.reply2comments_id = replyCommentId;
						bean.reply2comments_nick = replyNick;
						// When the reply is stored under a different comment than the one it
						// answers (a sub-comment reply), the answered nick is put into the text.
						// Otherwise an empty nick is passed.
						if (replyComment != null && replyComment.comments_id != bean.reply2comments_id) bean.content_str = AppUtils.buildReplyContent(getApplicationContext(), bean.content_cs, bean.nick, bean.uid, bean.reply2comments_nick);
						else bean.content_str = AppUtils.buildReplyContent(getApplicationContext(), bean.content_cs, bean.nick, bean.uid, "");
					}
					if (replyComment != null) {
						replyComment.subCommentList.add(bean);
						replyComment.replyToCommentsCount++;
					} else {
						// In hot order a top-level comment is not inserted locally, but the count
						// below still goes up.
						if (sortType != 2) comments.add(0, bean);
					}
					commentCount++;
					AppUtils.log("replyNum=" + commentCount);
					setReplyCount(commentCount);
					if (commentAdapter != null) {
						commentAdapter.setComments(comments);
						commentAdapter.notifyDataSetChanged();
					}

					if (replyComment == null && sortType != 2) {
						if (comments.size() > 1) listView.setSelection(1);
						else listView.setSelection(0);
					}
					hideKeyboard();
					// The post gets the stripped text, while bean.content keeps the raw text for
					// display. The box is cleared only after getCommentText has read it.
					sendComment(bean, replyCommentId, replyUid, isAnonymous, getCommentText());
					commentEdit.setText("");
				} else AppUtils.showToast(this, getString(R.string.comment_empty_tip));
				break;

			case R.id.authorLayout:
				if (TextUtils.isEmpty(accountManager.getSecret())) {
					showLoginDialog();
					return;
				}
				// 进行关注
				if (itemBean.is_anonymous != 1) requestFollow();
				break;
			case R.id.iv_avatar:
			case R.id.userLayout:
				if (itemBean.is_anonymous != 1) {
					Intent intent = new Intent(ThreadMediaDetailActivity.this, PersonalInformationActivity.class);
					intent.putExtra("targetUid", itemBean.uid);
					intent.putExtra("target_nick", itemBean.nick);
					intent.putExtra("target_avatar", itemBean.avatar);
					intent.putExtra("target_is_follow", itemBean.is_follow);
					startActivity(intent);
				}
				break;

			// 私信作者
			case R.id.btn_follow:

				if (TextUtils.isEmpty(accountManager.getSecret())) showLoginDialog();
				else {
					int count = AppUtils.getUserLevel(getApplicationContext());
					// && binds tighter than ||. In debug builds chat needs a user level above 1,
					// and in other builds it is always allowed.
					if (ApplicationManager.debugEnabled && count > 1 || !ApplicationManager.debugEnabled) {
						Intent chat = new Intent(getApplicationContext(), ChatActivity.class);
						chat.putExtra("userId", itemBean.hx_id);
						chat.putExtra("nick", itemBean.nick);
						startActivity(chat);
					} else AppUtils.showToast(getApplicationContext(), R.string.chat_no_power_tips);
				}
				break;

			// 喜欢
			case R.id.layout_like:
				AppUtils.log("zan_num=" + zanCount);
				if (TextUtils.isEmpty(accountManager.getSecret())) {
					showLoginDialog();
				} else {
					AppUtils.log("isFavorite=" + isFavorite);
					// The matching handler message is sent before the request, so the icon and
					// count change before the server answers.
					if (isFavorite) {
						handler.sendEmptyMessage(REWARD_SUCEESED);
						requestUnfavorite();
					} else {
						handler.sendEmptyMessage(UNREWARD_SUCEESED);
						requestFavorite();
					}
				}
				break;

			// 分享
			case R.id.layout_share:
				shareThread();
				break;

			// 让评论文本框获取焦点，唤起输入法
			case R.id.layout_comment:
				commentEdit.setFocusable(true);
				commentEdit.setFocusableInTouchMode(true);
				commentEdit.requestFocus();
				AppUtils.showKeyboard(commentEdit);
				break;

			case R.id.editText1:
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.showSoftInput(commentEdit, 0);
				emojiToggleButton.setImageResource(R.drawable.ic_expression);
				emojiContainer.setVisibility(View.GONE);
				break;
			case R.id.button1:
				// The emoji button toggles between the panel and the keyboard. The panel is
				// created on first use and kept. It is shown by ADD_EMOTICON 300 ms after the
				// keyboard is hidden.
				if (emojiContainer.getVisibility() == View.VISIBLE) {
					AppUtils.showKeyboard(commentEdit);
					emojiToggleButton.setImageResource(R.drawable.ic_expression);
					emojiContainer.setVisibility(View.GONE);
				} else {
					emojiToggleButton.setImageResource(R.drawable.ic_keyboard);
					if (emojiPanel == null) {
						emojiPanel = new EmoticonPagerView(this, emojiListener);
						emojiContainer.addView(emojiPanel);
					}
					hideKeyboard();
					handler.sendEmptyMessageDelayed(ADD_EMOTICON, 300L);
				}
				break;
			// 举报
			case R.id.txt_report:
				showReportDialog();

				break;
			case R.id.tv_switch:
				if (isRequesting) break;
				if (sortType == 1) {
					sortType = 2;
					sortToggleText.setTextColor(getResources().getColor(R.color.ml_text_light));
					sortToggleText.setText(getString(R.string.meili_sort_hot));
					sortToggleText.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(R.drawable.btn_posts_order_default), null,
							null, null);
				} else {
					sortType = 1;
					sortToggleText.setTextColor(getResources().getColor(R.color.ml_text_pink1));
					sortToggleText.setText(getString(R.string.meili_sort_new));
					sortToggleText.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(R.drawable.btn_posts_order_sel), null,
							null, null);
				}
				// Each switch reloads from cursor 0 in the new order.
				requestComments(sortType, 0L);

				break;
			case R.id.txt_link: {
				Intent intent = new Intent(getApplicationContext(), WebViewActivity.class);
				intent.putExtra("webUrl", itemBean.go_out);
				startActivity(intent);

				break;
			}
			case R.id.txt_tags: {
				Intent i = new Intent(activity, TopicDetailActivity.class);
				i.putExtra("tag", itemBean.tags);
				// The tag id is looked up with the whole tags string as the key.
				i.putExtra("tag_id", itemBean.tagMap.get(itemBean.tags));
				startActivity(i);
				break;
			}
			default:
				break;
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		if (progressTimer != null) {
			progressTimer.cancel();
		}
		mediaPlayer.seekTo(0);
		handler.sendEmptyMessage(AUDIO_PROGRESS_SHOW);
		isPlayingAudio = false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		// The gesture mode is on exactly when a user is logged in.
		isUseGesture = ApplicationManager.getInstance().isLoggedIn();
		setContentView(R.layout.activity_thread_media_detail);
		// 获取Intent传递过来的数据
		readIntentExtras();
		largePopupOffset = AppUtils.dipToPx(this, 100.0F);
		smallPopupOffset = AppUtils.dipToPx(this, 40.0F);
		accountManager = UserSettings.getInstance(getApplicationContext());
		prefs = EcalendarPrefs.create(activity);
		loadUserAvatar();

		screenWidth = getResources().getDisplayMetrics().widthPixels;

		initViews();

		// When opened to reply, the comment box takes focus and the keyboard opens 500 ms later.
		if (isFromReply) {
			// 请求焦点并弹出软键盘
			commentEdit.setFocusable(true);
			commentEdit.setFocusableInTouchMode(true);
			commentEdit.requestFocus();
			// 延迟弹出软键盘
			handler.postDelayed(new ShowSoftInputRunnable(this), 500L);
		}
		bindItem();

		recordStatistic();
	}

	/**
	 * 移除广播监听
	 */
	@Override
	protected void onDestroy() {
		// The receiver registered in initViews is removed here, and any remaining audio player is
		// released.
		if (receiver != null) unregisterReceiver(receiver);
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		super.onDestroy();
	}

	/**
	 * For back key.
	 *
	 * @param keyCode
	 * @param event
	 * @return
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first closes an open emoji panel, putting back the default hint when a reply hint
		// is left on an empty box. It then asks for confirmation if text remains. Only when the
		// box is empty does it finish with RESULT_OK, and only if the data changed. Otherwise it
		// leaves the key to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (emojiContainer.getVisibility() == View.VISIBLE) {
				if (commentEdit.getText().toString().trim().equals("") && commentEdit.getHint().toString().contains("@")) commentEdit.setHint(getResources().getString(R.string.thread_comment_hint));
				emojiToggleButton.setImageResource(R.drawable.ic_expression);
				emojiContainer.setVisibility(View.GONE);
				return true;
			} else {
				if (!TextUtils.isEmpty(commentEdit.getText().toString())) {
					confirmExit();
					return true;
				} else {
					InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					if (inputManager.isActive()) ;
					if (isDataChanged) {
						setResult(Activity.RESULT_OK, resultIntent);
						finish();
					}
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void prepareDestroy() {
		hideKeyboard();
		super.prepareDestroy();
	}
}
