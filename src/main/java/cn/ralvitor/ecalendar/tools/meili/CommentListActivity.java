/*
 * Shows one comment, passed in as JSON through the intent, as the header of a pull-to-refresh
 * list, loads its replies on background threads, and lets the user reply through an edit box with
 * an optional emoticon panel. onCreate runs its steps in a fixed order: the intent is parsed into
 * comment before initViews and bindHeaderView read it, and bindHeaderView ends by starting the
 * first load. The reply target fields (replyToCommentId, replyToUid, replyToNick) are shared by
 * the header popup, the item menu and the send button, and an input hint containing "@" marks that
 * a target is set. The isLoadingMore and isSending flags stop a second load or post thread from
 * starting while one is flagged as running.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.ralvitor.ecalendar.ECalendar;
import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.CommentBean;
import cn.ralvitor.ecalendar.common.ActionSheetDialog;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.BaseButton;
import cn.ralvitor.ecalendar.common.BaseEditText;
import cn.ralvitor.ecalendar.common.BaseTextView;
import cn.ralvitor.ecalendar.common.TwoButtonDialog;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.LoginPromptDialog;
import cn.ralvitor.ecalendar.common.MyListView;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.manager.ImageShape;
import cn.ralvitor.ecalendar.sync.AccountInfoPrefs;
import cn.ralvitor.ecalendar.sync.UserSettings;
import cn.ralvitor.ecalendar.sync.account.SNSTokenManager;
import cn.ralvitor.ecalendar.tools.emoticon.EmoticonLookup;
import cn.ralvitor.ecalendar.tools.emoticon.EmoticonPagerView;
import cn.ralvitor.ecalendar.tools.emoticon.EmoticonSpan;
import cn.ralvitor.ecalendar.tools.emoticon.OnEmoticonClickListener;
import cn.ralvitor.ecalendar.tools.pull.PullToRefreshListView;
import cn.ralvitor.ecalendar.tools.task.util.ResizeLayout;
import cn.ralvitor.ecalendar.view.ErrorNetView;
import cn.ralvitor.ecalendar.view.LoadingView;

import java.util.ArrayList;

/**
 * Activity for the comment detail screen; helper listeners, threads and the handler are all built
 * with this instance as their argument.
 */
public class CommentListActivity extends EFragmentActivity implements View.OnClickListener
{
    Activity activity;
    BaseEditText inputEditText;
    private ResizeLayout resizeLayout;
    PullToRefreshListView pullToRefreshList;
    MyListView listView;
    LoadingView loadingView;
    private ErrorNetView errorNetView;
    CommentBean comment;
    ArrayList<CommentBean> comments = new ArrayList<CommentBean>();
    /**
     * Stripped from the input before emptiness checks and before sending, so text made only of
     * this character counts as empty.
     */
    private String objectPlaceholder = "\ufffc";
    private BaseButton backButton;
    private BaseTextView sendButton;
    private String beanJson = "";
    String threadId = "";
    /**
     * -1 means no reply target; the send path fills the reply2comments fields of a new bean only
     * when this differs from -1.
     */
    int replyToCommentId = -1;
    String replyToUid = "";
    private String draftText = "";
    CommentAdapter commentAdapter;
    private View headerView;
    View footerView;
    private BaseTextView nickText;
    private BaseTextView timeText;
    private BaseTextView contentText;
    private ETNetworkImageView avatarImage;
    private ImageView statusIcon;
    private ImageView loadingImage;
    private AnimationDrawable loadingAnimation;
    FrameLayout emojiContainer;
    ImageButton emojiToggle;
    private EmoticonPagerView emojiPanel;
    UserSettings accountManager;
    private SNSTokenManager snsTokenManager;
    private String avatarUrl;
    private ActionSheetDialog commentMenuDialog;
    long lastTimestamp = 0; // 初始请求传0
    boolean isLoading = false;
    int pageSize = 0;
    int totalCount = 0;
    boolean isEnd = false;
    int currentPage = 1;
    boolean isRefreshing = false;
    boolean isLoadingMore = false;
    String replyToNick = "";
    String replyToCommentIdText = ""; // 被回复的postId
    boolean isSending = false;
    /**
     * Counts replies sent from this screen; incremented once per accepted send.
     */
    int replyNum = 0;
    private CommentPopupMenu commentPopup;

    /**
     * Captured from the login state at creation; the back button finishes directly when true and
     * otherwise first launches ECalendar.
     */
    private boolean isFromOutside = false;

    @Override
    public boolean isUseGestureView() {
        return false;
    }

    @Override
    public int getAsGestureViewScale() {
        return 5;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.activity_comment_list);
        isFromOutside = ApplicationManager.getInstance().isLoggedIn();
        // Must run before initViews and bindHeaderView, since both read fields of comment.
        readIntentExtras();
        accountManager = UserSettings.getInstance(getApplicationContext());
        loadAvatarUrl();
        initViews();
        bindHeaderView();
    }

    /**
     * These listener fields are built during construction, before onCreate, so they are ready when
     * initViews attaches them.
     */
    AbsListView.OnScrollListener scrollListener = new CommentListScrollListener(this);

    Handler handler = new CommentListHandler(this);

    OnEmoticonClickListener emojiListener = new CommentExpClickListener(this);

    /**
     * lastTimestamp is overwritten even when no thread starts. For example, a second call made
     * while a load is in progress records its beantime but starts no second CommentListThread.
     */
    void loadComments(int page, long beantime){
        lastTimestamp = beantime;
        if(!isLoadingMore) {
            isLoadingMore = true;
            new CommentListThread(this, beantime).start();
        }
    }

    /**
     * Starts a new CommentActionThread on every call; unlike loading and posting, there is no
     * in-progress flag here.
     */
    final void submitCommentAction(int actionType, CommentBean bean, boolean isReply){
        new CommentActionThread(this, bean, actionType, isReply).start();
    }

    /**
     * Shows the item action sheet; ownership is a plain equality test of the account uid against
     * the comment's uid, and a null uid means not owned.
     */
    void showCommentMenu(CommentBean commentBean){
        boolean isUserComment = false;
        if(accountManager.getUid() != null && accountManager.getUid().equals(commentBean.uid)){
            isUserComment = true;
        }
        // The dialog is created once and reused, but its listener is replaced on every call so
        // actions apply to the comment just tapped.
        if(commentMenuDialog == null){
            commentMenuDialog = new ActionSheetDialog(this);
        }
        commentMenuDialog.setSingleButtonMode(isUserComment);
        commentMenuDialog.setListener(new CommentSheetItemClickListener(this, commentBean));
        commentMenuDialog.show();
    }

    private void sendReply(CommentBean bean, final int commentId, final String replyToUid, int type, String commentText) {
        // Drops the send if a previous post is still flagged as running; type is not passed to the
        // thread.
        if (isSending == false) {
            isSending = true;
            new PostCommentThread(CommentListActivity.this, commentId, replyToUid, commentText, bean).start();
        }
    }

    /**
     * Asks for confirmation; only the positive button leads to CommentActionClickListener with the
     * bean and its reply flag.
     */
    void showDeleteDialog(CommentBean bean, boolean isReply) {
        TwoButtonDialog dialog = new TwoButtonDialog(this);
        dialog.setTitle(R.string.notice);
        dialog.setMessage(R.string.delete_comment);
        dialog.setPositiveButton(R.string.str_ok, new CommentActionClickListener(this, bean, isReply));
        dialog.setNegativeButton(R.string.str_cancel, new CommentDeleteCancelListener(this));
        dialog.show();
    }

    /**
     * The "@" prefix is what onClick and onKeyDown test to decide whether a reply target is
     * active.
     */
    void setReplyHint(String nick) {
        inputEditText.setHint("@" + nick);
    }

    void updateReplyCount(int num) {
    }

    /**
     * Resets the "@nick" hint after a sent reply, so the next send targets the header comment
     * again.
     */
    final void clearReplyTarget() {
        inputEditText.setHint(getResources().getString(R.string.write_comment));
    }

    /**
     * Focuses the input, opens the soft keyboard and makes bean the reply target for the next
     * send.
     */
    void replyToComment(CommentBean bean) {
        inputEditText.setFocusable(true);
        inputEditText.setFocusableInTouchMode(true);
        inputEditText.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(inputEditText, 0);
        replyToCommentId = bean.comments_id;
        replyToUid = bean.uid;
        replyToNick = bean.nick;
        // Keeps a string copy of the same id alongside the int field.
        replyToCommentIdText = String.valueOf(bean.comments_id);
        setReplyHint(replyToNick);
    }

    private void readIntentExtras() {
        // The comment object is created only when the JSON extra is non-empty.
        beanJson = this.getIntent().getStringExtra("beanToString");
        threadId = this.getIntent().getStringExtra("thread_id");
        if (!TextUtils.isEmpty(beanJson)) {
            comment = new CommentBean();
            comment.jsonToBean(beanJson);
        }
    }

    private void initViews() {
        resizeLayout = (ResizeLayout) findViewById(R.id.resizeLayout);
        resizeLayout.setOnResizeListener(new KeyboardResizeListener(this));

        pullToRefreshList = (PullToRefreshListView) findViewById(R.id.lv_comment);
        // The list can still be scrolled while a refresh is running.
        pullToRefreshList.setDisableScrollingWhileRefreshing(false);
        pullToRefreshList.setOnRefreshListener(new CommentPullListener(this));

        listView = (MyListView) pullToRefreshList.getRefreshableView();

        listView.setOnScrollListener(scrollListener);
        backButton = (BaseButton) findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);

        headerView = getLayoutInflater().inflate(R.layout.item_comment_header, null);
        nickText = (BaseTextView) headerView.findViewById(R.id.nickText);
        contentText = (BaseTextView) headerView.findViewById(R.id.contentText);
        timeText = (BaseTextView) headerView.findViewById(R.id.timeText);
        avatarImage = (ETNetworkImageView) headerView.findViewById(R.id.avatar);
        avatarImage.setDisplayMode(ImageShape.ROUNDED);
        avatarImage.setOnClickListener(this);
        statusIcon = (ImageView) headerView.findViewById(R.id.iv_status);
        statusIcon.setOnClickListener(this);
        userInfoLayout = (RelativeLayout) headerView.findViewById(R.id.rl_userinfo);
        userInfoLayout.setOnClickListener(this);
        // The header is added before setAdapter, which older ListView versions require.
        listView.addHeaderView(headerView);

        commentAdapter = new CommentAdapter(this);
        listView.setAdapter(commentAdapter);
        commentAdapter.notifyDataSetChanged();

        loadingView = (LoadingView) findViewById(R.id.loading_view);
        loadingView.setVisibility(View.VISIBLE);

        errorNetView = (ErrorNetView) findViewById(R.id.view_error_net);
        errorNetView.hide();
        errorNetView.setMessage(getResources().getString(R.string.str_error_network));
        errorNetView.setRetryAction(getResources().getString(R.string.str_error_button), new ActivityClickListener(this));

        footerView = getLayoutInflater().inflate(R.layout.comment_list_loading, null);
        loadingImage = (ImageView) footerView.findViewById(R.id.img_loading);
        loadingAnimation = (AnimationDrawable) loadingImage.getDrawable();
        // The animation runs for the whole life of the footer, which is shown or hidden rather
        // than restarted.
        loadingAnimation.start();
        footerView.setVisibility(View.GONE);
        footerView.setPadding(0, -footerView.getHeight(), 0, 0);
        // Added as a non-selectable footer so taps on the loading row do nothing.
        listView.addFooterView(footerView, null, false);

        inputEditText = (BaseEditText) findViewById(R.id.et_comment);
        // Makes the header comment the default reply target and opens the keyboard as soon as the
        // screen appears.
        replyToComment(comment);
        inputEditText.addTextChangedListener(new ByteLimitTextWatcher(this));

        sendButton = (BaseTextView) findViewById(R.id.tv_sendcomment);
        sendButton.setOnClickListener(this);

        // One receiver is registered for four actions; the single unregisterReceiver in onDestroy
        // removes all four registrations.
        IntentFilter forumDetailPageFinishFilter = new IntentFilter("ACTION_FORUM_DETAIL_PAGE_FINISH");
        IntentFilter loginSuccessFilter = new IntentFilter("CN.ETOUCH.USER.CHANGED");
        IntentFilter overwriteLadiesFilter = new IntentFilter("cn.ralvitor.ecalendar.ladies.is_change_sister");
        IntentFilter shareFilter = new IntentFilter("CN_ETOUCH_SHARE_CHANGED");
        registerReceiver(receiver, forumDetailPageFinishFilter);
        registerReceiver(receiver, loginSuccessFilter);
        registerReceiver(receiver, overwriteLadiesFilter);
        registerReceiver(receiver, shareFilter);

        emojiContainer = (FrameLayout) findViewById(R.id.ly_emoji);
        emojiToggle = (ImageButton) findViewById(R.id.btn_exp);
        emojiToggle.setOnClickListener(this);
    }

    /**
     * Built during construction, so it exists before initViews registers it.
     */
    BroadcastReceiver receiver = new ActionReceiver(this);

    /**
     * Hides the error view and restarts loading from timestamp 0, showing the loading view again.
     */
    final void retryLoad(){
        errorNetView.setVisibility(View.GONE);
        loadComments(currentPage, 0);
        loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * Fills the header from comment and starts the first page load.
     */
    private void bindHeaderView(){
        nickText.setText(comment.nick);
        // For a comment that replies to another one, the text is the reply prefix, then the
        // colored "@nick", then the content.
        if(comment.reply2comments_id > 0){
            contentText.setText(getString(R.string.reply_comment));
            contentText.append(Html.fromHtml("<font color=\"#73abab\">@" + comment.reply2comments_nick + "</font>"));
            contentText.append(comment.content_cs);
        }else{
            contentText.setText(comment.content_cs);
        }
        timeText.setText(comment.create_timeStr);
        if(TextUtils.isEmpty(comment.avatar)) {
            avatarImage.setImageResource(R.drawable.icon_default_avatar);
        } else {
            avatarImage.setImageUrl(comment.avatar, R.drawable.icon_default_avatar);
        }
        // Any status other than -1 shows the icon that opens the header popup menu.
        if(comment.status != -1) {
            statusIcon.setVisibility(View.VISIBLE);
        } else {
            statusIcon.setVisibility(View.GONE);
        }

        loadComments(currentPage, 0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back with the emoticon panel open only closes the panel and returns true. With the panel
        // closed, non-empty input asks before leaving; this check uses the raw text, so input that
        // is only spaces still shows the dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (emojiContainer.getVisibility() == View.VISIBLE) {
                // A blank input with an "@" hint means the reply target was never used, so the
                // hint goes back to the default prompt.
                if (inputEditText.getText().toString().trim().equals("")
                        && inputEditText.getHint().toString().contains("@")) {
                    inputEditText.setHint(getResources().getString(R.string.write_comment));
                }
                emojiToggle.setImageResource(R.drawable.bqb_qh);
                emojiContainer.setVisibility(View.GONE);
            } else {
                if (!TextUtils.isEmpty(inputEditText.getText().toString())) {
                    showDiscardDialog();
                } else {
                    return super.onKeyDown(keyCode, event);
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void showDiscardDialog() {
        TwoButtonDialog dialog = new TwoButtonDialog(this);
        dialog.setTitle(getString(R.string.notice));
        dialog.setMessage(getResources().getString(R.string.confirm_drop_and_exit));
        dialog.setPositiveButton(getString(R.string.confirm_exit), new DiscardConfirmClickListener(this));
        dialog.setNegativeButton(getString(R.string.str_cancel), new DiscardCancelClickListener(this));
        dialog.show();
    }

    private RelativeLayout userInfoLayout;

    /**
     * The stored profile logo is used first; if it is empty, the user name picks the token type
     * whose logo is read instead.
     */
    private void loadAvatarUrl() {
        String mUserName = accountManager.getUserName();

        avatarUrl = AccountInfoPrefs.getInstance(getApplicationContext()).getUserLogo();

        if (TextUtils.isEmpty(avatarUrl)) {
            if (snsTokenManager == null)
                snsTokenManager = new SNSTokenManager(getApplicationContext());

            // Each of the five fixed user-name codes maps to one SNSTokenManager token type; any
            // other name leaves avatarUrl as read from the preferences.
            if (mUserName.equals("1001"))
                avatarUrl = snsTokenManager
                        .getUserLogo(SNSTokenManager.EVTERIO);
            else if (mUserName.equals("1002"))
                avatarUrl = snsTokenManager
                        .getUserLogo(SNSTokenManager.QQTOKEN);
            else if (mUserName.equals("1003"))
                avatarUrl = snsTokenManager
                        .getUserLogo(SNSTokenManager.VELDERIO);
            else if (mUserName.equals("1004"))
                avatarUrl = snsTokenManager
                        .getUserLogo(SNSTokenManager.CYVITRA);
            else if (mUserName.equals("1005"))
                avatarUrl = snsTokenManager
                        .getUserLogo(SNSTokenManager.WXTOKEN);
        }
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.btn_back://后退
                // The same trim and placeholder stripping as getInputText decides whether to ask
                // before discarding.
                if (!TextUtils.isEmpty(inputEditText.getText().toString().trim().replaceAll(objectPlaceholder, ""))) {
                    showDiscardDialog();
                }else {
                    if (isFromOutside) {
                        finish();
                    } else {
                        // 直接跳转
                        startActivity(new Intent(getApplicationContext(), ECalendar.class));
                        finish();
                    }
                }
                break;
            // Tapping either the header avatar or its user-info row opens the author's profile
            // with uid, nick and avatar extras.
            case R.id.rl_userinfo:
            case R.id.avatar:
                final Intent intent = new Intent(this, PersonalInformationActivity.class);
                intent.putExtra("targetUid", comment.uid);
                intent.putExtra("target_nick", comment.nick);
                intent.putExtra("target_avatar", comment.avatar);
                startActivity(intent);
                break;
            case R.id.iv_status:
                // A second tap on the status icon closes an open popup instead of reopening it.
                if(commentPopup != null && commentPopup.isShowing()) {
                    commentPopup.dismiss();
                } else {
                    boolean isUserComment = false;
                    if (accountManager.getUid() != null && accountManager.getUid().equals(comment.uid)){
                        isUserComment = true;
                    }
                    if(commentPopup == null){
                        // The popup is built once with the first ownership result; setShowReply
                        // refreshes that flag on every show.
                        commentPopup = new CommentPopupMenu(v, CommentListActivity.this, isUserComment);
                    }
                    commentPopup.setShowReply(isUserComment);
                    commentPopup.setItemClickListener(new HeaderCommentPopupListener(this));
                    commentPopup.showAt(v);
                }
                break;
            case R.id.btn_exp:
                // Opening the panel hides the keyboard first and posts handler message 1027 after
                // a 300 ms delay instead of acting at once; the pager view is created on the first
                // open only.
                if (emojiContainer.getVisibility() != View.VISIBLE) {
                    emojiToggle.setImageResource(R.drawable.bqb_keyboard);
                    if (emojiPanel == null) {
                        emojiPanel = new EmoticonPagerView(CommentListActivity.this, emojiListener);
                        emojiContainer.addView(emojiPanel);
                    }
                    hideKeyboard();
                    handler.sendEmptyMessageDelayed(1027, 300);
                } else {
                    // Closing the panel brings the keyboard back and restores the emoticon icon.
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(inputEditText, 0);
                    emojiToggle.setImageResource(R.drawable.bqb_qh);
                    emojiContainer.setVisibility(View.GONE);
                }
                break;
            case R.id.tv_sendcomment://发送评论
                // An empty account secret is treated as logged out and shows the login prompt
                // instead of sending.
                if (TextUtils.isEmpty(accountManager.getSecret())){
                    showLoginDialog();
                } else if (TextUtils.isEmpty(getInputText())) {
                    AppUtils.showToast(this, getString(R.string.comment_empty_tip));
                } else {
                    // No "@" in the hint means the target was cleared, so the header comment
                    // becomes the target again.
                    if (!inputEditText.getHint().toString().contains("@")) {
                        replyToComment(comment);
                    }
                    // Builds a local bean for the new reply from the input and account data and
                    // passes it to the post thread.
                    final CommentBean postBean = new CommentBean();
                    postBean.uid = accountManager.getUid();
                    postBean.content = inputEditText.getText().toString();
                    postBean.content_cs = AppUtils.buildEmojiText(CommentListActivity.this, postBean.content, 0.82F);
                    postBean.nick = AccountInfoPrefs.getInstance(activity).getUserNick();
                    postBean.create_timeStr = AppUtils.formatTime(System.currentTimeMillis());
                    // Ids are derived from the first list entry. For example, a first entry with
                    // id 57 and floor 12 gives id 58 and floor 13; an empty list gives floor 1 and
                    // leaves comments_id at its default.
                    if(comments != null && comments.size() > 0) {
                        postBean.comments_id = comments.get(0).comments_id + 1;
                        postBean.floor = comments.get(0).floor + 1;
                    } else {
                        postBean.floor = 1;
                    }
                    postBean.avatar = avatarUrl;
                    if (replyToCommentId != -1) {
                        postBean.reply2comments_id = replyToCommentId;
                        postBean.reply2comments_nick = replyToNick;
                        // Replying to a comment other than the header puts the target nick into
                        // content_str; replying to the header passes an empty nick.
                        if(comment != null && comment.comments_id != postBean.reply2comments_id){
                            postBean.content_str = AppUtils.buildReplyContent(getApplicationContext(), postBean.content_cs, postBean.nick, postBean.uid, postBean.reply2comments_nick);
                        }else {
                            postBean.content_str = AppUtils.buildReplyContent(getApplicationContext(), postBean.content_cs, postBean.nick, postBean.uid, "");
                        }
                    }
                    replyNum++;
                    AppUtils.log("replyNum="+replyNum);
                    updateReplyCount(replyNum);
                    // The adapter is refreshed with the current list; postBean itself is not added
                    // to comments here.
                    if(commentAdapter != null){
                        commentAdapter.setComments(comments);
                        commentAdapter.notifyDataSetChanged();
                    }
                    hideKeyboard();
                    // getInputText is read before the field is cleared on the next line, so the
                    // post carries the typed text.
                    sendReply(postBean, replyToCommentId, replyToUid, 0, getInputText() );
                    inputEditText.setText("");
                }
                break;
        }
    }

    /**
     * Hides the keyboard only when the input method manager reports itself active.
     */
    final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
        }
    }

    private void showLoginDialog() {
        new LoginPromptDialog(this).showDialog();
    }

    public String getInputText() {
        // Trimmed input with every placeholder character removed; this is the text sent to the
        // server.
        return inputEditText.getText().toString().trim().replaceAll(objectPlaceholder, "");
    }

    public void insertEmoji(int index) {
        // The emoticon is inserted at the end of the current selection.
        int index1 = Selection.getSelectionEnd(inputEditText.getText());
        try {
            // Descriptions, names and drawables are parallel arrays indexed by the same position.
            String[] descriptions = EmoticonLookup.getInstance(CommentListActivity.this).getDescriptions();
            String[] names = EmoticonLookup.getInstance(CommentListActivity.this).getNames();

            Drawable emoticon = EmoticonLookup.getInstance(CommentListActivity.this).getDrawables()[index];
            emoticon.setBounds(0, 0, emoticon.getIntrinsicWidth(),
                    emoticon.getIntrinsicHeight());
            EmoticonSpan span = new EmoticonSpan(emoticon, descriptions[index],
                    names[index]);
            // The span covers the emoticon's name, so the editable holds the name text while the
            // drawable is shown.
            SpannableString ss = new SpannableString(names[index].toString());
            ss.setSpan(span, 0, ss.toString().length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            inputEditText.getText().insert(index1, ss);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The span that ends at the cursor is looked up. If there is one the whole emoticon is
     * removed; otherwise one character before the cursor is deleted.
     */
    public void deleteEmoji() {
        try {
            EmoticonSpan[] emoticonsSpan = inputEditText.getText().getSpans(0,
                    inputEditText.length(), EmoticonSpan.class);
            int len = emoticonsSpan.length - 1;
            int curStart = inputEditText.getSelectionStart();
            // Walks backwards from the last span until one ends at the cursor. For example, with
            // spans ending at 3 and 7 and the cursor at 7, the span ending at 7 is deleted as a
            // whole.
            while (len > 0 && inputEditText.getText().getSpanEnd(emoticonsSpan[len]) != curStart) {
                len--;
            }
            Editable text = inputEditText.getText();
            Spannable spans = inputEditText.getEditableText();
            int end = -1;
            int start = -1;
            if (emoticonsSpan != null && emoticonsSpan.length > 0 ) {
                start = spans.getSpanStart(emoticonsSpan[len]);
                end = spans.getSpanEnd(emoticonsSpan[len]);
            }
            if (end != -1 && end == curStart) {
                text.delete(start, end);
                spans.removeSpan(emoticonsSpan[len]);
            } else {
                text.delete(curStart - 1, curStart);
            }
            // After deletion the cursor always moves to the end of the text.
            inputEditText.setSelection(inputEditText.length());
            inputEditText.setFocusable(true);
            inputEditText.requestFocus();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        AppUtils.log("ThreadMediaDetail onActivityResult requstcode="+requestCode+"resultcode="+resultCode);
        super.onActivityResult(requestCode, resultCode, data);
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
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if(receiver != null){
            // Releases all four action registrations made in initViews.
            unregisterReceiver(receiver);
        }
        super.onDestroy();
    }

    @Override
    protected void prepareDestroy() {
        // Hides the keyboard before the base class tears the screen down.
        hideKeyboard();
        super.prepareDestroy();
    }
}
