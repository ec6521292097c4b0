/*
 * Shows one forum thread with its comment list. onCreate registers a broadcast receiver, reads the
 * thread from intent extras, builds the header views and starts the first page load. Loading,
 * liking, following, posting and comment actions each run on a helper thread that is handed this
 * activity. The helpers, the handler and the listeners all work on the shared package-level fields
 * below. Posting a comment first adds it to the local list and updates the counter, then sends it.
 * The page starts in onCreate and the receiver is removed in onDestroy.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.Html;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.WebViewActivity;
import cn.ralvitor.ecalendar.HomeCalendarFragment;
import cn.ralvitor.ecalendar.bean.CommentBean;
import cn.ralvitor.ecalendar.bean.EcalendarTableNoteBook;
import cn.ralvitor.ecalendar.bean.ItemBean;
import cn.ralvitor.ecalendar.bean.NoteBookMediaBean;
import cn.ralvitor.ecalendar.bean.StatisticBean;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.BaseButton;
import cn.ralvitor.ecalendar.common.BaseEditText;
import cn.ralvitor.ecalendar.common.BaseTextView;
import cn.ralvitor.ecalendar.common.TwoButtonDialog;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.EcalendarPrefs;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.manager.CalendarDatabase;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.manager.ImageShape;
import cn.ralvitor.ecalendar.net.UserApi;
import cn.ralvitor.ecalendar.sync.AccountInfoPrefs;
import cn.ralvitor.ecalendar.sync.RegistAndLoginActivity;
import cn.ralvitor.ecalendar.sync.SynService;
import cn.ralvitor.ecalendar.sync.UserSettings;
import cn.ralvitor.ecalendar.sync.account.SNSTokenManager;
import cn.ralvitor.ecalendar.tools.chat.activity.ChatActivity;
import cn.ralvitor.ecalendar.tools.emoticon.EmoticonManager;
import cn.ralvitor.ecalendar.tools.emoticon.EmoticonPagerView;
import cn.ralvitor.ecalendar.tools.emoticon.EmoticonSpan;
import cn.ralvitor.ecalendar.tools.emoticon.OnEmoticonClickListener;
import cn.ralvitor.ecalendar.tools.notebook.AudioPlayerFragment;
import cn.ralvitor.ecalendar.tools.notebook.NoteBookActivity;
import cn.ralvitor.ecalendar.tools.pull.PullToRefreshListView;
import cn.ralvitor.ecalendar.tools.share.ShareDialog;
import cn.ralvitor.ecalendar.tools.task.util.ResizeLayout;
import cn.ralvitor.ecalendar.view.ErrorNetView;
import cn.ralvitor.ecalendar.view.LoadingView;
import cn.ralvitor.ecalendar.view.MorePopupWindow;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Fields without the private modifier can be reached by the Rtext helper classes in this package,
 * and each of those is built with a reference to this activity.
 */
public class RtextThreadDetailActivity extends EFragmentActivity implements View.OnClickListener {
    /**
     * Built in readIntentExtras, either fully from the "beanToString" JSON or with only tid and
     * title when that extra is empty.
     */
    ItemBean thread;
    /**
     * Raw JSON from the "beanToString" extra; when it is empty the numeric "id" extra is used
     * instead.
     */
    String beanJson = "";
    private String threadId = "";
    private String title = "";
    private String sharePic = "";

    /**
     * Read from the "is_anonymous" extra with a default of 0; a value of 1 makes a locally added
     * comment show the anonymous nick instead of the user's own.
     */
    private int isAnonymous = 0;
    UserSettings accountManager;
    private EcalendarPrefs appSettings;
    LoadingView loadingView;
    LinearLayout contentLayout;
    RelativeLayout collectLayout;
    private BaseButton backButton;
    BaseButton moreButton;
    BaseButton sendButton;
    private BaseTextView tagText;

    ShareDialog shareDialog;
    ListView listView;

    private MorePopupWindow popupMenu;
    /**
     * Pixel values converted from 120 dp and 40 dp in onCreate; the Y offset is tripled when the
     * popup menu is first built.
     */
    private float moreMenuOffsetY, moreMenuOffsetX;

    View headerView;
    FrameLayout replyContainer;

    LinearLayout bottomLayout;
    PullToRefreshListView refreshListView;

    ErrorNetView errorView;
    private RelativeLayout avatarLayout;
    private ETNetworkImageView avatarImage;

    private ImageView loadingImage;
    /**
     * Request code checked in onActivityResult: an OK result marks the thread as edited and
     * reloads it with loadPage(0).
     */
    private static final int OPEN_FORUM_EDIT = 0;
    /**
     * Request code whose OK result reloads the page with loadPage(1).
     */
    private static final int NOTE_INPUT_REQUEST_CODE = 100;
    private ImageView officialIcon, levelIcon;
    private BaseTextView nickText, timeText;

    RTextWebView webView;
    /**
     * Stays null until it is assigned outside this class's methods, so onClick checks it before
     * pushing new data.
     */
    RtextThreadDetailActivity$CommendAdpater commentAdapter;
    int totalPages = 1;
    int firstVisibleItem = 0;
    int totalCount = 0;
    boolean isRefreshing = false;
    /**
     * Paging and ordering state, starting at page 1 and order type 1; loadComments takes both
     * values as arguments.
     */
    int currentPage = 1;
    int orderType = 1;
    int visibleItemEnd = 0;
    private String[] hintArray;

    private String myAvatar = "";
    private LinearLayout webContainer;
    /**
     * Set only by an OK result for OPEN_FORUM_EDIT; when true, leaving the page sets RESULT_OK
     * with resultIntent.
     */
    boolean isEdited = false;
    FragmentManager fragmentManager;
    Intent resultIntent;// 返回上页的Intent
    String currentUid;
    String imagePath;
    BaseEditText inputEdit;
    BaseTextView collectText;
    View loadingFooter;
    Activity activity;
    ImageButton emojiToggle;
    FrameLayout emojiContainer;
    private BaseTextView chatText;
    private BaseTextView linkText;
    private BaseTextView tagsText;
    boolean isLoadingMore = false;
    boolean isLoadingComments = false;
    private BaseTextView likeCountText, shareCountText, commentCountText;
    private ImageView likeIcon;
    private LinearLayout likeLayout, shareLayout, commentLayout;
    private int cardId;
    /**
     * -1 means a top-level comment on the thread; any other value is sent as the id of the comment
     * being replied to.
     */
    int replyToCommentId = -1;
    String replyToUid = "";
    ProgressBar progressBar;
    String replyToNick = "";// 回复给谁
    String replyToCommentIdText = "";
    private JSONObject threadJson = null;
    /**
     * Set to true by sendComment for each send.
     */
    boolean isReplying = false;
    /**
     * Created on the first playAudio call and set back to null when a path can't be set.
     */
    AudioPlayerFragment audioPlayerFragment = null;
    // Object replacement character, stripped from the input text
    private String placeholderChar = "\uFFFC";

    /**
     * Newest comment first: a posted comment is inserted at index 0, and its id and floor are
     * taken from the old head plus one.
     */
    ArrayList<CommentBean> comments = new ArrayList<CommentBean>();
    boolean isFooterAdded = false;
    private SNSTokenManager snsTokenManager;

    int commentCount = 0;
    int lastPosition = 0;
    private int listPosition = 0;
    private boolean isFromIndex = false;
    int voteState = 0;
    private boolean isListChanged = false;
    boolean isSavedToNotes = false;
    private int likeCount = 0;
    boolean isFavorite = false;
    UserApi userApi;
    String contentHtml = "";
    private boolean isFromReply = false;
    private int avatarSize;
    private RtextThreadDetailActivity$MyReceive receiver;
    private EmoticonPagerView emojiPanel;
    private AnimationDrawable loadingAnimation;
    private ResizeLayout resizeLayout;

    /**
     * Each listener and the handler gets this activity, so they can read and change the fields
     * above.
     */
    AdapterView.OnItemClickListener itemClickListener = new RtextCommentItemClickListener(this);
    AbsListView.OnScrollListener scrollListener = new RtextCommentListScrollListener(this);
    RTextWebView$ForumDetailsViewListener listener = new RtextOpenAudioListener(this);
    Handler handler = new RtextThreadDetailHandler(this);
    OnEmoticonClickListener emoticonClickListener = new RtextEmoticonClickListener(this);

    /**
     * Calls made while isLoadingComments is true are dropped, so two comment loads are never
     * started from here at the same time. The flag is set before the thread starts.
     */
    void loadComments(int orderType, int pageNum) {
        if (!isLoadingComments) {
            isLoadingComments = true;
            new RtextCommentListLoadThread(this, pageNum, orderType).start();
        }
    }

    /**
     * Returns at once; the action code and the comment go to a background thread.
     */
    void postCommentAction(final int action, final CommentBean comment) {
        new RtextCommentActionThread(this, comment, action).start();
    }

    /**
     * The comment is deleted only from the positive button's listener. Cancel passes control to a
     * separate listener.
     */
    void confirmDeleteComment(final CommentBean comment) {
        TwoButtonDialog dialog = new TwoButtonDialog(activity);
        dialog.setTitle(R.string.notice);
        dialog.setMessage(R.string.action_comment_delete_post_dialog_body);
        dialog.setPositiveButton(R.string.btn_ok, new RtextDeleteCommentClickListener(this, comment));
        dialog.setNegativeButton(R.string.btn_cancel, new RtextDeleteCommentCancelListener(this));
        dialog.show();
    }

    /**
     * Reaches the server only through the thread started here. The comment has already been shown
     * locally by onClick, so this call doesn't touch the list.
     */
    private void sendComment(final CommentBean comment, final int reply2comments_id, final String replyToUid,
            final int isAnonymous, final String content) {
        // isReplying is set while a send runs. Every call starts its own send, because the caller
        // has already inserted its comment into the list.
        isReplying = true;
        new RtextCommentPostThread(this, reply2comments_id, replyToUid, content, isAnonymous, comment)
                .start();
    }

    /**
     * Creates the player fragment lazily and adds it to the R.id.ll_record container.
     * commitAllowingStateLoss avoids the exception that a plain commit throws after the state has
     * been saved.
     */
    void playAudio(String audioPath) {
        if (audioPlayerFragment == null) {
            audioPlayerFragment = new AudioPlayerFragment();
            audioPlayerFragment.setPlayerCallback(new RtextAudioPlayerListener(this));
            fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(R.id.ll_record, audioPlayerFragment);
            transaction.commitAllowingStateLoss();
        }
        // A commit runs asynchronously, so the play toggle is posted 100 ms later instead of being
        // called straight away.
        if (audioPlayerFragment.setAudioPath(audioPath)) {
            handler.postDelayed(new RtextTogglePlayRunnable(this), 100L);
        } else {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.commitAllowingStateLoss();
            transaction.remove(audioPlayerFragment);
            // Clearing the field makes the next call build and add a new fragment.
            audioPlayerFragment = null;
        }
    }

    /**
     * Keeps the flag and the icon in step; the layout_zan click reads the flag to choose between
     * unlike and like.
     */
    void setFavoriteState(boolean isFavorite) {
        this.isFavorite = isFavorite;
        if (isFavorite) {
            likeIcon.setImageResource(R.drawable.ic_her_zan_sel);
        } else {
            likeIcon.setImageResource(R.drawable.ic_her_zan);
        }
    }

    /**
     * Hides the error view and starts a full reload of type 0, the same type onCreate uses.
     */
    final void showLoading() {
        errorView.setVisibility(View.GONE);
        loadPage(0);
        loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * Picks one entry of the comment_hint array at random; with four entries, nextInt(4) returns
     * an index from 0 to 3.
     */
    private void setRandomHint() {
        if (hintArray != null) {
            Random rand = new Random();
            inputEdit.setHint(hintArray[rand.nextInt(hintArray.length)]);
        }
    }

    /**
     * loadType 0 is used on create, on retry and after an edit; 1 is used after the note input
     * result.
     */
    void loadPage(final int loadType) {
        new RtextThreadDetailLoadThread(this, loadType).start();
    }

    /**
     * The leading "@" is the marker that the reply button and onKeyDown test to tell a reply from
     * a top-level comment.
     */
    void setReplyHint(String nick) {
        inputEdit.setHint("@" + nick);
    }

    public String getInputText() {
        return inputEdit.getText().toString().trim().replaceAll(placeholderChar, "");
    }

    /**
     * Inserts the emoticon's name at the cursor, with an EmoticonSpan over exactly that text. The
     * field then draws the image while its text still holds the name. A bad position or any other
     * exception is printed and ignored.
     */
    public void insertEmoji(int position) {
        int curIndex = Selection.getSelectionEnd(inputEdit.getText());// 获取光标所在位置
        String message;
        try {
            String[] keyNames = EmoticonManager.getInstance(this).getDescriptions();
            String[] keyValues = EmoticonManager.getInstance(this).getNames();
            Drawable d = EmoticonManager.getInstance(this).getDrawables()[position];
            d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            EmoticonSpan span = new EmoticonSpan(d, keyNames[position], keyValues[position]);
            message = keyValues[position].toString();
            SpannableString spannableString = new SpannableString(message);
            spannableString.setSpan(span, 0, spannableString.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            inputEdit.getText().insert(curIndex, spannableString);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteEmoji() {
        try {
            // The emoticon span that ends at the cursor is looked up. If there is one, the whole
            // span is removed as a unit. Otherwise one character before the cursor
            // is deleted.
            EmoticonSpan[] spans = inputEdit.getText().getSpans(0, inputEdit.length(), EmoticonSpan.class);
            // The scan goes from the last span back towards the first. If none ends at the cursor
            // it stops at index 0, and the equality check below then rejects that span.
            int index = spans.length - 1;
            int end = inputEdit.getSelectionStart();
            while (index > 0 && inputEdit.getText().getSpanEnd(spans[index]) != end) {
                index--;
            }
            Editable editable = inputEdit.getText();
            Spannable sb = inputEdit.getEditableText();
            int start = -1;
            int _end = -1;
            if (spans != null && spans.length > 0) {
                start = sb.getSpanStart(spans[index]);
                _end = sb.getSpanEnd(spans[index]);
            }
            // Example: in "ab" followed by a 7-char emoticon name, with the cursor at 9, the span
            // ends at 9, so characters 2 to 9 are removed together. With no spans, index is -1 and
            // only one character is deleted.
            if (_end != -1 && _end == end) {
                editable.delete(start, _end);
                sb.removeSpan(spans[index]);
            } else {
                // With the cursor at 0 this delete throws, and the catch below ignores it.
                editable.delete(end - 1, end);
            }
            // The cursor is moved to the end of the text after every delete, wherever it was
            // before.
            inputEdit.setSelection(inputEdit.length());
            inputEdit.setFocusable(true);
            inputEdit.requestFocus();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Zero or negative counts show the label string instead of a number; the next two setters do
     * the same for comments and shares.
     */
    void setLikeCount(int likeCount) {
        if (likeCount > 0) {
            likeCountText.setText("" + likeCount);
        } else {
            likeCountText.setText(getString(R.string.str_like));
        }
    }

    final void setCommentCount(int commentCount) {
        if (commentCount > 0) {
            commentCountText.setText("" + commentCount);
        } else {
            commentCountText.setText(getString(R.string.label_comment_count_zero));
        }
    }

    final void setShareCount(int shareCount) {
        if (shareCount > 0) {
            shareCountText.setText("" + shareCount);
        } else {
            shareCountText.setText(getString(R.string.label_share_count_zero));
        }
    }

    final void postThreadAction(final int action) {
        new RtextThreadActionThread(this, action).start();
    }

    /**
     * Counts are kept in an app-wide map keyed by thread id. The first visit stores type 2 with
     * one view and one click, and each later visit adds one to both, so three openings give
     * view_num 3.
     */
    private void recordStatistic() {
        if (!myApplicationManager.getStatisticMap().containsKey(thread.tid)) {
            StatisticBean statisticBean = new StatisticBean();
            statisticBean.thread_id = thread.tid;
            statisticBean.view_num = 1;
            statisticBean.click_num = 1;
            statisticBean.type = 2;
            myApplicationManager.getStatisticMap().put(thread.tid, statisticBean);
        } else {
            StatisticBean statisticBean = myApplicationManager.getStatisticMap().get(thread.tid);
            statisticBean.view_num += 1;
            statisticBean.click_num += 1;
        }
    }

    /**
     * Reads column index 2 of the first row into thread.vote; with no row the vote is unchanged.
     * The cursor is closed in both cases.
     */
    final void loadVote(int tid) {
        Cursor cursor = CalendarDatabase.getInstance(activity).getMeiNuDetail(tid);
        if (cursor != null && cursor.moveToFirst()) {
            thread.vote = cursor.getInt(2);
        }
        if (cursor != null) {
            cursor.close();
        }
    }

    final void saveVote() {
        CalendarDatabase.getInstance(activity).saveMeiNuDetail(thread.tid, thread.vote);
    }

    private void followUser() {
        new RtextFollowUserThread(this).start();
    }

    /**
     * With an empty "beanToString" extra the tid comes from Integer.valueOf on the "id" extra,
     * which throws NumberFormatException if that extra is missing or not numeric. In that case
     * only tid and title are set until a load fills in the rest.
     */
    private void readIntentExtras() {
        isAnonymous = getIntent().getIntExtra("is_anonymous", 0);
        beanJson = getIntent().getStringExtra("beanToString");
        threadId = getIntent().getStringExtra("id");
        title = getIntent().getStringExtra("title");
        isFromIndex = getIntent().getBooleanExtra("isFromIndex", false);
        isFromReply = getIntent().getBooleanExtra("isFromReply", false);
        listPosition = getIntent().getIntExtra("position", 0);
        AppUtils.log("Thread Detail +beanToString" + beanJson);
        thread = new ItemBean();
        if (TextUtils.isEmpty(beanJson)) {
            thread.tid = Integer.valueOf(threadId);
            thread.title = title;
        } else {
            thread.jsonToBean(beanJson);
            contentHtml = thread.content;
        }
        sharePic = getIntent().getStringExtra("sharePic");
        // The current field value, 0 at creation, is used as the default when the extra is absent.
        cardId = getIntent().getIntExtra("cardId", cardId);
        // Created only once; the "position" value is lastPosition at that moment, which is 0
        // during onCreate.
        if (resultIntent == null) {
            resultIntent = new Intent();
            resultIntent.putExtra("position", lastPosition);
        }
    }

    /**
     * Only the two listeners decide what confirming or cancelling does; this method only shows the
     * dialog.
     */
    private void showExitConfirm() {
        TwoButtonDialog mExitConfirm = new TwoButtonDialog(RtextThreadDetailActivity.this);
        mExitConfirm.setTitle(getString(R.string.notice));
        mExitConfirm.setMessage(getResources().getString(R.string.confirm_drop_and_exit));
        mExitConfirm.setPositiveButton(getString(R.string.confirm_exit), new RtextExitConfirmClickListener(this));
        mExitConfirm.setNegativeButton(getString(R.string.btn_cancel), new RtextExitCancelClickListener(this));
        mExitConfirm.show();
    }

    /**
     * Uses inputEdit's window token, so it can only be called after initViews has found the field.
     */
    final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
        }
    }

    /**
     * Runs only when the stored user logo is empty. It picks an SNS token source by matching the
     * user name string, and any other user name leaves myAvatar empty. The token manager is
     * created once and then reused.
     */
    private void resolveAvatarUrl() {
        String typeString = accountManager.getUserName();
        myAvatar = AccountInfoPrefs.getInstance(getApplicationContext()).getUserLogo();
        if (TextUtils.isEmpty(myAvatar)) {
            if (snsTokenManager == null) {
                snsTokenManager = new SNSTokenManager(getApplicationContext());
            }
            if (typeString.equals("1001")) {
                myAvatar = snsTokenManager.getUserLogo(SNSTokenManager.EVTERIO);
            } else if (typeString.equals("1002")) {
                myAvatar = snsTokenManager.getUserLogo(SNSTokenManager.QQTOKEN);
            } else if (typeString.equals("1003")) {
                myAvatar = snsTokenManager.getUserLogo(SNSTokenManager.VELDERIO);
            } else if (typeString.equals("1004")) {
                myAvatar = snsTokenManager.getUserLogo(SNSTokenManager.CYVITRA);
            } else if (typeString.equals("1005")) {
                myAvatar = snsTokenManager.getUserLogo(SNSTokenManager.WXTOKEN);
            }
        }
    }

    /**
     * Must run before any method that touches views. It finds the page views, inflates the header
     * layout and fills it with a web view built in code. It also wires every click target to
     * onClick.
     */
    private void initViews() {
        resizeLayout = (ResizeLayout) findViewById(R.id.ll_root);
        resizeLayout.setOnResizeListener(new RtextKeyboardResizeListener(this));
        contentLayout = (LinearLayout) findViewById(R.id.ll_bottom_reply);
        refreshListView = (PullToRefreshListView) findViewById(R.id.listView1);
        listView = (ListView) refreshListView.getRefreshableView();
        listView.setOnItemClickListener(itemClickListener);
        bottomLayout = (LinearLayout) findViewById(R.id.ll_thread_not);
        listView.setOnScrollListener(scrollListener);
        backButton = (BaseButton) findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);
        // 返回分类标题内容
        tagText = (BaseTextView) findViewById(R.id.textView_title);
        moreButton = (BaseButton) findViewById(R.id.btn_more);
        moreButton.setOnClickListener(this);
        // 错误界面
        errorView = (ErrorNetView) findViewById(R.id.error_net_view);
        replyContainer = (FrameLayout) findViewById(R.id.fm_bottom);
        errorView.hide();
        errorView.setMessage(getResources().getString(R.string.str_error_network));
        errorView.setRetryAction(getResources().getString(R.string.str_error_button), new RtextRetryClickListener(this));

        sendButton = (BaseButton) findViewById(R.id.btn_reply);
        sendButton.setOnClickListener(this);
        inputEdit = (BaseEditText) findViewById(R.id.et_reply_content);

        // The hint array has to be loaded before setRandomHint, which does nothing while the array
        // is null.
        hintArray = getResources().getStringArray(R.array.comment_hint);
        setRandomHint();

        inputEdit.addTextChangedListener(new RtextByteLimitTextWatcher(this));
        backButton.setOnClickListener(this);
        headerView = LayoutInflater.from(activity).inflate(R.layout.rtext_thread_head, null);
        linkText = (BaseTextView) headerView.findViewById(R.id.btn_out);
        linkText.setOnClickListener(this);
        tagsText = (BaseTextView) headerView.findViewById(R.id.tv_tags);
        tagsText.setOnClickListener(this);
        collectLayout = (RelativeLayout) headerView.findViewById(R.id.re_sister);
        collectText = (BaseTextView) headerView.findViewById(R.id.tv_sister);
        chatText = (BaseTextView) headerView.findViewById(R.id.tv_chat);
        chatText.setOnClickListener(this);
        progressBar = (ProgressBar) headerView.findViewById(R.id.progressBar1);
        likeLayout = (LinearLayout) headerView.findViewById(R.id.layout_zan);
        likeLayout.setOnClickListener(this);

        likeCountText = (BaseTextView) headerView.findViewById(R.id.tv_zan);
        likeIcon = (ImageView) headerView.findViewById(R.id.iv_zan);
        shareLayout = (LinearLayout) headerView.findViewById(R.id.layout_share);
        shareLayout.setOnClickListener(this);
        shareCountText = (BaseTextView) headerView.findViewById(R.id.tv_share_num);

        commentLayout = (LinearLayout) headerView.findViewById(R.id.layout_reply);
        commentLayout.setOnClickListener(this);
        commentCountText = (BaseTextView) headerView.findViewById(R.id.tv_reply_num);

        avatarImage = (ETNetworkImageView) headerView.findViewById(R.id.iv_people);
        avatarLayout = (RelativeLayout) headerView.findViewById(R.id.head_container);
        avatarLayout.setOnClickListener(this);
        avatarImage.setOnClickListener(this);
        nickText = (BaseTextView) headerView.findViewById(R.id.user_nick);
        officialIcon = (ImageView) headerView.findViewById(R.id.iv_renzheng);
        levelIcon = (ImageView) headerView.findViewById(R.id.iv_level);
        timeText = (BaseTextView) headerView.findViewById(R.id.tv_time);
        webContainer = (LinearLayout) headerView.findViewById(R.id.layout_forum);
        webView = new RTextWebView(activity);
        webView.clearFocus();
        webView.setListener(listener);
        webContainer.addView(webView, new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.MATCH_PARENT));

        // The footer's loading animation starts as soon as it is inflated, before the footer is
        // shown anywhere.
        loadingFooter = getLayoutInflater().inflate(R.layout.more_activity_footview, null);
        loadingImage = (ImageView) loadingFooter.findViewById(R.id.iv_anim_loading_new);
        loadingAnimation = (AnimationDrawable) loadingImage.getDrawable();
        loadingAnimation.start();
        loadingView = (LoadingView) findViewById(R.id.loading_view);
        refreshListView.setOnRefreshListener(new RtextPullRefreshListener(this));

        emojiToggle = (ImageButton) findViewById(R.id.btn_exp);
        emojiToggle.setOnClickListener(this);
        emojiContainer = (FrameLayout) findViewById(R.id.fl_exp);
        moreButton = (BaseButton) findViewById(R.id.btn_more);
        moreButton.setOnClickListener(this);
        collectLayout.setOnClickListener(this);
    }

    /**
     * Fills the header from thread, so thread must already be populated. Anonymous threads show
     * the anonymous avatar and hide the badges and the chat entry. For others, user_group 1 shows
     * the official icon, and any other group shows the level icon.
     */
    final void showThreadInfo() {
        avatarImage.setDisplayMode(ImageShape.ROUNDED);
        if (thread.is_anonymous == 1) {
            avatarImage.setImageResource(R.drawable.pic_niming);
            nickText.setTextColor(getResources().getColor(R.color.anonymous_name));
            officialIcon.setVisibility(View.GONE);
            levelIcon.setVisibility(View.GONE);
            chatText.setVisibility(View.GONE);
        } else {
            avatarImage.setImageUrl(thread.avatar, R.drawable.person_default_round);
            nickText.setTextColor(getResources().getColor(R.color.ml_text_dark2));
            if (thread.user_group == 1) {
                officialIcon.setVisibility(View.VISIBLE);
                levelIcon.setVisibility(View.GONE);
            } else {
                officialIcon.setVisibility(View.GONE);
                levelIcon.setVisibility(View.VISIBLE);
                levelIcon.setImageResource(AppUtils.getLevelIcon(thread.user_level));
            }
            chatText.setVisibility(View.VISIBLE);
        }
        nickText.setText(thread.nick);
        // The outbound link is shown only for a value starting with "http". A blank value or any
        // other scheme hides it.
        if (!TextUtils.isEmpty(thread.go_out.trim()) && thread.go_out.startsWith("http")) {
            linkText.setVisibility(View.VISIBLE);
        } else {
            linkText.setVisibility(View.GONE);
        }
        // For tags "a,b" the header shows the prefix, then "#a b #" in red, and the title bar
        // shows the first tag. An empty first tag shows the default label.
        if (!TextUtils.isEmpty(thread.tags)) {
            StringBuffer buffer = new StringBuffer();
            String[] tags = thread.tags.split(",");
            for (int i = 0; i < tags.length; i++) {
                buffer.append(tags[i]).append(" ");
            }
            tagsText.setVisibility(View.VISIBLE);
            tagsText.setText("");
            tagsText.append(getResources().getString(R.string.label_tags_prefix));
            tagsText.append(Html.fromHtml("<font color=\"#ff5d5d\">#" + buffer.toString() + "#</font>"));
            if (tags.length > 0 && !TextUtils.isEmpty(tags[0])) {
                tagText.setText(tags[0]);
            } else {
                tagText.setText(getResources().getString(R.string.label_tag_default));
            }
        } else {
            tagsText.setVisibility(View.GONE);
        }
        setLikeCount(thread.like);
        setShareCount(thread.share_num);
        // create_time is parsed with Long.valueOf, so a non-numeric value throws
        // NumberFormatException here.
        timeText.setText(AppUtils.formatTime(Long.valueOf(thread.create_time)));
        commentCount = thread.comment;
        setCommentCount(commentCount);
        // The author cannot chat with himself, nor can anyone chat with an anonymous author
        if (!TextUtils.isEmpty(accountManager.getUid()) && accountManager.getUid().equals(thread.uid)) {
            chatText.setVisibility(View.GONE);
        } else if (thread.is_anonymous == 1) {
            chatText.setVisibility(View.GONE);
        } else {
            chatText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * likeCount is reset to zero before the like request thread starts.
     */
    private void likeThread() {
        if (likeCount != 0) {
            likeCount = 0;
        }
        new RtextThreadLikeThread(this).start();
    }

    private void unlikeThread() {
        new RtextThreadUnlikeThread(this).start();
    }

    /**
     * Saves the thread as a local note with the current date and time. The content HTML goes into
     * title and the thread title into note. After the insert it sends two change broadcasts, sets
     * the two refresh flags and asks for a sync of the new row id.
     */
    final void saveToNoteBook() {
        EcalendarTableNoteBook notebook = new EcalendarTableNoteBook();
        notebook.flag = 5;
        notebook.isSyn = 0;
        notebook.sub_catId = -1;
        notebook.lineType = 1;
        notebook.title = contentHtml;
        notebook.note = title;
        notebook.isRing = 0;
        notebook.ring = "";
        notebook.isNormal = 1;
        Calendar calendar = Calendar.getInstance();
        notebook.syear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so March reads as 2 and is stored as 3.
        notebook.smonth = calendar.get(Calendar.MONTH) + 1;
        notebook.sdate = calendar.get(Calendar.DATE);
        notebook.shour = calendar.get(Calendar.HOUR_OF_DAY);
        notebook.sminute = calendar.get(Calendar.MINUTE);
        notebook.time = System.currentTimeMillis();
        notebook.advance = 0L;
        notebook.cycle = 0;
        notebook.cycleWeek = 0;
        notebook.picList = extractImages(contentHtml);
        notebook.data = notebook.beanToJsonString();
        notebook.otherData = "";
        int id = (int) CalendarDatabase.getInstance(this).insertTableData(notebook);
        Toast.makeText(this, R.string.toast_saved_to_notes, Toast.LENGTH_LONG)
                .show();
        Intent notebookWidget = new Intent(
                "cn.ralvitor.ecalendar.ladies_ACTION_SUISENT_ACTION_NOTEBOOKWIDGET_DBCHANGED");
        sendBroadcast(notebookWidget);
        Intent broadCast = new Intent("CN_ETOUCH_NOTE_CHANGED");
        sendBroadcast(broadCast);
        NoteBookActivity.needRefresh = true;
        HomeCalendarFragment.resumeRefreshFlag = true;
        SynService.requestSync(this, id);
    }

    /**
     * Returns null, not an empty list, when the content is empty. For each img tag only the first
     * src value is used.
     */
    ArrayList<NoteBookMediaBean> extractImages(String content) {
        ArrayList<NoteBookMediaBean> picList = new ArrayList<NoteBookMediaBean>();
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        Pattern pattern = Pattern.compile("<img.*?>", Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(content);
        Pattern pattern2 = Pattern.compile("src=\".*?\"");
        while (matcher.find()) {
            Matcher matcher2 = pattern2.matcher(matcher.group());
            if (matcher2.find()) {
                String result = matcher2.group();
                String imgPath = result.substring(5,
                        result.length() - 1).replace("file://", "")
                        .replaceAll("\\.w.*?\\.jpg", "")
                        .replaceAll("!w.*?\\.jpg", "");

                NoteBookMediaBean pic = new NoteBookMediaBean();
                pic.path = imgPath;
                // File.length returns 0 for a path that does not exist, so a missing image gets
                // size "0".
                pic.size = String.valueOf(new File(pic.path).length());
                pic.action = "A";
                picList.add(pic);
            }
        }
        return picList;
    }

    /**
     * The thread is deleted only through the positive button's listener.
     */
    final void showConfirmDialog() {
        TwoButtonDialog dialog = new TwoButtonDialog(activity);
        dialog.setTitle(R.string.notice);
        dialog.setMessage(R.string.msg_confirm_delete_thread);
        dialog.setPositiveButton(R.string.btn_ok, new RtextDeleteThreadClickListener(this));
        dialog.setNegativeButton(R.string.btn_cancel, new RtextDeleteThreadCancelListener(this));
        dialog.show();
    }

    @Override
    public boolean isUseGestureView() {
        return false;
    }

    /**
     * Every click target set up in initViews lands here, dispatched by view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                // Pending text, measured after stripping U+FFFC, needs a confirmation before
                // leaving. Otherwise the page finishes, and it passes RESULT_OK first if the
                // thread was edited.
                if (!TextUtils
                        .isEmpty(inputEdit.getText().toString().trim()
                                .replaceAll(placeholderChar, ""))) {
                    showExitConfirm();
                } else {
                    if (isEdited) {
                        setResult(RESULT_OK, resultIntent);
                    }
                    finish();
                }
                break;
            case R.id.btn_exp:
                // Opening the panel swaps the icon, builds the pager once, hides the keyboard and
                // sends handler message 1027 after 300 ms. Closing it shows the keyboard again and
                // hides the container.
                if (emojiContainer.getVisibility() != View.VISIBLE) {
                    emojiToggle
                            .setImageResource(R.drawable.ic_keyboard);
                    if (emojiPanel == null) {
                        emojiPanel = new EmoticonPagerView(this,
                                emoticonClickListener);
                        emojiContainer.addView(emojiPanel);
                    }
                    hideKeyboard();
                    handler.sendEmptyMessageDelayed(1027, 300);
                } else {
                    emojiToggle
                            .setImageResource(R.drawable.ic_expression);
                    InputMethodManager manager = ((InputMethodManager) this
                            .getSystemService(Activity.INPUT_METHOD_SERVICE));
                    manager.showSoftInput(inputEdit, 0);
                    emojiContainer.setVisibility(View.GONE);
                }
                break;
            case R.id.btn_more:
                AppUtils.log("btn_more click");
                // The popup is built once, so isOwner reflects the uid at the first click only.
                // The 40 dp Y offset is tripled to 120 dp in pixels.
                if (popupMenu == null) {
                    boolean isOwner = !TextUtils.isEmpty(currentUid) && !TextUtils.isEmpty(thread.uid)
                            && currentUid.equals(thread.uid);
                    popupMenu = new MorePopupWindow(v, activity, isOwner, false, (int) moreMenuOffsetX,
                            (int) moreMenuOffsetY * 3);
                    popupMenu.showExtraItems();
                    popupMenu.setOnMoreClickListener(new RtextMoreMenuClickListener(this));
                } else {
                    popupMenu.showAt(v);
                }
                break;
            case R.id.layout_zan: {
                AppUtils.log("zan_num=" + likeCount);

                // An empty secret means no login, so the user is sent to log in. Otherwise
                // isFavorite decides whether to unlike or like, and a handler message is sent
                // before the request thread starts.
                if (TextUtils.isEmpty(accountManager.getSecret())) {
                    goToLogin();

                } else {
                    AppUtils.log("isFavorite=" + isFavorite);
                    if (isFavorite) {
                        handler.sendEmptyMessage(1005);
                        unlikeThread();
                    } else {
                        handler.sendEmptyMessage(1003);
                        likeThread();
                    }
                }
            }
            break;

            case R.id.btn_reply:
                if (TextUtils.isEmpty(accountManager.getSecret())) {
                    goToLogin();
                } else {
                    if (!TextUtils.isEmpty(getInputText())) {
                        // A hint without "@" means a top-level comment. The reply id is then reset
                        // to -1 and the thread author becomes the target uid if known.
                        if (!inputEdit.getHint().toString().contains("@")) {
                            replyToCommentId = -1;
                            if (!TextUtils.isEmpty(thread.uid)) {
                                replyToUid = thread.uid;
                            }
                        }

                        CommentBean comment = new CommentBean();
                        comment.uid = accountManager.getUid();

                        comment.content = inputEdit.getText().toString();
                        comment.content_cs = AppUtils.buildEmojiText(this, comment.content, 0.82f);
                        AccountInfoPrefs accountInfoPrefs = AccountInfoPrefs.getInstance(activity);
                        if (isAnonymous == 1) {
                            comment.nick = getString(R.string.tools_anonymous);
                        } else {
                            comment.nick = accountInfoPrefs.getUserNick();
                        }
                        comment.create_timeStr = AppUtils.formatTime(Long.valueOf(System
                                .currentTimeMillis()));
                        // Id and floor continue from the newest comment; a head at floor 7 gives
                        // floor 8, and an empty list starts at floor 1.
                        if (comments != null && comments.size() > 0) {
                            comment.comments_id = comments.get(0).comments_id + 1;
                            comment.floor = comments.get(0).floor + 1;
                        } else {
                            comment.floor = 1;
                        }
                        comment.avatar = myAvatar;
                        if (replyToCommentId != -1) {
                            comment.reply2comments_id = replyToCommentId;
                            comment.reply2comments_nick = replyToNick;
                        }
                        // The comment is shown before the server sees it, and the counter is
                        // raised by one at the same time.
                        comments.add(0, comment);
                        commentCount++;
                        AppUtils.log("replyNum=" + commentCount);
                        setCommentCount(commentCount);
                        if (commentAdapter != null) {
                            commentAdapter.setData(comments);
                            commentAdapter.notifyDataSetChanged();
                        }
                        // Position 1 is selected when more than one comment is present, otherwise
                        // position 0.
                        if (comments.size() > 1) {
                            listView.setSelection(1);
                        } else {
                            listView.setSelection(0);
                        }

                        hideKeyboard();
                        // The stripped text is sent while comment.content keeps the raw text. The
                        // field is cleared only after the send has started.
                        sendComment(comment, replyToCommentId, replyToUid,
                                isAnonymous, getInputText());
                        inputEdit.setText("");

                    } else {
                        AppUtils.showToast(activity,
                                RtextThreadDetailActivity.this.getString(R.string.comment_empty_tip));
                    }
                }
                break;

            case R.id.head_container:
            case R.id.iv_people:
                // Anonymous authors have no profile to open, so the click does nothing.
                if (thread.is_anonymous != 1) {
                    Intent intent = new Intent(activity,
                            PersonalInformationActivity.class);
                    intent.putExtra("targetUid", thread.uid);
                    intent.putExtra("target_nick", thread.nick);
                    intent.putExtra("target_avatar", thread.avatar);
                    intent.putExtra("target_is_follow", thread.is_follow);
                    startActivity(intent);
                }

                break;

            // Focuses the input and asks for the soft keyboard, so the user can write a comment
            // without a tap on the field.
            case R.id.layout_reply:
                inputEdit.setFocusable(true);
                inputEdit.setFocusableInTouchMode(true);
                inputEdit.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(inputEdit, 0);
                break;
            case R.id.layout_share:
                sendShareMessage();
                break;

            // Following needs a login and a non-anonymous author; otherwise nothing is sent.
            case R.id.re_sister:
                if (TextUtils.isEmpty(accountManager.getSecret())) {
                    goToLogin();
                } else {
                    if (thread.is_anonymous != 1) {
                        followUser();
                    }
                }
                break;
            case R.id.btn_out:
                Intent intent = new Intent(getApplicationContext(), WebViewActivity.class);
                intent.putExtra("webUrl", thread.go_out);
                startActivity(intent);
                break;
            case R.id.tv_chat:
                if (TextUtils.isEmpty(accountManager.getSecret())) {
                    goToLogin();
                } else {
                    // Only when debugEnabled is set and the level is 1 or lower does the toast
                    // appear; the return then leaves onClick without opening a chat.
                    int limitCount = AppUtils.getUserLevel(getApplicationContext());
                    if (ApplicationManager.debugEnabled && limitCount <= 1) {
                        AppUtils.showToast(getApplicationContext(), R.string.chat_no_power_tips);
                        return;
                    }
                    Intent intentChat = new Intent(getApplicationContext(), ChatActivity.class);
                    intentChat.putExtra("userId", thread.hx_id);
                    intentChat.putExtra("nick", thread.nick);
                    startActivity(intentChat);
                }
                break;
            case R.id.tv_tags:

                // The whole comma-separated tag string is passed on, not only the first tag.
                Intent intent_meil_detail = new Intent(activity, TopicDetailActivity.class);
                intent_meil_detail.putExtra("tag", thread.tags);
                startActivity(intent_meil_detail);
                break;
            default:
                break;
        }
    }

    final void goToLogin() {
        Intent intent_login = new Intent(this, RegistAndLoginActivity.class);
        startActivity(intent_login);
    }

    /**
     * Sharing is handled by the handler under message 1017, not in this method.
     */
    final void sendShareMessage() {
        handler.sendEmptyMessage(1017);
    }

    /**
     * Non-OK results and unknown request codes reload nothing; super is called in every case.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == OPEN_FORUM_EDIT) {
                AppUtils.log("onActivityResult");
                isEdited = true;
                AppUtils.log("isEidt" + isEdited);
                loadPage(0);

            } else if (requestCode == NOTE_INPUT_REQUEST_CODE) {
                loadPage(1);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the emoji panel is open, Back only closes it and consumes the key. If the field is
        // empty, an "@" hint is reset to the default, although replyToCommentId keeps its value.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {

            if (emojiContainer.getVisibility() == View.VISIBLE) {
                if (inputEdit.getText().toString().trim().equals("")
                        && inputEdit.getHint().toString().contains("@")) {
                    inputEdit.setHint(getResources().getString(
                            R.string.thread_comment_hint));
                }
                emojiToggle
                        .setImageResource(R.drawable.ic_expression);
                emojiContainer.setVisibility(View.GONE);
                return true;
            } else if (!TextUtils.isEmpty(inputEdit.getText().toString())) {
                showExitConfirm();
                return true;
            } else {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive()) {

                }
                // With no pending text, RESULT_OK is set if the thread was edited, and the key
                // falls through to super.
                if (isEdited) {
                    setResult(RESULT_OK, resultIntent);
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The order matters here. accountManager must exist before resolveAvatarUrl, and initViews
     * must run before the reply focus and the load. recordStatistic needs the tid read by
     * readIntentExtras.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.activity_rtext_thread_detail);
        receiver = new RtextThreadDetailActivity$MyReceive(this);
        appSettings = EcalendarPrefs.create(activity);
        IntentFilter intentfilter = new IntentFilter("ACTION_FORUM_DETAIL_PAGE_FINISH");
        IntentFilter shareChangeFilter = new IntentFilter("CN_ETOUCH_SHARE_CHANGED");
        // One receiver serves both filters, and a single unregister in onDestroy removes both.
        registerReceiver(receiver, intentfilter);
        registerReceiver(receiver, shareChangeFilter);
        this.avatarSize = AppUtils.dipToPx(this, 25.0f);
        moreMenuOffsetX = AppUtils.dipToPx(activity, 120.0f);
        moreMenuOffsetY = AppUtils.dipToPx(activity, 40.0f);
        readIntentExtras();
        accountManager = UserSettings.getInstance(getApplicationContext());
        myAvatar = AccountInfoPrefs.getInstance(getApplicationContext()).getUserLogo();
        imagePath = AppUtils.getImageDir(getApplicationContext());
        currentUid = accountManager.getUid();
        resolveAvatarUrl();
        initViews();

        if (isFromReply) {
            inputEdit.setFocusable(true);
            inputEdit.setFocusableInTouchMode(true);
            inputEdit.requestFocus();
            // When opened from a reply, the keyboard is shown after 500 ms, once the window can
            // take input.
            handler.postDelayed(new RtextShowKeyboardRunnable(this), 500L);
        }
        loadPage(0);

        recordStatistic();

    }

    @Override
    protected void onDestroy() {
        // Removes the receiver registered in onCreate; the null check skips unregistering if none
        // was created.
        super.onDestroy();
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    @Override
    protected void prepareDestroy() {
        // The keyboard is hidden first, while inputEdit still has a valid window token, and only
        // then does the base class continue.
        hideKeyboard();
        super.prepareDestroy();
    }
}
