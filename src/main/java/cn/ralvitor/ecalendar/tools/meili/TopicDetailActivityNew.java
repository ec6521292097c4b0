/*
 * Shows one topic tag: a header with cover, title, description, follow and publish buttons, above
 * a pager whose page 0 ("new") and page 1 ("hot") each hold a TopicDetailFragment for the same
 * tag. onCreate reads the tag name and id from the intent and sets mActivity before initViews,
 * which builds both fragments, binds every clickable view to onClick, sends handler messages and
 * starts TagInfoThread. refreshTopicView renders whatever tagBean holds into the header and both
 * tab rows. selectTab keeps the in-header tabs and the second sticky tab row in the same selected
 * state. Following and tag loading run on worker threads that are given this activity.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import cn.ralvitor.ecalendar.ECalendar;
import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.TagBean;
import cn.ralvitor.ecalendar.common.BaseButton;
import cn.ralvitor.ecalendar.common.BaseTextView;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.EcalendarPrefs;
import cn.ralvitor.ecalendar.common.MyViewPager;
import cn.ralvitor.ecalendar.common.SoundPlayer;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.manager.ImageShape;
import cn.ralvitor.ecalendar.sync.RegistAndLoginActivity;
import cn.ralvitor.ecalendar.sync.UserSettings;
import cn.ralvitor.ecalendar.tools.notebook.imagelvjing.SelectPicturesFromDeviceActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TopicDetailActivityNew extends EFragmentActivity implements View.OnClickListener {

    /**
     * Filled from the "tag" and "tag_id" intent extras in onCreate; refreshTopicView later
     * overwrites tagName with the name from tagBean, so the publish intent sends that name.
     */
    String tagName = "";
    int tagId = 0;
    public static boolean isShowing = false;
    private int screenWidth = 0;
    private int screenHeight = 0;
    /**
     * Reused by every onWindowFocusChanged call; it is reset before each rebuild.
     */
    private Matrix imageMatrix = new Matrix();
    private ArrayList<Integer> pageIds = new ArrayList<Integer>();

    private BaseTextView stickyHotText;
    private BaseTextView tabHotText;
    private BaseTextView tabNewText;
    private BaseTextView stickyNewText;
    ImageView refreshIcon;
    public BaseTextView followTextBottom;
    private BaseTextView followButton;
    private BaseTextView publishButton;
    public BaseTextView publishTextBottom;
    private ImageView headerImageBackup;
    private ProgressBar followProgressBar;
    private ImageView hotTabUnderline;
    private ImageView newTabUnderline;
    private ImageView newTabIndicator;
    private ImageView hotTabIndicator;

    LinearLayout tabBarLayout;
    private BaseButton homeButton;
    private BaseTextView titleText;
    private BaseTextView descText;
    LinearLayout refreshLayout;
    private ETNetworkImageView coverImage;
    private RelativeLayout stickyNewTabLayout;
    private RelativeLayout stickyHotTabLayout;
    private RelativeLayout stickyNewTabLayout2;
    private RelativeLayout stickyHotTabLayout2;
    private RelativeLayout newTabLayout;
    private RelativeLayout hotTabLayout;
    private Animation followAnim;
    ProgressBar loadingBar;
    private Animation tabInAnim;
    Animation tabOutAnim;

    /**
     * Holds the status bar height in pixels, as set by loadAccountId.
     */
    int accountId = 0;
    /**
     * Copy of tagBean.is_follow; refreshTopicView treats 1 as followed and any other value as not
     * followed.
     */
    int followState = 0;

    /**
     * Keys 0 and 1 match both the pager positions and the indexes that selectTab and
     * refreshFragment take.
     */
    HashMap<Integer, Fragment> fragments = new HashMap<Integer, Fragment>();

    TagBean tagBean;
    MyViewPager viewPager;

    private SoundPlayer shareManager;
    private EcalendarPrefs userManager;

    private ImageView headerImage;
    public BaseTextView specialTabText;

    Activity mActivity;

    LinearLayout headerLayout;

    /**
     * One listener instance, passed to both fragments in initFragments, so scrolling on either
     * page reports to the same object.
     */
    ListLayoutListener pageCallback = new TopicHeaderScrollListener(this);
    /**
     * initViews sends it message 2 at once and message 0 after 200 ms; the ll_refresh click also
     * posts a runnable on it.
     */
    Handler handler = new TopicDetailNewHandler(this);

    /**
     * Called from onCreate before initViews.
     */
    private void loadAccountId() {
        accountId = AppUtils.getStatusBarHeight(getApplicationContext());
    }

    /**
     * Fragments are created before the adapter is attached, and the pager starts on page 0, the
     * "new" list. Screen size is cached here for the header scaling in onWindowFocusChanged.
     */
    private void initViews() {

        initFragments();
        viewPager = (MyViewPager) findViewById(R.id.fragment_list);
        viewPager.setAdapter(new TopicPagerAdapter(this, getSupportFragmentManager()));
        viewPager.setOnPageChangeListener(new TopicPageChangeListener(this));
        viewPager.setCurrentItem(0);

        tabBarLayout = (LinearLayout) findViewById(R.id.layout_topic_detail_new);
        screenWidth = this.getResources().getDisplayMetrics().widthPixels;
        screenHeight = this.getResources().getDisplayMetrics().heightPixels;

        homeButton = (BaseButton) findViewById(R.id.ib_back);
        homeButton.setOnClickListener(this);

        headerLayout = (LinearLayout) findViewById(R.id.headerLayout_topic_detail_new);
        headerImage = (ImageView) headerLayout.findViewById(R.id.iv_header_image);
        coverImage = (ETNetworkImageView) headerLayout.findViewById(R.id.iv_logo);
        coverImage.setDisplayMode(ImageShape.ROUNDED);
        titleText = (BaseTextView) headerLayout.findViewById(R.id.tv_title);
        // A missing or empty "tag" extra leaves the layout's default title until tag data arrives.
        if (!TextUtils.isEmpty(tagName))
            titleText.setText(tagName);
        descText = (BaseTextView) headerLayout.findViewById(R.id.tv_shangqiu_title);
        followButton = (BaseTextView) headerLayout.findViewById(R.id.tv_follow_state);
        followProgressBar = (ProgressBar) headerLayout.findViewById(R.id.pb_follow_state);
        followButton.setOnClickListener(this);
        publishButton = (BaseTextView) headerLayout.findViewById(R.id.tv_create_topic);
        publishButton.setOnClickListener(this);
        stickyNewTabLayout = (RelativeLayout) headerLayout.findViewById(R.id.layout_new_tab);
        tabNewText = (BaseTextView) headerLayout.findViewById(R.id.tv_search_tab);
        stickyHotTabLayout = (RelativeLayout) headerLayout.findViewById(R.id.layout_hot_tab);
        tabHotText = (BaseTextView) headerLayout.findViewById(R.id.tv_hot_tab);
        newTabUnderline = (ImageView) headerLayout.findViewById(R.id.underline_new);
        hotTabUnderline = (ImageView) headerLayout.findViewById(R.id.underline_hot);
        stickyNewTabLayout.setOnClickListener(this);
        stickyHotTabLayout.setOnClickListener(this);
        specialTabText = (BaseTextView) headerLayout.findViewById(R.id.tv_tab_speci);

        // These four lookups use the same ids in the same headerLayout as followButton,
        // publishButton, stickyNewTabLayout and stickyHotTabLayout, so they find the same views
        // and set the same listener again.
        followTextBottom = (BaseTextView) headerLayout.findViewById(R.id.tv_follow_state);
        publishTextBottom = (BaseTextView) headerLayout.findViewById(R.id.tv_create_topic);
        newTabLayout = (RelativeLayout) headerLayout.findViewById(R.id.layout_new_tab);
        hotTabLayout = (RelativeLayout) headerLayout.findViewById(R.id.layout_hot_tab);

        followTextBottom.setOnClickListener(this);
        publishTextBottom.setOnClickListener(this);
        newTabLayout.setOnClickListener(this);
        hotTabLayout.setOnClickListener(this);

        // The second tab row is looked up in the whole activity layout, not the header; its clicks
        // reach the same selectTab cases as the header tabs.
        stickyNewTabLayout2 = (RelativeLayout) findViewById(R.id.layout_new_tab2);
        stickyNewText = (BaseTextView) findViewById(R.id.tv_search_tab2);
        newTabIndicator = (ImageView) findViewById(R.id.underline_new2);
        stickyHotTabLayout2 = (RelativeLayout) findViewById(R.id.layout_hot_tab2);
        stickyHotText = (BaseTextView) findViewById(R.id.tv_hot_tab2);
        hotTabIndicator = (ImageView) findViewById(R.id.underline_hot2);
        stickyNewTabLayout2.setOnClickListener(this);
        stickyHotTabLayout2.setOnClickListener(this);
        refreshLayout = (LinearLayout) findViewById(R.id.ll_refresh);
        refreshIcon = (ImageView) findViewById(R.id.iv_refresh_ic);
        refreshLayout.setOnClickListener(this);
        // Spin animation for the refresh icon, started by the ll_refresh click; the repeat count
        // makes it run until it is cleared.
        followAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_circle_anim);
        followAnim.setRepeatMode(-1);
        followAnim.setRepeatCount(Animation.INFINITE);
        tabInAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.topic_tab_in);
        tabOutAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.topic_tab_out);

        // Same id in the same header as headerImage, so this is the same ImageView.
        headerImageBackup = (ImageView) headerLayout.findViewById(R.id.iv_header_image);

        // Needs mActivity, which onCreate sets before calling initViews.
        shareManager = SoundPlayer.getInstance(mActivity);
        shareManager.load(1024, R.raw.k_eraser);

        handler.sendEmptyMessage(2);

        handler.sendEmptyMessageDelayed(0, 200L);

        // Started last, after every view in the header has been bound.
        loadTopicInfo();
    }

    /**
     * Both fragments get the same tag name and id and differ only by position and the mode string,
     * "new" for 0 and "hot" for 1.
     */
    private void initFragments() {
        TopicDetailFragment detailFragment1 = new TopicDetailFragment();
        detailFragment1.switchTag(0, "new", tagName, tagId);
        detailFragment1.setScrollListener(pageCallback);
        fragments.put(0, detailFragment1);

        TopicDetailFragment detailFragment2 = new TopicDetailFragment();
        detailFragment2.switchTag(1, "hot", tagName, tagId);
        detailFragment2.setScrollListener(pageCallback);
        fragments.put(1, detailFragment2);

    }

    /**
     * The thread is given the current followState, not the target state.
     */
    private void toggleFollow(int state) {
        new FollowStatusNewThread(this, state).start();
    }

    private void loadTopicInfo() {
        new TagInfoThread(this).start();
    }

    /**
     * TextUtils.isEmpty also treats a null uid as empty, so a missing uid counts as logged out.
     */
    public boolean isLoggedIn() {
        boolean logined = false;

        if (!TextUtils.isEmpty(UserSettings.getInstance(mActivity).getUid())) {
            logined = true;
        }

        return logined;
    }

    /**
     * Only 0 and 1 are keys; any other index finds no entry, and the cast and call then fail with
     * a NullPointerException.
     */
    public void refreshFragment(int idx) {
        ((TopicDetailFragment) fragments.get(idx)).refresh();
    }

    /**
     * Does nothing while tagBean is null. When the tag is followed (is_follow 1), the button shows
     * the unfollow text with no icon; otherwise it shows the follow icon and text.
     */
    final void refreshTopicView() {
        if (tagBean != null) {
            tagName = tagBean.name;
            coverImage.setImageUrl(tagBean.cover, R.drawable.person_image_bg);
            titleText.setText(tagBean.name);
            if (TextUtils.isEmpty(tagBean.desc)) {
                descText.setVisibility(View.GONE);
            } else {
                descText.setVisibility(View.VISIBLE);
                descText.setText(tagBean.desc);
            }
            followState = tagBean.is_follow;
            if (followState == 1) {
                followButton.setText(getResources().getString(R.string.tag_unfollow));
                followButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            } else {
                followButton.setCompoundDrawablesWithIntrinsicBounds(
                        mActivity.getResources().getDrawable(R.drawable.tag_follow_icon), null, null, null);
                followButton.setText(getResources().getString(R.string.tag_follow));
            }

            // Counts above 10000 are shown in units of ten thousand ("w") with one decimal
            String hotNum = "";
            // The decimal is the thousands digit, truncated, and is dropped when zero: 123456
            // gives 3456 / 1000 = 3 and shows "12.3w"; 120500 gives 0 and shows "12w"; exactly
            // 10000 is not above the limit and shows "10000".
            if (tagBean.hot_num > 10000) {
                int xiaoshu = (tagBean.hot_num % 10000) / 1000;
                if (xiaoshu > 0) {
                    hotNum = tagBean.hot_num / 10000 + "." + xiaoshu + "w";
                } else {
                    hotNum = tagBean.hot_num / 10000 + "w";
                }
            } else {
                hotNum = tagBean.hot_num + "";
            }
            // Same formatting for the new count, e.g. 25999 shows "2.5w".
            String newNum = "";
            if (tagBean.new_num > 10000) {
                int xiaoshu = (tagBean.new_num % 10000) / 1000;
                if (xiaoshu > 0) {
                    newNum = tagBean.new_num / 10000 + "." + xiaoshu + "w";
                } else {
                    newNum = tagBean.new_num / 10000 + "w";
                }
            } else {
                newNum = tagBean.new_num + "";
            }
            // Special tags use their own tab names, with tab2_name for the hot tab and tab1_name
            // for the new tab. Other tags use fixed strings and cap the title width at 220 dp.
            if (tagBean.is_special_cl == 1) {
                specialTabText.setVisibility(View.VISIBLE);
                tabHotText.setText(tagBean.tab2_name + "(" + hotNum + ")");
                tabNewText.setText(tagBean.tab1_name + "(" + newNum + ")");
                tabHotText.setCompoundDrawablesWithIntrinsicBounds(mActivity.getResources().getDrawable(
                        R.drawable.tab_hot), null, null, null);
                tabNewText.setCompoundDrawablesWithIntrinsicBounds(mActivity.getResources().getDrawable(
                        R.drawable.tab_new), null, null, null);

                stickyHotText.setText(tagBean.tab2_name + "(" + hotNum + ")");
                stickyNewText.setText(tagBean.tab1_name + "(" + newNum + ")");
                stickyHotText.setCompoundDrawablesWithIntrinsicBounds(mActivity.getResources().getDrawable(
                        R.drawable.tab_hot), null, null, null);
                stickyNewText.setCompoundDrawablesWithIntrinsicBounds(mActivity.getResources().getDrawable(
                        R.drawable.tab_new), null, null, null);
            } else {
                titleText.setMaxWidth(AppUtils.dipToPx(getApplicationContext(), 220.0F));
                specialTabText.setVisibility(View.GONE);
                tabHotText.setText(getString(R.string.hot) + "(" + hotNum + ")");
                stickyHotText.setText(getString(R.string.hot) + "(" + hotNum + ")");
                tabNewText.setText(getString(R.string.recommend) + "(" + newNum + ")");
                stickyNewText.setText(getString(R.string.recommend) + "(" + newNum + ")");
                tabHotText.setCompoundDrawablesWithIntrinsicBounds(mActivity.getResources().getDrawable(
                        R.drawable.tab_hot_img), null, null, null);
                tabNewText.setCompoundDrawablesWithIntrinsicBounds(mActivity.getResources().getDrawable(
                        R.drawable.tab_new_img_highlighted), null, null, null);

                stickyHotText.setCompoundDrawablesWithIntrinsicBounds(mActivity.getResources().getDrawable(
                        R.drawable.tab_hot_img), null, null, null);
                stickyNewText.setCompoundDrawablesWithIntrinsicBounds(mActivity.getResources().getDrawable(
                        R.drawable.tab_new_img_highlighted), null, null, null);
            }
        }
    }

    /**
     * The pager is only moved when it is not already on idx. Any idx other than 0 selects the hot
     * tab. Both tab rows get the same colors, icons and underline visibility.
     */
    public void selectTab(int idx) {

        if (viewPager.getCurrentItem() != idx) {
            viewPager.setCurrentItem(idx);
        }
        if (idx == 0) {
            newTabUnderline.setVisibility(View.VISIBLE);
            hotTabUnderline.setVisibility(View.GONE);
            tabNewText.setTextColor(getResources().getColor(R.color.color_topic_header_tab_text_selected));
            tabHotText.setTextColor(getResources().getColor(R.color.color_topic_header_tab_text));
            tabHotText.setCompoundDrawablesWithIntrinsicBounds(mActivity.getResources().getDrawable(
                    R.drawable.tab_hot_img), null, null, null);
            tabNewText.setCompoundDrawablesWithIntrinsicBounds(mActivity.getResources().getDrawable(
                    R.drawable.tab_new_img_highlighted), null, null, null);
            newTabIndicator.setVisibility(View.VISIBLE);
            hotTabIndicator.setVisibility(View.GONE);

            stickyNewText.setTextColor(getResources().getColor(R.color.color_topic_header_tab_text_selected));
            stickyHotText.setTextColor(getResources().getColor(R.color.color_topic_header_tab_text));
            stickyHotText.setCompoundDrawablesWithIntrinsicBounds(mActivity.getResources().getDrawable(
                    R.drawable.tab_hot_img), null, null, null);
            stickyNewText.setCompoundDrawablesWithIntrinsicBounds(mActivity.getResources().getDrawable(
                    R.drawable.tab_new_img_highlighted), null, null, null);

        } else {
            newTabUnderline.setVisibility(View.GONE);
            hotTabUnderline.setVisibility(View.VISIBLE);

            tabHotText.setTextColor(getResources().getColor(R.color.color_topic_header_tab_text_selected));
            tabNewText.setTextColor(getResources().getColor(R.color.color_topic_header_tab_text));
            tabHotText.setCompoundDrawablesWithIntrinsicBounds(mActivity.getResources().getDrawable(
                    R.drawable.tab_hot_img_highlighted), null, null, null);
            tabNewText.setCompoundDrawablesWithIntrinsicBounds(mActivity.getResources().getDrawable(R.drawable.tab_new_img),
                    null, null, null);
            newTabIndicator.setVisibility(View.GONE);
            hotTabIndicator.setVisibility(View.VISIBLE);

            stickyHotText.setTextColor(getResources().getColor(R.color.color_topic_header_tab_text_selected));
            stickyNewText.setTextColor(getResources().getColor(R.color.color_topic_header_tab_text));
            stickyHotText.setCompoundDrawablesWithIntrinsicBounds(mActivity.getResources().getDrawable(
                    R.drawable.tab_hot_img_highlighted), null, null, null);
            stickyNewText.setCompoundDrawablesWithIntrinsicBounds(mActivity.getResources().getDrawable(R.drawable.tab_new_img),
                    null, null, null);

        }
    }

    public void onTabSwitched(int index) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // Checks up to five running tasks for one whose base activity is ECalendar. If there is
        // none, ECalendar is started before this screen finishes.
        case R.id.ib_back: {

            ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> taskList = activityManager.getRunningTasks(5);
            boolean isAppRunning = false;
            for (ActivityManager.RunningTaskInfo info : taskList) {
                if (info.baseActivity.getClassName().equals("cn.ralvitor.ecalendar.ECalendar")) {
                    isAppRunning = true;
                    break;
                }
            }
            AppUtils.log("isAppRunning=" + isAppRunning);
            if (!isAppRunning) {
                Intent intent = new Intent(getApplicationContext(), ECalendar.class);
                startActivity(intent);
            }
            finish();
            break;
        }

        case R.id.btn_login:
            startActivity(new Intent(mActivity, RegistAndLoginActivity.class));
            break;

        // A user who is not logged in is sent to login and nothing is published. Otherwise the
        // picture picker opens in publish mode with the current tag name and id, under request
        // code 100.
        case R.id.tv_create_topic:
            if (!isLoggedIn()) {
                Intent intentBAK = new Intent(this, RegistAndLoginActivity.class);
                startActivity(intentBAK);
                break;
            }

            Intent intent = new Intent(getApplicationContext(), SelectPicturesFromDeviceActivity.class);
            intent.putExtra("modeType", 0);
            intent.putExtra("isPublish", true);
            intent.putExtra("isFromAiMei", true);
            intent.putExtra("actionType", 1);
            intent.putExtra("tag", tagName);
            intent.putExtra("tag_id", tagId);
            intent.putExtra("isNeedShowText", true);
            startActivityForResult(intent, 100);
            break;

        // Passes the current state, taken from tagBean.is_follow by refreshTopicView.
        case R.id.tv_follow_state:// 关注

            toggleFollow(followState);

            break;
        // Header tabs and sticky tabs map to the same pages: new is 0 and hot is 1.
        case R.id.layout_new_tab2:
        case R.id.layout_new_tab:// 推荐
            selectTab(0);
            break;
        case R.id.layout_hot_tab2:
        case R.id.layout_hot_tab:// 最热
            selectTab(1);
            break;
        // The refresh row stops taking clicks while the icon spins; HideHeaderNewRunnable runs
        // 3000 ms later.
        case R.id.ll_refresh:
            refreshIcon.startAnimation(followAnim);
            refreshLayout.setClickable(false);
            handler.postDelayed(new HideHeaderNewRunnable(this), 3000L);
            break;
        default:
            break;
        }
    }

    /**
     * The intent extras must be read before initViews, because initFragments hands tagName and
     * tagId to both fragments. A missing "tag_id" keeps 0, and a missing "tag" leaves tagName
     * null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_detail_new);

        mActivity = this;
        userManager = EcalendarPrefs.create(mActivity);

        this.tagName = getIntent().getStringExtra("tag");
        this.tagId = getIntent().getIntExtra("tag_id", this.tagId);

        loadAccountId();
        initViews();
    }

    /**
     * Runs on every focus change, whether focus is gained or lost, and needs headerImage to have a
     * drawable. Example: screenWidth 1080 and a drawable 540 wide give scale 2; a height of 300
     * becomes fh 600. In a view 400 high the shift is (400 - 600) / 2 = -100; in a view 800 high
     * it is 800 - 600 = 200.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        int vh = this.headerImage.getHeight();
        int vw = this.headerImage.getWidth();
        int dw = headerImage.getDrawable().getBounds().width();
        int dh = headerImage.getDrawable().getBounds().height();

        // Scale the header image to the screen width; center it vertically when it is
        // taller than the view, otherwise align it to the bottom
        imageMatrix.reset();
        float scale = (float) screenWidth / dw;
        imageMatrix.postScale(scale, scale);
        int fh = (int) (dh * scale);
        int margeHeight = 0;
        int fw = (int) (dw * scale);
        Log.i("", "tester123" + vh + " " + fh);

        if (fh > vh) {
            margeHeight = (vh - fh) / 2;
            imageMatrix.postTranslate(0, margeHeight);
        } else {
            imageMatrix.postTranslate(0, vh - fh);
        }
        headerImage.setImageMatrix(imageMatrix);
    }
}
