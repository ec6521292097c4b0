/*
 * Shows one thread's images in a horizontal pager, with like, comment and share counters, and a
 * vertical pager whose page 2 is reached from the comment controls and holds a ThreadCommentView
 * with an input bar and an emoticon panel. onCreate reads intent extras into an ItemBean, builds
 * the views, fills imageUrls from the bean's attachment JSON, and starts a worker thread to load
 * comments. Clicks start more worker threads and post message codes to mediaHandler; helper
 * listeners and threads are each handed this activity. Back handling closes the emoji panel,
 * returns to page 0 and confirms unsent text before animating the current image back toward its
 * thumbnail.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.ralvitor.ecalendar.ECalendar;
import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.ItemBean;
import cn.ralvitor.ecalendar.bean.StatisticBean;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.BaseButton;
import cn.ralvitor.ecalendar.common.BaseEditText;
import cn.ralvitor.ecalendar.common.BaseTextView;
import cn.ralvitor.ecalendar.common.TwoButtonDialog;
import cn.ralvitor.ecalendar.common.EActivity;
import cn.ralvitor.ecalendar.common.TopicUrlTextView;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.net.UserApi;
import cn.ralvitor.ecalendar.sync.UserSettings;
import cn.ralvitor.ecalendar.tools.emoticon.EmoticonLookup;
import cn.ralvitor.ecalendar.tools.emoticon.EmoticonPagerView;
import cn.ralvitor.ecalendar.tools.emoticon.EmoticonSpan;
import cn.ralvitor.ecalendar.tools.emoticon.OnEmoticonClickListener;
import cn.ralvitor.ecalendar.tools.imagescroll.CrashSafeViewPager;
import cn.ralvitor.ecalendar.tools.imagescroll.PhotoView;
import cn.ralvitor.ecalendar.tools.share.ShareDialog;
import cn.ralvitor.ecalendar.view.MorePopupWindow;
import cn.ralvitor.ecalendar.view.ThreadCommentView;
import cn.ralvitor.ecalendar.view.VerticalPagerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThreadMediaImageDetailActivity extends EActivity implements View.OnClickListener {
    private BaseButton mivBack;
    private BaseButton mivMore;
    BaseTextView titleView;

    ViewPager imagePager;
    BaseEditText commentInput;
    private ImageButton mivDefaultMore;
    private TopicUrlTextView mtvContent;
    private BaseTextView mtvSend;
    RelativeLayout previewLayout;
    private LinearLayout mllPager;
    LinearLayout previewContainer;
    Animation slideInAnim;
    Animation slideOutAnim;
    Animation fadeInAnim;
    Animation fadeOutAnim;
    FrameLayout bottomFrame;
    FrameLayout emojiContainer;
    private LinearLayout mllReplyRootContainer;
    private LinearLayout mllLike;
    private LinearLayout mllComment;
    private LinearLayout mllShare;
    private ImageView mivIsLike;
    private BaseTextView mtvLikeCount;
    private BaseTextView mtvCommentCount;
    private BaseTextView mtvShareCount;
    /**
     * Screen position of the tapped thumbnail, read from the intent with 0 as default;
     * computeThumbLocation offsets from it.
     */
    int locationX;
    int locationY;

    VerticalPagerView verticalPager;
    MediaImagePagerAdapter photoAdapter;
    UserSettings accountManager;

    UserApi threadCache;
    private MorePopupWindow mMorePopupWindow;

    /**
     * Set in onCreate to 40dp and 100dp in pixels, then passed to MorePopupWindow as its offsets.
     */
    private float mOffsetX;
    private float mOffsetY;
    /**
     * Size of one thumbnail, used both as the step between grid cells and as the target size of
     * the exit animation.
     */
    int smallWidth;
    int smallHeight;
    ShareDialog shareMenu;

    ThreadCommentView commentView;

    private String[] mArrayHint;
    private LinearLayout mllInputBar;
    Intent resultIntent;
    /**
     * Index of the image first opened. It stays fixed while currentPosition follows paging.
     */
    private int mInitialIndex = 0;
    int currentPosition = 0;


    /**
     * Page position to PhotoView. onKeyDown runs the exit animation only when the current position
     * has an entry here.
     */
    Map<Integer, PhotoView> photoViews = new HashMap<Integer, PhotoView>();
    private ArrayList<View> mViewList = new ArrayList<View>();
    ItemBean itemBean;
    String beanJson = "";

    private String mSourceType = "";
    private int mRequestType = 0;


    /**
     * Set by onActivityResult. When true, leaving returns RESULT_OK with resultIntent.
     */
    boolean needRefresh = false;

    ArrayList<String> imageUrls = new ArrayList<String>();

    boolean isLiked = false;
    /**
     * Only reset to 0 by requestLike in the shown code.
     */
    private int mLikeState = 0;

    int screenWidth;


    boolean pagerEnabled = true;
    /**
     * Login state captured once in onCreate. iv_back opens ECalendar before finishing when this is
     * false.
     */
    private boolean realLogin = false;

    Handler mediaHandler = new ImageDetailMessageHandler(this);

    /**
     * Alpha below 0.1 is snapped to 0, and an alpha of 0 sets the view GONE. Below API 11,
     * View.setAlpha does not exist, so only visibility changes. Example: 0.05 becomes 0 and hides
     * the view. 0.5 shows it half-transparent on API 11 and up, and fully opaque on older systems.
     */
    final void setViewAlpha(View view, float alpha) {
        if (alpha < 0.1) {
            alpha = 0f;
        }

        if (Build.VERSION.SDK_INT < 11) {
            if (alpha <= 0.0f) {
                view.setVisibility(View.GONE);
            } else {
                view.setVisibility(View.VISIBLE);
            }

        } else {
            view.setAlpha(alpha);

            if (alpha <= 0.0f) {
                view.setVisibility(View.GONE);
            } else {
                view.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Replaces imageUrls only when the JSON has an "imgs" array. The pager update is still posted
     * when that key is absent. An empty string does nothing. On a JSONException the list keeps its
     * previous contents, since getJSONArray fails before the clear.
     */
    void parseImageList(String jsonStr) {
        try {
            if (!TextUtils.isEmpty(jsonStr)) {
                JSONObject obj = new JSONObject(jsonStr);

                if (obj.has("imgs")) {
                    JSONArray jsonArray = obj.getJSONArray("imgs");
                    if (imageUrls == null) {
                        imageUrls = new ArrayList<String>();
                    } else {
                        imageUrls.clear();
                    }
                    for (int i = 0; i < jsonArray.length(); i++) {
                        String singleImage = jsonArray.get(i).toString();
                        imageUrls.add(singleImage);
                    }
                }
                mediaHandler.sendEmptyMessage(MSG_UPDATE_IMAGE_PAGER);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            AppUtils.log("JSONException=" + e.getMessage());
        }
    }

    /**
     * Message codes sent to mediaHandler. They share one switch with MSG_SHOW_SHARE_DIALOG and
     * MSG_SHOW_EMOTICON_PANEL, so every code must stay distinct.
     */
    private static final int MSG_UPDATE_IMAGE_PAGER = 0x0001;
    static final int MSG_NOTIFY_DATA_UPDATE = 0x0002;
    private static final int MSG_STATUS_LOGIN = 0x0006;

    static final int MSG_UPDATE_NUMBER = 12;
    private static final int MSG_REFRESH_THREAD_LIKE = 0x0009;

    OnEmoticonClickListener mExpClickListener = new ImageDetailExpClickListener(this);

    /**
     * Keeps isLiked in step with the icon; the like button reads isLiked to choose between
     * liking and unliking.
     */
    void setLikedIcon(boolean state) {
        isLiked = state;
        if (state) {
            mivIsLike.setImageResource(R.drawable.theme_yh_liked_icon);
        } else {
            mivIsLike.setImageResource(R.drawable.theme_yh_like_icon);
        }
    }

    /**
     * Missing extras default to 0, which puts the exit animation target at the origin with a
     * zero-size thumbnail.
     */
    private void initIntentData() {
        locationX = getIntent().getIntExtra("locationX", 0);
        locationY = getIntent().getIntExtra("locationY", 0);
        smallWidth = getIntent().getIntExtra("small_width", 0);
        smallHeight = getIntent().getIntExtra("small_height", 0);
    }

    /**
     * A count of zero or less shows the plain label instead of a number. setCommentCount and
     * setShareCount follow the same rule with their own labels.
     */
    final void setLikeCount(int count) {
        if (count > 0) {
            mtvLikeCount.setText(count + "");
        } else {
            mtvLikeCount.setText(getString(R.string.like));
        }
    }

    /**
     * A full bean JSON takes precedence. Without it, "id" alone sets tid and must be a decimal
     * integer string, because Integer.valueOf throws otherwise. Must run before initViews, which
     * hands itemBean to ThreadCommentView.
     */
    private void initData() {

        beanJson = getIntent().getStringExtra("beanToString");
        mSourceType = getIntent().getStringExtra("id");
        mRequestType = getIntent().getIntExtra("replyType", mRequestType);

        itemBean = new ItemBean();
        if (TextUtils.isEmpty(beanJson)) {
            if (!TextUtils.isEmpty(mSourceType)) {
                itemBean.tid = Integer.valueOf(mSourceType);
            }
        } else
            itemBean.jsonToBean(beanJson);

        // Defaults to the first image when the caller gives no index.
        currentPosition = getIntent().getIntExtra("imagePos", 0);
        // Kept apart from currentPosition so the exit animation can offset from the thumbnail that
        // was originally tapped.
        mInitialIndex = currentPosition;

        // The caller's list position, default -1, is stored once in resultIntent. It is only
        // stored when resultIntent does not exist yet, so a later call keeps the first value.
        int currentIndex = getIntent().getIntExtra("position", -1);
        if (resultIntent == null) {
            resultIntent = new Intent();
            resultIntent.putExtra("position", currentIndex);

        }
    }

    private void setCommentCount(int count) {
        if (count > 0) {
            mtvCommentCount.setText(count + "");
        } else {
            mtvCommentCount.setText(getString(R.string.comment));
        }
    }

    /**
     * Builds the pager in code as a CrashSafeViewPager with 15dp between pages and adds it to
     * ll_pager_container. It also wires every click target to onClick and links the vertical pager
     * to the comment view's list.
     */
    private void initViews() {
        mivBack = (BaseButton) findViewById(R.id.iv_back);
        mivMore = (BaseButton) findViewById(R.id.iv_more);
        mivBack.setOnClickListener(this);
        mivMore.setOnClickListener(this);
        slideInAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fragment_slide_right_in);
        slideOutAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fragment_slide_right_out);
        fadeInAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fragment_bottom_fade_in);
        fadeOutAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fragment_bottom_fade_out);
        //init image layout
        previewLayout = (RelativeLayout) findViewById(R.id.rl_preview);
        previewContainer = (LinearLayout) findViewById(R.id.ll_preview_container);
        mllPager = (LinearLayout) findViewById(R.id.ll_pager_container);
        imagePager = new CrashSafeViewPager(this);
        imagePager.setPageMargin(AppUtils.dipToPx(getApplicationContext(), 15.0F));
        imagePager.setOnPageChangeListener(new PhotoPageChangeListener(this));
        mllPager.addView(imagePager);
        mllLike = (LinearLayout) findViewById(R.id.ll_like);
        mivIsLike = (ImageView) findViewById(R.id.iv_is_like);
        mtvLikeCount = (BaseTextView) findViewById(R.id.tv_like_count);
        mllComment = (LinearLayout) findViewById(R.id.ll_comment);
        mtvCommentCount = (BaseTextView) findViewById(R.id.tv_comment_count);
        mllShare = (LinearLayout) findViewById(R.id.ll_share);
        mtvShareCount = (BaseTextView) findViewById(R.id.tv_share_count);
        mllLike.setOnClickListener(this);
        mllComment.setOnClickListener(this);
        mllShare.setOnClickListener(this);
        mtvContent = (TopicUrlTextView) findViewById(R.id.tv_content);
        mtvContent.setOnClickListener(this);

        //init the bottom layout
        titleView = (BaseTextView) findViewById(R.id.botton_title);
        mllReplyRootContainer = (LinearLayout) findViewById(R.id.ll_comment_container);

        // Needs itemBean from initData; building this earlier would bind the comment view to a
        // null bean.
        commentView = new ThreadCommentView(this, itemBean);
        commentView
                .setOnCallBackListener(new ImageDetailDismissListener(
                        this));
        verticalPager = (VerticalPagerView) findViewById(R.id.slideView);
        verticalPager.setOnPageChangeListener(new ImageDetailSlideListener(this));
        verticalPager.setmListView(commentView.commentList);
        mllReplyRootContainer.addView(commentView);

        bottomFrame = (FrameLayout) findViewById(R.id.fl_bottom_container);
        mllInputBar = (LinearLayout) findViewById(R.id.ll_sendmsg);
        // Must be loaded before setRandomHint, which does nothing while mArrayHint is null.
        mArrayHint = getResources().getStringArray(R.array.new_reply_item);
        commentInput = (BaseEditText) findViewById(R.id.et_mycontent);
        setRandomHint();
        commentInput.setOnClickListener(this);
        commentInput.requestFocus();

        commentInput.addTextChangedListener(new ContentLengthWatcher(this));

        commentInput.setOnClickListener(this);
        mtvSend = (BaseTextView) findViewById(R.id.btn_send);
        mtvSend.setOnClickListener(this);

        emojiContainer = (FrameLayout) findViewById(R.id.fl_meiliat_comment_emoji_panel_container);
        mivDefaultMore = (ImageButton) findViewById(R.id.ibtn_meiliat_comment_emoji);
        mivDefaultMore.setOnClickListener(this);
        // resultIntent must already exist here, because the comment view receives this instance.
        commentView.bindInputViews(mllInputBar,
                commentInput, mtvSend, emojiContainer, mivDefaultMore, resultIntent);


    }

    private void setShareCount(int count) {
        if (count > 0) {
            mtvShareCount.setText(count + "");
        } else {
            mtvShareCount.setText(getString(R.string.sharefa));
        }
    }


    /**
     * Picks one entry uniformly at random as the input hint. A non-null array must have at least
     * one entry, because nextInt needs a positive bound.
     */
    private void setRandomHint() {
        if (mArrayHint != null) {
            Random random = new Random();
            int i = random.nextInt(mArrayHint.length);
            commentInput.setHint(mArrayHint[i]);
        }
    }

    /**
     * Hands opt to a new ThreadReportThread so the request runs off the UI thread.
     */
    final void requestThread(final int opt) {
        new ThreadReportThread(this, opt).start();
    }

    /**
     * Pushes itemBean into the counters. is_like equal to 1 counts as liked, and any other value
     * counts as not liked. The content text is hidden when content_str is null or empty.
     */
    final void refreshViewData() {
        if (itemBean != null) {
            setLikedIcon(itemBean.is_like == 1);
            setLikeCount(itemBean.like);
            setCommentCount(itemBean.comment);
            setShareCount(itemBean.share_num);

            if (itemBean.content_str != null && itemBean.content_str.size() > 0) {
                mtvContent.setVisibility(View.VISIBLE);
                mtvContent.setText(itemBean.content_str);
            } else {
                mtvContent.setVisibility(View.GONE);
            }

        }
    }

    private void loadComments() {
        ThreadDetailLoadThread loadComments = new ThreadDetailLoadThread(this);
        loadComments.start();
    }

    /**
     * Counts views per thread in the application-wide statistic map, keyed by tid. The first visit
     * creates an entry with view_num and click_num at 1 and type 2. Each later visit raises both
     * counters. Example: the third open of tid 42 leaves view_num at 3.
     */
    private void recordStatistics() {
        if (!myApplicationManager.getStatisticMap().containsKey(itemBean.tid)) {
            StatisticBean statisticBean = new StatisticBean();
            statisticBean.thread_id = itemBean.tid;
            statisticBean.view_num = 1;
            statisticBean.click_num = 1;
            statisticBean.type = 2;
            myApplicationManager.getStatisticMap().put(itemBean.tid, statisticBean);
        } else {
            StatisticBean statisticBean = myApplicationManager.getStatisticMap().get(itemBean.tid);
            statisticBean.view_num++;
            statisticBean.click_num++;
        }
    }

    private void loadRelatedData() {
        ThreadFollowCheckThread followThread = new ThreadFollowCheckThread(this);
        followThread.start();
    }

    /**
     * Only asks to hide the soft keyboard when the input method is active.
     */
    private void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager.isActive()) {
            inputMethodManager.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
        }
    }


    /**
     * Confirms a delete. The OK button is handled by ImageDetailActionClickListener and the cancel
     * button by ImageDetailEmptyClickListener.
     */
    final void showDeleteDialog() {
        TwoButtonDialog actionInvoker = new TwoButtonDialog(this);
        actionInvoker.setTitle(R.string.qd_shan_chu);
        actionInvoker.setMessage(R.string.sure_to_delete);
        actionInvoker.setPositiveButton(R.string.btn_ok, new ImageDetailActionClickListener(this));
        actionInvoker.setNegativeButton(R.string.btn_cancel, new ImageDetailEmptyClickListener(this));
        actionInvoker.show();
    }

    /**
     * Goes through mediaHandler, so the share dialog is shown from the handler's message switch
     * and not directly here.
     */
    final void triggerShare() {
        mediaHandler.sendEmptyMessage(MSG_SHOW_SHARE_DIALOG);
    }

    private void cancelLike() {
        ThreadUnlikeThread readThread = new ThreadUnlikeThread(this);
        readThread.start();
    }

    /**
     * Any non-zero mLikeState is cleared before a new like request is started on a worker thread.
     */
    private void requestLike() {
        if (mLikeState != 0) {
            mLikeState = 0;
        }
        ThreadLikeThread likeThread = new ThreadLikeThread(this);
        likeThread.start();
    }

    // thumbnails are laid out three per row
    final int[] computeThumbLocation() {
        int[] location = new int[2];

        // Moves from the originally tapped thumbnail to the cell of the current image in a
        // three-column grid with a 4dp gap. Example: mInitialIndex 1 and currentPosition 5 give
        // offsetRow 5/3 - 1/3 = 1 and offsetColumn 5%3 - 1%3 = 1. The target is therefore one cell
        // right and one cell down, each step being the thumbnail size plus 4dp.
        int offsetRow = currentPosition / 3 - mInitialIndex / 3;
        int offsetColumn = currentPosition % 3 - mInitialIndex % 3;
        int targetX = locationX + offsetColumn * (smallWidth + AppUtils.dipToPx(getApplicationContext(), 4.0F));
        int targetY = locationY + offsetRow * (smallHeight + AppUtils.dipToPx(getApplicationContext(), 4.0F));

        location[0] = targetX;
        location[1] = targetY;

        return location;
    }

    private void showExitConfirm() {
        TwoButtonDialog confirmDialog = new TwoButtonDialog(this);
        confirmDialog.setTitle(getString(R.string.qd_shan_chu));
        confirmDialog.setMessage(getResources().getString(R.string.content_has_not_saved));
        confirmDialog.setPositiveButton(getString(R.string.meili_quit), new ImageDetailCloseClickListener(this));
        confirmDialog.setNegativeButton(getString(R.string.btn_cancel), new ImageDetailNoopClickListener(this));
        confirmDialog.show();
    }


    /**
     * When the cursor sits right after an emoticon span, the span's whole text is removed at
     * once. Otherwise one character before the cursor is removed. Any exception, including a delete at cursor 0, is caught and printed.
     * Afterwards the cursor moves to the end.
     */
    public void deleteLastEmoji() {

        try {
            // remove last span object
            EmoticonSpan[] spans = commentInput.getText().getSpans(0, commentInput.length(), EmoticonSpan.class);

            // Walks back from the last span to the one ending at the cursor. Example: spans ending
            // at 2, 6 and 9 with the cursor at 6 stop at index 1. Index 0 is never tested inside
            // the loop, so the check further down decides whether it really ends at the cursor.
            int lastIndex = spans.length - 1;
            int cursor = commentInput.getSelectionStart();
            while (lastIndex > 0 && commentInput.getText().getSpanEnd(spans[lastIndex]) != cursor) {
                lastIndex--;
            }
            int spanStart = -1;
            int spanEnd = -1;

            Editable originalText = commentInput.getText();
            Editable editable = commentInput.getEditableText();

            if (spans != null && spans.length > 0) {
                spanStart = editable.getSpanStart(spans[lastIndex]);
                spanEnd = editable.getSpanEnd(spans[lastIndex]);
            }

            // The whole span is only removed when it ends exactly at the cursor. Otherwise one
            // plain character is deleted.
            if (spanEnd != -1 && spanEnd == cursor) {
                originalText.delete(spanStart, spanEnd);
                editable.removeSpan(spans[lastIndex]);
            } else {
                originalText.delete(cursor - 1, cursor);
            }

            commentInput.setSelection(commentInput.length());
            commentInput.setFocusable(true);
            commentInput.requestFocus();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Relies on the description, name and drawable arrays of EmoticonLookup being aligned by
     * index. The emoticon's name text is inserted at the cursor with an EmoticonSpan covering all
     * of it, so the field draws the image at its intrinsic size while the text keeps the name. An
     * out-of-range position is caught and printed.
     */
    public void insertEmoji(int position) {
        int cursor = Selection.getSelectionEnd(commentInput.getText());
        Editable originalText = commentInput.getText();

        try {
            String[] descriptions = EmoticonLookup.getInstance(getApplicationContext()).getDescriptions();
            String[] names = EmoticonLookup.getInstance(getApplicationContext())
                    .getNames();
            Drawable[] emotionDrables = EmoticonLookup.getInstance(getApplicationContext())
                    .getDrawables();
            Drawable emoji = emotionDrables[position];

            emoji.setBounds(0, 0, emoji.getIntrinsicWidth(), emoji.getIntrinsicHeight());

            EmoticonSpan imageSpan = new EmoticonSpan(emoji, descriptions[position], names[position]);

            SpannableString spannable = new SpannableString(names[position].toString());
            spannable.setSpan(imageSpan, 0, spannable.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            originalText.insert(cursor, spannable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Every finish path plays slide_out_right as the closing transition.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_out_right, -1);
    }

    @Override
    public boolean isUseGestureView() {
        return false;
    }

    /**
     * The only request code that onActivityResult reacts to.
     */
    private static final int REQUEST_PUSHLISH_COMMENT = 0;
    /**
     * Must stay distinct from the other codes in the handler's switch.
     */
    private static final int MSG_SHOW_SHARE_DIALOG = 0x0007;

    private EmoticonPagerView emojiPanel;

    /**
     * Only a RESULT_OK from request 0 marks the bean as changed. That flag makes back and iv_back
     * return RESULT_OK with resultIntent.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        if ((RESULT_OK == resultCode) && (REQUEST_PUSHLISH_COMMENT == requestCode)) {
            needRefresh = true;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Routes every click target registered in initViews, plus tv_follow, iv_avatar and
     * tv_media_comment. Actions that need an account check for an empty secret first and post
     * MSG_STATUS_LOGIN instead.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Content text, comment button and media comment all scroll the vertical pager to page
            // 2.
            case R.id.tv_content:
            case R.id.ll_comment:
            case R.id.tv_media_comment:
                verticalPager.setCurrentPage(2);
                break;
            case R.id.ll_share:
                triggerShare();
                break;
            case R.id.iv_back:
                // Leaves at once only when the input is blank after trimming. The hardware back
                // key does not trim, so whitespace-only input asks for confirmation there but not
                // here.
                if (TextUtils.isEmpty(commentInput.getText().toString().trim())) {
                    if (needRefresh) {
                        setResult(RESULT_OK, resultIntent);
                    }
                    if (!realLogin) {
                        startActivity(new Intent(getApplicationContext(), ECalendar.class));
                    }
                    finish();
                } else {
                    showExitConfirm();
                }

                break;
            case R.id.iv_more:
                // The popup is built once, on the first tap; later taps reuse it through showAt.
                // The user counts as the author only when both uids are non-empty and equal. The X
                // offset is cast before it is multiplied, so 40dp at density 2 gives 80 × 3 = 240
                // px.
                if (mMorePopupWindow == null) {
                    boolean isAuthor = false;
                    if (!TextUtils.isEmpty(accountManager.getUid()) && !TextUtils.isEmpty(itemBean.uid) && accountManager.getUid().equals(itemBean.uid)) {
                        isAuthor = true;
                    }
                    mMorePopupWindow = new MorePopupWindow(v, this, isAuthor, true, (int) mOffsetY, (int) mOffsetX * 3);
                    mMorePopupWindow.setOnMoreClickListener(new ImageDetailMoreClickListener(this));
                } else {
                    mMorePopupWindow.showAt(v);
                }

                break;
            case R.id.tv_follow:
                if (TextUtils.isEmpty(accountManager.getSecret())) {
                    mediaHandler.sendEmptyMessage(MSG_STATUS_LOGIN);
                    return;
                }

                loadRelatedData();
                break;
            case R.id.ll_like:
                if (TextUtils.isEmpty(accountManager.getSecret())) {
                    mediaHandler.sendEmptyMessage(MSG_STATUS_LOGIN);
                    return;
                }

                // The handler message is sent before the worker thread starts, so the counter
                // update is queued ahead of the request. MSG_REFRESH_THREAD_LIKE goes with unlike
                // and MSG_UPDATE_NUMBER with like.
                if (isLiked) {
                    mediaHandler.sendEmptyMessage(MSG_REFRESH_THREAD_LIKE);
                    cancelLike();
                } else {
                    mediaHandler.sendEmptyMessage(MSG_UPDATE_NUMBER);
                    requestLike();
                }
                break;
            case R.id.iv_avatar:
                Intent intent = new Intent(ThreadMediaImageDetailActivity.this, PersonalInformationActivity.class);
                intent.putExtra("targetUid", itemBean.uid);
                intent.putExtra("target_nick", itemBean.nick);
                intent.putExtra("target_avatar", itemBean.avatar);
                intent.putExtra("target_is_follow", itemBean.is_follow);
                startActivity(intent);
                break;
            case R.id.btn_send:
                commentView.sendComment(commentInput);

                break;
            case R.id.ibtn_meiliat_comment_emoji:
                // Opening the panel swaps the icon to the keyboard icon and builds the
                // EmoticonPagerView on first use only. It then hides the keyboard and shows the
                // panel 300ms later through the handler. Closing the panel brings the soft
                // keyboard back and hides the panel at once.
                if (emojiContainer.getVisibility() != View.VISIBLE) {
                    mivDefaultMore.setImageResource(R.drawable.theme_bianji_pinglun_keyboard_icon);

                    if (emojiPanel == null) {
                        emojiPanel = new EmoticonPagerView(this, mExpClickListener);
                        emojiContainer.addView(emojiPanel);
                    }

                    hideKeyboard();

                    mediaHandler.sendEmptyMessageDelayed(MSG_SHOW_EMOTICON_PANEL, 300);
                } else {
                    InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    manager.showSoftInput(commentInput, 0);
                    mivDefaultMore.setImageResource(R.drawable.theme_bianji_pinglun_icon);
                    emojiContainer.setVisibility(View.GONE);

                }
                break;

            // Tapping the input always moves to page 2, shows the keyboard and closes the emoji
            // panel.
            case R.id.et_mycontent:
                verticalPager.setCurrentPage(2);
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.showSoftInput(commentInput, 0);
                mivDefaultMore.setImageResource(R.drawable.theme_bianji_pinglun_icon);
                emojiContainer.setVisibility(View.GONE);
                break;


        }

    }

    /**
     * Follows a fixed order: account and offsets, then intent data, bean and views. Images are
     * parsed and counters refreshed after that, and comments are loaded and the view is counted
     * last.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meiliat_main);

        realLogin = ApplicationManager.getInstance().isLoggedIn();

        accountManager = UserSettings
                .getInstance(getApplicationContext());

        mOffsetY = AppUtils.dipToPx(this, 100.0F);
        mOffsetX = AppUtils.dipToPx(this, 40.0F);

        screenWidth = getResources().getDisplayMetrics().widthPixels;

        // Order matters: intent data and the bean must be ready before initViews, which passes
        // itemBean and resultIntent to the comment view.
        initIntentData();
        initData();
        initViews();
        // The image list is only parsed here when a full bean came in the intent. With only an id,
        // itemBean holds just tid at this point.
        if (!TextUtils.isEmpty(beanJson)) {
            mediaHandler.sendEmptyMessage(MSG_NOTIFY_DATA_UPDATE);
            parseImageList(itemBean.attachment_address);
        }

        refreshViewData();
        // A non-zero replyType schedules ImageDetailRunnable 200ms after creation.
        if (mRequestType != 0) {
            mediaHandler.postDelayed(new ImageDetailRunnable(this), 200);
        }
        loadComments();

        recordStatistics();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Back is handled in priority order, and each step consumes the key. First the emoji panel
     * closes, then the vertical pager returns to page 0, then unsent text asks for confirmation.
     * Only after those steps are the result set and the exit animation tried.
     */
    @SuppressWarnings("deprecation")
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (emojiContainer.getVisibility() == View.VISIBLE) {
                // With empty input, a hint containing "@" is replaced by the default dianping_one
                // hint when the panel closes.
                if (commentInput.getText().toString().trim().equals("") && commentInput.getHint().toString().contains("@"))
                    commentInput.setHint(getResources().getString(R.string.dianping_one));
                mivDefaultMore.setImageResource(R.drawable.theme_bianji_pinglun_icon);
                emojiContainer.setVisibility(View.GONE);
                return true;
            }

            if (verticalPager.getCurScreen() != 0) {
                verticalPager.setCurrentPage(0);
                return true;
            }

            if (!TextUtils.isEmpty(commentInput.getText().toString())) {
                showExitConfirm();
                return true;
            }

            if (needRefresh) {
                setResult(RESULT_OK, resultIntent);
            }

            // The exit animation runs only while the preview is visible and a PhotoView exists for
            // the current page. It shrinks the image to the thumbnail's size and computed position
            // and hides the preview. In any other case the key falls through to the superclass.
            if (previewLayout.getVisibility() == View.VISIBLE) {

                verticalPager.setBackgroundColor(getResources().getColor(R.color.preview_background_color));

                if (photoViews.containsKey(currentPosition)) {
                    int[] locations = computeThumbLocation();
                    photoViews.get(currentPosition).setThumbnailBounds(smallWidth, smallHeight, locations[0], locations[1]);
                    photoViews.get(currentPosition).startExitAnimation();

                    previewContainer.setVisibility(View.GONE);
                    previewLayout.setVisibility(View.GONE);

                    return true;
                }
            }

        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Sent with a 300ms delay so the keyboard has time to hide first.
     */
    private static final int MSG_SHOW_EMOTICON_PANEL = 1027;


}
