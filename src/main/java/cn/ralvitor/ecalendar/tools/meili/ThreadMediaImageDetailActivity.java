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
import cn.ralvitor.ecalendar.common.ConfirmDialog2;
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

/**
 * Full-screen detail page for one thread's images: a horizontal image pager with like, comment and
 * share counts, and a vertical slider whose page 2 holds the comment list and input bar.
 */
public class ThreadMediaImageDetailActivity extends EActivity implements View.OnClickListener {
    private BaseButton mivBack;
    private BaseButton mivMore;
    BaseTextView mtvTitle;

    ViewPager mViewPager;
    BaseEditText metCommentEditText;
    private ImageButton mivDefaultMore;
    private TopicUrlTextView mtvContent;
    private BaseTextView mtvSend;
    RelativeLayout mrlPreview;
    private LinearLayout mllPager;
    LinearLayout mllPreviewContainer;
    Animation mAnimSlideIn;
    Animation mAnimSlideOut;
    Animation mAnimFadeIn;
    Animation mAnimFadeOut;
    FrameLayout mflBottomContainer;
    FrameLayout mflEmojiContainer;
    private LinearLayout mllReplyRootContainer;
    private LinearLayout mllLike;
    private LinearLayout mllComment;
    private LinearLayout mllShare;
    private ImageView mivIsLike;
    private BaseTextView mtvLikeCount;
    private BaseTextView mtvCommentCount;
    private BaseTextView mtvShareCount;
    int mLocationX;
    int mLocationY;

    VerticalPagerView mSlideView;
    MediaImagePagerAdapter mPictureAdapter;
    UserSettings mAccountManager;

    UserApi mThreadCache;
    private MorePopupWindow mMorePopupWindow;

    private float mOffsetX;
    private float mOffsetY;
    int mSmallWidth;
    int mSmallHeight;
    ShareDialog mShareDialog;

    ThreadCommentView mMediaThreadCommentView;

    private String[] mArrayHint;
    private LinearLayout mllInputBar;
    Intent mResultData;
    private int mInitialIndex = 0;
    int mCurrentIndex = 0;


    Map<Integer, PhotoView> mImageRegistry = new HashMap<Integer, PhotoView>();
    private ArrayList<View> mViewList = new ArrayList<View>();
    ItemBean mMediaBean;
    String mJsonBean = "";

    private String mSourceType = "";
    private int mRequestType = 0;


    boolean mBeanUpdated = false;

    ArrayList<String> mImageList = new ArrayList<String>();

    boolean mIsLiked = false;
    private int mLikeState = 0;

    int mScreenWidth;


    boolean mEnableScroll = true;
    private boolean realLogin = false;

    Handler mHandler = new MessageHandler(this);

    /**
     * Alpha below 0.1 snaps to 0, and at 0 the view is set GONE, so a nearly transparent view
     * stops taking touches.
     */
    final void setViewAlpha(View view, float alpha) {
        if (alpha < 0.1) {
            alpha = 0f;
        }

        if (Build.VERSION.SDK_INT < 11) {
            if (alpha <= 1.0f) {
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
     * Replaces mImageList only when the JSON has an "imgs" array. The pager update is still posted
     * when that key is absent. An empty string does nothing. On a JSONException the list keeps its
     * previous contents, since getJSONArray fails before the clear.
     */
    private void parseImageList(String jsonStr) {
        try {
            if (!TextUtils.isEmpty(jsonStr)) {
                JSONObject obj = new JSONObject(jsonStr);

                if (obj.has("imgs")) {
                    JSONArray jsonArray = obj.getJSONArray("imgs");
                    if (mImageList == null) {
                        mImageList = new ArrayList<String>();
                    } else {
                        mImageList.clear();
                    }
                    for (int i = 0; i < jsonArray.length(); i++) {
                        String singleImage = jsonArray.get(i).toString();
                        mImageList.add(singleImage);
                    }
                }
                mHandler.sendEmptyMessage(MSG_UPDATE_IMAGE_PAGER);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            AppUtils.log("JSONException=" + e.getMessage());
        }
    }

    /**
     * Message codes sent to mHandler. They share one switch with MSG_SHOW_SHARE_DIALOG and
     * MSG_SHOW_EMOTICON_PANEL, so every code must stay distinct.
     */
    private static final int MSG_UPDATE_IMAGE_PAGER = 0x0001;
    static final int MSG_NOTIFY_DATA_UPDATE = 0x0002;
    private static final int MSG_STATUS_LOGIN = 0x0006;

    static final int MSG_UPDATE_NUMBER = 12;
    private static final int MSG_REFRESH_THREAD_LIKE = 0x0009;

    OnEmoticonClickListener mExpClickListener = new ImageDetailExpClickListener(this);

    /**
     * Keeps mIsLiked in step with the icon; the like button reads mIsLiked to choose between
     * liking and unliking.
     */
    private void setLikedIcon(boolean state) {
        mIsLiked = state;
        if (state) {
            mivIsLike.setImageResource(R.drawable.theme_yh_liked_icon);
        } else {
            mivIsLike.setImageResource(R.drawable.theme_yh_like_icon);
        }
    }

    /**
     * Screen position and size of the tapped thumbnail. computeThumbLocation uses them to aim the
     * exit animation. Each defaults to 0 when absent.
     */
    private void initIntentData() {
        mLocationX = getIntent().getIntExtra("locationX", 0);
        mLocationY = getIntent().getIntExtra("locationY", 0);
        mSmallWidth = getIntent().getIntExtra("small_width", 0);
        mSmallHeight = getIntent().getIntExtra("small_height", 0);
    }

    /**
     * A count of zero or below shows the "like" label instead of a number; the comment and share
     * setters follow the same rule.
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
     * hands mMediaBean to ThreadCommentView.
     */
    private void initData() {

        mJsonBean = getIntent().getStringExtra("beanToString");
        mSourceType = getIntent().getStringExtra("id");
        mRequestType = getIntent().getIntExtra("replyType", mRequestType);

        mMediaBean = new ItemBean();
        if (TextUtils.isEmpty(mJsonBean)) {
            if (!TextUtils.isEmpty(mSourceType)) {
                mMediaBean.tid = Integer.valueOf(mSourceType);
            }
        } else
            mMediaBean.jsonToBean(mJsonBean);

        mCurrentIndex = getIntent().getIntExtra("imagePos", 0);
        // Kept apart from mCurrentIndex so the exit animation can offset from the thumbnail that
        // was originally tapped.
        mInitialIndex = mCurrentIndex;

        int currentIndex = getIntent().getIntExtra("position", -1);
        // Created once. It carries the caller's list "position" (-1 when absent) back with
        // RESULT_OK, and is also handed to the comment view in initViews.
        if (mResultData == null) {
            mResultData = new Intent();
            mResultData.putExtra("position", currentIndex);

        }
    }

    private void setCommentCount(int count) {
        if (count > 0) {
            mtvCommentCount.setText(count + "");
        } else {
            mtvCommentCount.setText(getString(R.string.comment));
        }
    }

    private void initViews() {
        mivBack = (BaseButton) findViewById(R.id.iv_back);
        mivMore = (BaseButton) findViewById(R.id.iv_more);
        mivBack.setOnClickListener(this);
        mivMore.setOnClickListener(this);
        mAnimSlideIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fragment_slide_right_in);
        mAnimSlideOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fragment_slide_right_out);
        mAnimFadeIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fragment_bottom_fade_in);
        mAnimFadeOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fragment_bottom_fade_out);
        //init image layout
        mrlPreview = (RelativeLayout) findViewById(R.id.rl_preview);
        mllPreviewContainer = (LinearLayout) findViewById(R.id.ll_preview_container);
        mllPager = (LinearLayout) findViewById(R.id.ll_pager_container);
        // The pager is built in code and added to mllPager rather than inflated from the layout.
        mViewPager = new CrashSafeViewPager(this);
        mViewPager.setPageMargin(AppUtils.dipToPx(getApplicationContext(), 15.0F));
        mViewPager.setOnPageChangeListener(new PhotoPageChangeListener(this));
        mllPager.addView(mViewPager);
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
        mtvTitle = (BaseTextView) findViewById(R.id.botton_title);
        mllReplyRootContainer = (LinearLayout) findViewById(R.id.ll_comment_container);

        // Needs mMediaBean from initData; building this earlier would bind the comment view to a
        // null bean.
        mMediaThreadCommentView = new ThreadCommentView(this, mMediaBean);
        mMediaThreadCommentView
                .setOnCallBackListener(new ImageDetailDismissListener(
                        this));
        mSlideView = (VerticalPagerView) findViewById(R.id.slideView);
        mSlideView.setOnPageChangeListener(new ImageDetailSlideListener(this));
        mSlideView.setmListView(mMediaThreadCommentView.commentList);
        mllReplyRootContainer.addView(mMediaThreadCommentView);

        mflBottomContainer = (FrameLayout) findViewById(R.id.fl_bottom_container);
        mllInputBar = (LinearLayout) findViewById(R.id.ll_sendmsg);
        mArrayHint = getResources().getStringArray(R.array.new_reply_item);
        metCommentEditText = (BaseEditText) findViewById(R.id.et_mycontent);
        setRandomHint();
        metCommentEditText.setOnClickListener(this);
        metCommentEditText.requestFocus();

        metCommentEditText.addTextChangedListener(new ContentLengthWatcher(this));

        metCommentEditText.setOnClickListener(this);
        mtvSend = (BaseTextView) findViewById(R.id.btn_send);
        mtvSend.setOnClickListener(this);

        mflEmojiContainer = (FrameLayout) findViewById(R.id.fl_meiliat_comment_emoji_panel_container);
        mivDefaultMore = (ImageButton) findViewById(R.id.ibtn_meiliat_comment_emoji);
        mivDefaultMore.setOnClickListener(this);
        // mResultData must already exist here, because the comment view receives this instance.
        mMediaThreadCommentView.bindInputViews(mllInputBar,
                metCommentEditText, mtvSend, mflEmojiContainer, mivDefaultMore, mResultData);


    }

    private void setShareCount(int count) {
        if (count > 0) {
            mtvShareCount.setText(count + "");
        } else {
            mtvShareCount.setText(getString(R.string.sharefa));
        }
    }


    /**
     * nextInt throws on a zero bound, so the new_reply_item array must not be empty.
     */
    private void setRandomHint() {
        if (mArrayHint != null) {
            Random random = new Random();
            int i = random.nextInt(mArrayHint.length);
            metCommentEditText.setHint(mArrayHint[i]);
        }
    }

    final void requestThread(final int opt) {
        new ThreadReportThread(this, opt).start();
    }

    /**
     * is_like == 1 means liked. The content line is hidden when content_str is null or empty.
     */
    final void refreshViewData() {
        if (mMediaBean != null) {
            setLikedIcon(mMediaBean.is_like == 1);
            setLikeCount(mMediaBean.like);
            setCommentCount(mMediaBean.comment);
            setShareCount(mMediaBean.share_num);

            if (mMediaBean.content_str != null && mMediaBean.content_str.size() > 0) {
                mtvContent.setVisibility(View.VISIBLE);
                mtvContent.setText(mMediaBean.content_str);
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
     * The first view of a tid adds an entry with view and click counts of 1 and type 2. Later
     * views of the same tid in the app's shared map increment both counts.
     */
    private void recordStatistics() {
        if (!myApplicationManager.getStatisticMap().containsKey(mMediaBean.tid)) {
            StatisticBean statisticBean = new StatisticBean();
            statisticBean.thread_id = mMediaBean.tid;
            statisticBean.view_num = 1;
            statisticBean.click_num = 1;
            statisticBean.type = 2;
            myApplicationManager.getStatisticMap().put(mMediaBean.tid, statisticBean);
        } else {
            StatisticBean statisticBean = myApplicationManager.getStatisticMap().get(mMediaBean.tid);
            statisticBean.view_num++;
            statisticBean.click_num++;
        }
    }

    private void loadRelatedData() {
        ThreadFollowCheckThread followThread = new ThreadFollowCheckThread(this);
        followThread.start();
    }

    private void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager.isActive()) {
            inputMethodManager.hideSoftInputFromWindow(metCommentEditText.getWindowToken(), 0);
        }
    }


    final void showDeleteDialog() {
        ConfirmDialog2 actionInvoker = new ConfirmDialog2(this);
        actionInvoker.setTitle(R.string.qd_shan_chu);
        actionInvoker.setMessage(R.string.sure_to_delete);
        actionInvoker.setPositiveButton(R.string.btn_ok, new ImageDetailActionClickListener(this));
        actionInvoker.setNegativeButton(R.string.btn_cancel, new ImageDetailEmptyClickListener(this));
        actionInvoker.show();
    }

    final void triggerShare() {
        mHandler.sendEmptyMessage(MSG_SHOW_SHARE_DIALOG);
    }

    private void cancelLike() {
        ThreadUnlikeThread readThread = new ThreadUnlikeThread(this);
        readThread.start();
    }

    /**
     * Resets mLikeState to 0 before the like request thread starts.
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

        int offsetRow = mCurrentIndex / 3 - mInitialIndex / 3;
        int offsetColumn = mCurrentIndex % 3 - mInitialIndex % 3;
        int targetX = mLocationX + offsetColumn * (mSmallWidth + AppUtils.dipToPx(getApplicationContext(), 4.0F));
        int targetY = mLocationY + offsetRow * (mSmallHeight + AppUtils.dipToPx(getApplicationContext(), 4.0F));

        location[0] = targetX;
        location[1] = targetY;

        return location;
    }

    /**
     * Asks before discarding an unsent comment. The quit button closes the page.
     */
    private void showExitConfirm() {
        ConfirmDialog2 confirmDialog = new ConfirmDialog2(this);
        confirmDialog.setTitleText(getString(R.string.qd_shan_chu));
        confirmDialog.setMessageText(getResources().getString(R.string.content_has_not_saved));
        confirmDialog.setPositiveButton(getString(R.string.meili_quit), new ImageDetailCloseClickListener(this));
        confirmDialog.setNegativeButton(getString(R.string.btn_cancel), new ImageDetailNoopClickListener(this));
        confirmDialog.show();
    }


    /**
     * When the cursor sits right after the last emoticon span, the span's whole text is removed at
     * once. Otherwise one character before the cursor is removed. Only the last span is compared
     * with the cursor. Any exception, including a delete at cursor 0, is caught and printed.
     * Afterwards the cursor moves to the end.
     */
    public void deleteLastEmoji() {

        try {
            // remove last span object
            EmoticonSpan[] spans = metCommentEditText.getText().getSpans(0, metCommentEditText.length(), EmoticonSpan.class);

            int lastIndex = spans.length - 1;
            int cursor = metCommentEditText.getSelectionStart();
            int spanStart = -1;
            int spanEnd = -1;

            Editable originalText = metCommentEditText.getText();
            Editable editable = metCommentEditText.getEditableText();

            if (spans != null && spans.length > 0) {
                spanStart = editable.getSpanStart(spans[lastIndex]);
                spanEnd = editable.getSpanEnd(spans[lastIndex]);
            }

            if (spanEnd != -1 && spanEnd == cursor) {
                originalText.delete(spanStart, spanEnd);
                editable.removeSpan(spans[lastIndex]);
            } else {
                originalText.delete(cursor - 1, cursor);
            }

            metCommentEditText.setSelection(metCommentEditText.length());
            metCommentEditText.setFocusable(true);
            metCommentEditText.requestFocus();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * position indexes three parallel arrays; an out-of-range value is caught and printed, and
     * nothing is inserted.
     */
    public void insertEmoji(int position) {
        int cursor = Selection.getSelectionEnd(metCommentEditText.getText());
        Editable originalText = metCommentEditText.getText();

        try {
            String[] descriptions = EmoticonLookup.getInstance(getApplicationContext()).getDescriptions();
            String[] names = EmoticonLookup.getInstance(getApplicationContext())
                    .getNames();
            Drawable[] emotionDrables = EmoticonLookup.getInstance(getApplicationContext())
                    .getDrawables();
            Drawable emoji = emotionDrables[position];

            // Drawable bounds are empty by default, so the emoticon gets its intrinsic size here
            // before it is wrapped in a span.
            emoji.setBounds(0, 0, emoji.getIntrinsicWidth(), emoji.getIntrinsicHeight());

            EmoticonSpan imageSpan = new EmoticonSpan(emoji, descriptions[position], names[position]);

            // The span covers the emoticon's name text: the drawable is shown, but the editable
            // still holds the name.
            SpannableString spannable = new SpannableString(names[position].toString());
            spannable.setSpan(imageSpan, 0, spannable.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            originalText.insert(cursor, spannable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_out_right, -1);
    }

    @Override
    public boolean isUseGestureView() {
        return false;
    }

    private static final int REQUEST_PUSHLISH_COMMENT = 0;
    private static final int MSG_SHOW_SHARE_DIALOG = 0x0007;

    private EmoticonPagerView emojiPanel;

    /**
     * Only a RESULT_OK from request 0 marks the bean as changed. That flag makes back and iv_back
     * return RESULT_OK with mResultData.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        if ((RESULT_OK == resultCode) && (REQUEST_PUSHLISH_COMMENT == requestCode)) {
            mBeanUpdated = true;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_content:
            case R.id.ll_comment:
            case R.id.tv_media_comment:
                // Page 2 of the vertical slider is the comment list.
                mSlideView.setCurrentPage(2);
                break;
            case R.id.ll_share:
                triggerShare();
                break;
            case R.id.iv_back:
                // Whitespace-only input counts as empty here. Non-empty input asks for
                // confirmation first.
                if (TextUtils.isEmpty(metCommentEditText.getText().toString().trim())) {
                    if (mBeanUpdated) {
                        setResult(RESULT_OK, mResultData);
                    }
                    // realLogin is captured in onCreate. When it was false, the main ECalendar
                    // screen is started before this page closes.
                    if (!realLogin) {
                        startActivity(new Intent(getApplicationContext(), ECalendar.class));
                    }
                    finish();
                } else {
                    showExitConfirm();
                }

                break;
            case R.id.iv_more:
                if (mMorePopupWindow == null) {
                    boolean isAuthor = false;
                    // The current user counts as the author only when the token equals the bean's
                    // uid and neither is empty.
                    if (!TextUtils.isEmpty(mAccountManager.getToken()) && !TextUtils.isEmpty(mMediaBean.uid) && mAccountManager.getToken().equals(mMediaBean.uid)) {
                        isAuthor = true;
                    }
                    // The popup is created on the first tap and shown with showAt on later taps.
                    mMorePopupWindow = new MorePopupWindow(v, this, isAuthor, true, (int) mOffsetY, (int) mOffsetX * 3);
                    mMorePopupWindow.setOnMoreClickListener(new ImageDetailMoreClickListener(this));
                } else {
                    mMorePopupWindow.showAt(v);
                }

                break;
            case R.id.tv_follow:
                // An empty secret means the user is not logged in. A login prompt is posted and no
                // request starts.
                if (TextUtils.isEmpty(mAccountManager.getSecret())) {
                    mHandler.sendEmptyMessage(MSG_STATUS_LOGIN);
                    return;
                }

                loadRelatedData();
                break;
            case R.id.ll_like:
                if (TextUtils.isEmpty(mAccountManager.getSecret())) {
                    mHandler.sendEmptyMessage(MSG_STATUS_LOGIN);
                    return;
                }

                // The handler message that updates the counts is posted before the request thread
                // starts, so the screen changes without waiting for the network.
                if (mIsLiked) {
                    mHandler.sendEmptyMessage(MSG_REFRESH_THREAD_LIKE);
                    cancelLike();
                } else {
                    mHandler.sendEmptyMessage(MSG_UPDATE_NUMBER);
                    requestLike();
                }
                break;
            case R.id.iv_avatar:
                Intent intent = new Intent(ThreadMediaImageDetailActivity.this, PersonalInformationActivity.class);
                intent.putExtra("targetUid", mMediaBean.uid);
                intent.putExtra("target_nick", mMediaBean.nick);
                intent.putExtra("target_avatar", mMediaBean.avatar);
                intent.putExtra("target_is_follow", mMediaBean.is_follow);
                startActivity(intent);
                break;
            case R.id.btn_send:
                mMediaThreadCommentView.sendComment(metCommentEditText);

                break;
            case R.id.ibtn_meiliat_comment_emoji:
                if (mflEmojiContainer.getVisibility() != View.VISIBLE) {
                    mivDefaultMore.setImageResource(R.drawable.theme_bianji_pinglun_keyboard_icon);

                    if (emojiPanel == null) {
                        emojiPanel = new EmoticonPagerView(this, mExpClickListener);
                        mflEmojiContainer.addView(emojiPanel);
                    }

                    // The keyboard is asked to hide first, and the panel is shown 300 ms later
                    // through the handler.
                    hideKeyboard();

                    mHandler.sendEmptyMessageDelayed(MSG_SHOW_EMOTICON_PANEL, 300);
                } else {
                    InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    manager.showSoftInput(metCommentEditText, 0);
                    mivDefaultMore.setImageResource(R.drawable.theme_bianji_pinglun_icon);
                    mflEmojiContainer.setVisibility(View.GONE);

                }
                break;

            case R.id.et_mycontent:
                mSlideView.setCurrentPage(2);
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.showSoftInput(metCommentEditText, 0);
                mivDefaultMore.setImageResource(R.drawable.theme_bianji_pinglun_icon);
                mflEmojiContainer.setVisibility(View.GONE);
                break;


        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Snapshot at creation; a login made later on this page does not change the back behavior.
        setContentView(R.layout.activity_meiliat_main);

        realLogin = ApplicationManager.getInstance().isLoggedIn();

        mAccountManager = UserSettings
                .getInstance(getApplicationContext());

        mOffsetY = AppUtils.dipToPx(this, 100.0F);
        mOffsetX = AppUtils.dipToPx(this, 40.0F);

        mScreenWidth = getResources().getDisplayMetrics().widthPixels;

        // Order matters: intent data and the bean must be ready before initViews, which passes
        // mMediaBean and mResultData to the comment view.
        initIntentData();
        initData();
        initViews();
        // With a bean JSON, data and images show at once from attachment_address. With only an id,
        // the screen waits for loadComments.
        if (!TextUtils.isEmpty(mJsonBean)) {
            mHandler.sendEmptyMessage(MSG_NOTIFY_DATA_UPDATE);
            parseImageList(mMediaBean.attachment_address);
        }

        refreshViewData();
        // A nonzero replyType runs ImageDetailRunnable after 200 ms.
        if (mRequestType != 0) {
            mHandler.postDelayed(new ImageDetailRunnable(this), 200);
        }
        loadComments();

        recordStatistics();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @SuppressWarnings("deprecation")
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back is handled in priority order: close the emoji panel, return the slider to page 0,
        // confirm unsent text, set the result, then play the preview exit animation.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (mflEmojiContainer.getVisibility() == View.VISIBLE) {
                // An empty input whose hint holds "@" goes back to the default hint once the panel
                // closes.
                if (metCommentEditText.getText().toString().trim().equals("") && metCommentEditText.getHint().toString().contains("@"))
                    metCommentEditText.setHint(getResources().getString(R.string.dianping_one));
                mivDefaultMore.setImageResource(R.drawable.theme_bianji_pinglun_icon);
                mflEmojiContainer.setVisibility(View.GONE);
                return true;
            }

            if (mSlideView.getCurScreen() != 0) {
                mSlideView.setCurrentPage(0);
                return true;
            }

            if (!TextUtils.isEmpty(metCommentEditText.getText().toString())) {
                showExitConfirm();
                return true;
            }

            if (mBeanUpdated) {
                setResult(RESULT_OK, mResultData);
            }

            if (mrlPreview.getVisibility() == View.VISIBLE) {

                mSlideView.setBackgroundColor(getResources().getColor(R.color.preview_background_color));

                // The exit animation needs the PhotoView of the current page. If that page is not
                // registered, the default back handling runs instead.
                if (mImageRegistry.containsKey(mCurrentIndex)) {
                    int[] locations = computeThumbLocation();
                    mImageRegistry.get(mCurrentIndex).setExitTarget(mSmallWidth, mSmallHeight, locations[0], locations[1]);
                    mImageRegistry.get(mCurrentIndex).startExitAnimation();

                    mllPreviewContainer.setVisibility(View.GONE);
                    mrlPreview.setVisibility(View.GONE);

                    return true;
                }
            }

        }
        return super.onKeyDown(keyCode, event);
    }

    private static final int MSG_SHOW_EMOTICON_PANEL = 1027;


}
