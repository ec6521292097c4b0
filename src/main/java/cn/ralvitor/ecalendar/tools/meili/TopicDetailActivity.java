/*
 * Builds the detail screen for one topic tag: a pull-to-zoom header with the tag's cover, title,
 * description, follow control and "new"/"hot" tabs, above a list of threads. onCreate reads the
 * tag, tag id and caller position from the intent, then initViews wires every view and starts the
 * first info fetch and list load. initSizes runs after that. Tag info and thread pages are loaded
 * on background threads that get this activity. Those threads and the handler share its fields:
 * tagBean, the per-tab item caches and timestamps, the isLoading guard and the loadedTids set that
 * drops repeated threads. Scrolling drives the pinned top bar, paging, the footer spinner and
 * per-thread view statistics.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import cn.ralvitor.ecalendar.ECalendar;
import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.ViewStateCallback;
import cn.ralvitor.ecalendar.bean.ItemBean;
import cn.ralvitor.ecalendar.bean.ItemListBean;
import cn.ralvitor.ecalendar.bean.StatisticBean;
import cn.ralvitor.ecalendar.bean.TagBean;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.BaseButton;
import cn.ralvitor.ecalendar.common.BaseTextView;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.EcalendarPrefs;
import cn.ralvitor.ecalendar.common.MyListView;
import cn.ralvitor.ecalendar.common.SoundPlayer;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.manager.ImageShape;
import cn.ralvitor.ecalendar.sync.RegistAndLoginActivity;
import cn.ralvitor.ecalendar.sync.UserSettings;
import cn.ralvitor.ecalendar.tools.notebook.imagelvjing.SelectPicturesFromDeviceActivity;
import cn.ralvitor.ecalendar.tools.pull.OnLayoutListener;
import cn.ralvitor.ecalendar.tools.pull.OnPullZoomListener;
import cn.ralvitor.ecalendar.tools.pull.PullToZoomListViewEx;
import cn.ralvitor.ecalendar.tools.share.ShareDialog;
import cn.ralvitor.ecalendar.view.ErrorNetView;
import cn.ralvitor.ecalendar.view.LoadingView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is the click listener for every tappable view it wires and the scroll listener of
 * the thread list, so onClick dispatches on view id and onScroll/onScrollStateChanged handle all
 * list movement.
 */
public class TopicDetailActivity extends EFragmentActivity implements View.OnClickListener, AbsListView.OnScrollListener {
    /**
     * Selects tab 0 ("new") or 1 ("hot"). It restyles both copies of the tab bar, the one in the
     * header and the pinned one, then either replays that tab's cached items or starts a fresh
     * first-page load.
     */
    private void switchTab(int tabId) {
        // Tapping the already active tab does nothing, so no reload and no restyling happen.
        if (currentTab == tabId) return;
        currentTab = tabId;
        // sortType is set before any load starts, because loadTopics hands only the activity, a
        // timestamp and the refresh flag to the load thread.
        if (tabId == 0) {
            sortType = "new";
            topNewIndicator.setVisibility(View.VISIBLE);
            topHotIndicator.setVisibility(View.GONE);
            // The chosen tab's label gets alph_60_white and the other gets alph_100_white, in both
            // the header bar and the pinned bar.
            topNewTabText.setTextColor(getResources().getColor(R.color.alph_60_white));
            topHotTabText.setTextColor(getResources().getColor(R.color.alph_100_white));

            bottomNewIndicator.setVisibility(View.VISIBLE);
            bottomHotIndicator.setVisibility(View.GONE);
            bottomNewTabText.setTextColor(getResources().getColor(R.color.alph_60_white));
            bottomHotTabText.setTextColor(getResources().getColor(R.color.alph_100_white));

            // Special tags (is_special_cl == 1) use their own pair of icons. A null tagBean,
            // before info has arrived, falls back to the normal icons.
            if (tagBean != null && tagBean.is_special_cl == 1) {
                topHotTabText.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(R.drawable.clubhouse_special_tab1), null, null, null);
                topNewTabText.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(R.drawable.clubhouse_icon_special_new), null, null, null);

                bottomHotTabText.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(R.drawable.clubhouse_special_tab1), null, null, null);
                bottomNewTabText.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(R.drawable.clubhouse_icon_special_new), null, null, null);
            } else {
                topHotTabText.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(R.drawable.clubhouse_icon_hot), null, null, null);
                topNewTabText.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(R.drawable.clubhouse_icon_new), null, null, null);
                bottomHotTabText.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(R.drawable.clubhouse_icon_hot), null, null, null);
                bottomNewTabText.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(R.drawable.clubhouse_icon_new), null, null, null);
            }
            // When the new tab's cache is marked reusable, the cached items are copied into a
            // fresh ItemListBean with status 1000, isAllDataFromBegin set and the saved timestamp.
            // It is posted to the handler as message 1, so no network request is made.
            if (newNeedReload) {
                ItemListBean timellev = new ItemListBean();
                timellev.items = new ArrayList<ItemBean>();
                timellev.items.addAll(newItems);
                timellev.isAllDataFromBegin = true;
                timellev.status = 1000;
                timellev.lastTimeStamp = newLastTimeStamp;
                Message msg = handler.obtainMessage();
                msg.obj = timellev;
                msg.what = 1;
                handler.sendMessage(msg);
            } else {
                // Otherwise the loading layout is hidden, message 2 goes to the handler, and page
                // one of the new list is requested with timestamp 0 as a refresh.
                loadingLayout.setVisibility(View.GONE);
                handler.sendEmptyMessage(2);
                loadTopics(0, true, "new");
            }
        } else {
            sortType = "hot";
            topNewIndicator.setVisibility(View.GONE);
            topHotIndicator.setVisibility(View.VISIBLE);
            topHotTabText.setTextColor(getResources().getColor(R.color.alph_60_white));
            topNewTabText.setTextColor(getResources().getColor(R.color.alph_100_white));

            bottomNewIndicator.setVisibility(View.GONE);
            bottomHotIndicator.setVisibility(View.VISIBLE);
            bottomHotTabText.setTextColor(getResources().getColor(R.color.alph_60_white));
            bottomNewTabText.setTextColor(getResources().getColor(R.color.alph_100_white));

            if (tagBean != null && tagBean.is_special_cl == 1) {
                topHotTabText.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(R.drawable.clubhouse_special_tab2), null, null, null);
                topNewTabText.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(R.drawable.clubhouse_icon_special_hot), null, null, null);

                bottomHotTabText.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(R.drawable.clubhouse_special_tab2), null, null, null);
                bottomNewTabText.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(R.drawable.clubhouse_icon_special_hot), null, null, null);
            } else {
                topHotTabText.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(R.drawable.clubhouse_icon_hot_nor), null, null, null);
                topNewTabText.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(R.drawable.clubhouse_icon_new_nor), null, null, null);
                bottomHotTabText.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(R.drawable.clubhouse_icon_hot_nor), null, null, null);
                bottomNewTabText.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(R.drawable.clubhouse_icon_new_nor), null, null, null);
            }
            // This mirrors the new-tab branch using hotItems, hotLastTimeStamp and hotNeedReload.
            if (hotNeedReload) {
                ItemListBean timellev = new ItemListBean();
                timellev.status = 1000;
                timellev.items = new ArrayList<ItemBean>();
                timellev.items.addAll(hotItems);
                timellev.isAllDataFromBegin = true;
                timellev.lastTimeStamp = hotLastTimeStamp;
                Message msg = handler.obtainMessage();
                msg.obj = timellev;
                msg.what = 1;
                handler.sendMessage(msg);
            } else {
                loadingLayout.setVisibility(View.GONE);
                handler.sendEmptyMessage(2);
                loadTopics(0, true, "hot");
            }
        }
    }

    /**
     * Applies changes reported back from a thread's detail screen to the row at position. Any
     * argument left at -1 means that value was not reported.
     */
    private void updateItemFromResult(int position, int reply, int isLike, int delete) {
        // A missing position (-1) leaves the list untouched.
        if (position != -1) {
            ArrayList<ItemBean> tempItems = adapter.getItems();
            if (tempItems != null) {
                // Deleting removes the same index from the adapter's list and from the active
                // tab's cache. This relies on both lists having the same order.
                if (delete == 1) {
                    tempItems.remove(position);
                    if (currentTab == 0) {
                        newItems.remove(position);
                    } else {
                        hotItems.remove(position);
                    }
                } else {
                    ItemBean item = tempItems.get(position);
                    // The like count only moves when the reported state differs from the stored
                    // one, so a repeated result is not counted twice. Example: like 5 with is_like
                    // 0 and a result like 1 gives like 6 and is_like 1; a second like 1 changes
                    // nothing.
                    if (isLike != -1) {
                        if (item.is_like != isLike) {
                            item.like = isLike == 1 ? item.like + 1 : item.like - 1;
                            item.is_like = isLike;
                        }
                    }
                    // The reply count is replaced outright, not added to.
                    if (reply != -1) {
                        item.comment = reply;
                    }
                    tempItems.set(position, item);
                }
                // The list is pushed back into the adapter and redrawn even if no field changed.
                adapter.setItems(tempItems);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Starts one background page load. lastTimeStamp 0 with isRefresh true asks for the first
     * page; a saved timestamp with isRefresh false asks for the next page.
     */
    final void loadTopics(long lastTimeStamp, boolean isRefresh, String type) {
        // isLoading is set before the thread starts, so a second call arriving during a load is
        // dropped.
        if (isLoading) return;
        isLoading = true;
        // The type argument is not forwarded; the thread gets the activity itself.
        new TopicListLoadThread(this, lastTimeStamp, isRefresh).start();
    }

    /**
     * Tab bar height is 30 dp in pixels. A status bar height of 0 from AppUtils is patched later
     * in updateTopBar.
     */
    private void initSizes() {
        tabBarHeight = Paster.dpToPx(TopicDetailActivity.this, 30.0F);
        statusBarHeight = AppUtils.getStatusBarHeight(getApplicationContext());
    }

    /**
     * The thread receives the status being left (see the click handler), not the target status.
     */
    private void toggleFollow(int newStatus) {
        new TopicFollowThread(this, newStatus).start();
    }

    /**
     * These three listeners are built during field initialization, before onCreate, and hold the
     * activity; initViews attaches them to the list.
     */
    OnLayoutListener layoutListener = new TopicImageScrollListener(this);

    OnPullZoomListener zoomListener = new TopicPullZoomListener(this);

    private ViewStateCallback scrollUpDownListener = new TopicScrollDirectionListener(this);

    /**
     * Finds and configures every view, prepares animations and the refresh sound, then starts the
     * loading message, the tag info fetch and the first list load. It uses activity and tagName,
     * so onCreate must set those first.
     */
    private void initViews() {
        zoomListView = (PullToZoomListViewEx) findViewById(R.id.zlList);
        headerView = (LinearLayout) zoomListView.getHeaderView();
        headerTitleLayout = (LinearLayout) headerView.findViewById(R.id.start_title_layout);
        topBarLayout = (LinearLayout) findViewById(R.id.top_layout);

        zoomHeader = (FrameLayout) headerView.findViewById(R.id.fl_zoom_header);

        headerMaskLayout = (FrameLayout) headerView.findViewById(R.id.fl_mask);
        headerMaskLayout.setOnClickListener(this);

        // The zoom list enlarges this header frame when pulled.
        zoomListView.setZoomHeader(zoomHeader);
        headerImage = (ImageView) headerView.findViewById(R.id.cover_image);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        // The list's height limit is the screen height less 32 dp.
        listMaxHeight = screenHeight - Paster.dpToPx(activity, 32.0F);

        zoomListView.setOnLayoutListener(layoutListener);
        zoomListView.setOnPullZoomListener(zoomListener);

        backButton = (BaseButton) findViewById(R.id.back_button);
        backButton.setOnClickListener(this);

        topRightButton = (BaseButton) findViewById(R.id.top_right_button);
        postButton = (BaseButton) findViewById(R.id.post_right_button);
        postButton.setOnClickListener(this);

        // The inner list is configured with no dividers and no scrolling cache. It reports scroll
        // direction to scrollUpDownListener as well as normal scroll events to this activity.
        listView = (MyListView) zoomListView.getRootView();
        listView.setDivider(null);
        listView.setDividerHeight(0);
        listView.setItemsCanFocus(false);
        listView.setVerticalFadingEdgeEnabled(false);
        listView.setScrollingCacheEnabled(false);
        listView.setOnScrollListener(this);
        listView.setMainScrollUpDownListener(scrollUpDownListener);

        loadingView = (LoadingView) findViewById(R.id.load_view);
        loadingLayout = (LinearLayout) findViewById(R.id.ll_loading);

        errorView = (ErrorNetView) findViewById(R.id.error_view);
        errorView.hide();
        errorView.setMessage(getResources().getString(R.string.note_txt4));
        errorView.setRetryAction(getResources().getString(R.string.bearOK), new TopicRefreshClickListener(this));

        // tagName can be null when the intent had no "tag" extra; TextUtils.isEmpty covers that
        // case and the adapter gets an empty string.
        adapter = new ThreadListAdapter(activity, false, TextUtils.isEmpty(tagName) ? "" : tagName);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // The footer's frame animation starts once here and runs while the footer is hidden. The
        // footer is added as not selectable, so tapping it does nothing.
        footerView = LayoutInflater.from(activity).inflate(R.layout.thread_list_footer_layout, null);
        footerLoadingLayout = (RelativeLayout) footerView.findViewById(R.id.rl_loading_bottom);
        footerLoadingIcon = (ImageView) footerView.findViewById(R.id.loading_icon);
        footerAnimation = (AnimationDrawable) footerLoadingIcon.getDrawable();
        footerAnimation.start();
        footerLoadingLayout.setVisibility(View.GONE);
        // The footer is added after setAdapter, which ListView permits on current platform
        // versions.
        listView.addFooterView(footerView, null, false);

        coverImage = (ETNetworkImageView) headerView.findViewById(R.id.tag_icon);
        coverImage.setDisplayMode(ImageShape.ROUNDED);

        titleText = (BaseTextView) headerView.findViewById(R.id.tv_tag_name);
        // Until tag info arrives the title shows the intent's tag name wrapped in '#'.
        if (!TextUtils.isEmpty(tagName)) {
            titleText.setText("#" + tagName + "#");
        }

        specialLabel = (BaseTextView) headerView.findViewById(R.id.tv_special);

        descText = (BaseTextView) headerView.findViewById(R.id.tv_tag_desc);

        followLayout = (RelativeLayout) headerView.findViewById(R.id.iv_follow_layout);
        followText = (BaseTextView) headerView.findViewById(R.id.iv_follow);
        followProgress = (ProgressBar) headerView.findViewById(R.id.iv_follow_progres);
        followLayout.setOnClickListener(this);

        publishLayout = (LinearLayout) headerView.findViewById(R.id.ll_publish_layout);
        countText = (BaseTextView) headerView.findViewById(R.id.tv_count);
        publishLayout.setOnClickListener(this);

        topNewTabLayout = (RelativeLayout) headerView.findViewById(R.id.top_new_tab_layout);
        topNewTabText = (BaseTextView) headerView.findViewById(R.id.new_tab_tv);
        topNewIndicator = (ImageView) headerView.findViewById(R.id.new_tab_sign);
        topHotTabLayout = (RelativeLayout) headerView.findViewById(R.id.top_hot_tab_layout);
        topHotTabText = (BaseTextView) headerView.findViewById(R.id.hot_tab_tv);
        topHotIndicator = (ImageView) headerView.findViewById(R.id.hot_tab_sign);
        topNewTabLayout.setOnClickListener(this);
        topHotTabLayout.setOnClickListener(this);

        bottomNewTabLayout = (RelativeLayout) findViewById(R.id.new_tab_layout);
        bottomNewTabText = (BaseTextView) findViewById(R.id.new_tab_tv_bottom);
        bottomNewIndicator = (ImageView) findViewById(R.id.new_tab_sign_bottom);
        bottomHotTabLayout = (RelativeLayout) findViewById(R.id.hot_tab_layout);
        bottomHotTabText = (BaseTextView) findViewById(R.id.hot_tab_tv_bottom);
        bottomHotIndicator = (ImageView) findViewById(R.id.hot_tab_sign_bottom);
        bottomNewTabLayout.setOnClickListener(this);
        bottomHotTabLayout.setOnClickListener(this);

        backToTopLayout = (LinearLayout) findViewById(R.id.ll_back_to_top);
        backToTopIcon = (ImageView) findViewById(R.id.iv_back_top);
        backToTopLayout.setOnClickListener(this);
        // These animations are loaded once and reused: the spin for the back-to-top icon, plus
        // fade in and fade out.
        refreshAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.refresh_pic_rotate_anim);
        refreshAnim.setRepeatMode(Animation.INFINITE);
        refreshAnim.setRepeatCount(Animation.INFINITE);
        fadeInAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.set_fade_in);
        fadeOutAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.set_fade_out);

        soundPlayer = SoundPlayer.getInstance(activity);
        // The refresh sound is registered under id 1024 in the shared SoundPlayer.
        soundPlayer.load(1024, R.raw.refreshsound);

        // Message 2 precedes both loads so the handler can show its loading state before either
        // thread returns.
        handler.sendEmptyMessage(2);
        loadTopicInfo();
        loadTopics(0, true, sortType);
    }

    /**
     * Fetches the tag's details on a background thread. bindTopicInfo shows them once tagBean is
     * set.
     */
    private void loadTopicInfo() {
        new TagInfoFetchThread(this).start();
    }

    /**
     * Copies tagBean into the header: name, cover, description, follow label and the tab labels
     * with counts. Nothing happens while tagBean is null.
     */
    final void bindTopicInfo() {
        if (tagBean != null) {
            // tagName is overwritten with the server's name, which later goes to the publish
            // screen.
            tagName = tagBean.name;
            coverImage.setImageUrl(tagBean.cover, R.drawable.friend_circle_nodata_cover_ic);

            if (!TextUtils.isEmpty(tagBean.name)) {
                titleText.setText("#" + tagBean.name + "#");
            }
            if (TextUtils.isEmpty(tagBean.desc)) {
                descText.setVisibility(View.GONE);
            } else {
                descText.setVisibility(View.VISIBLE);
                descText.setText(tagBean.desc);
            }

            // followStatus keeps the state the follow button shows; 1 displays the unfollow text
            // with no icon.
            followStatus = tagBean.is_follow;
            if (followStatus == 1) {
                followText.setText(getResources().getString(R.string.m_cancel_concern));
                followText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            } else {
                followText.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(R.drawable.clubhouse_icon_attention), null, null, null);
                followText.setText(getResources().getString(R.string.comment_concern));
            }

            // Counts above 10000 are shown in units of ten thousand ("w") with one decimal
            String hotNum = "";
            // Counts above 10000 are truncated, not rounded, to one decimal. Example: 12345 gives
            // 12345 % 10000 = 2345, / 1000 = 2, so "1.2w"; 20500 gives digit 0 and so "2w"; 19999
            // gives "1.9w"; exactly 10000 stays "10000".
            if (tagBean.hot_num > 10000) {
                int num = tagBean.hot_num % 10000 / 1000;
                if (num > 0)
                    hotNum = tagBean.hot_num / 10000 + "." + num + "w";
                else
                    hotNum = tagBean.hot_num / 10000 + "w";
            } else {
                hotNum = "" + tagBean.hot_num;
            }

            String newNum = "";
            // The new-thread count uses the same rule as the hot count.
            if (tagBean.new_num > 10000) {
                int num = tagBean.new_num % 10000 / 1000;
                if (num > 0)
                    newNum = tagBean.new_num / 10000 + "." + num + "w";
                else
                    newNum = tagBean.new_num / 10000 + "w";
            } else {
                newNum = "" + tagBean.new_num;
            }

            // Special tags take their tab titles from tab1_name (new) and tab2_name (hot). Both
            // branches set the icons that switchTab uses for tab 0, whatever tab is active.
            if (tagBean.is_special_cl == 1) {
                specialLabel.setVisibility(View.VISIBLE);
                topHotTabText.setText(tagBean.tab2_name + "(" + hotNum + ")");
                topNewTabText.setText(tagBean.tab1_name + "(" + newNum + ")");
                topHotTabText.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(R.drawable.clubhouse_special_tab1), null, null, null);
                topNewTabText.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(R.drawable.clubhouse_icon_special_new), null, null, null);

                bottomHotTabText.setText(tagBean.tab2_name + "(" + hotNum + ")");
                bottomNewTabText.setText(tagBean.tab1_name + "(" + newNum + ")");
                bottomHotTabText.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(R.drawable.clubhouse_special_tab1), null, null, null);
                bottomNewTabText.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(R.drawable.clubhouse_icon_special_new), null, null, null);
            } else {
                // For normal tags the title is limited to 220 dp.
                titleText.setMaxWidth(AppUtils.dipToPx(getApplicationContext(), 220f));
                specialLabel.setVisibility(View.GONE);
                topHotTabText.setText(getString(R.string.topic_sort_hot_unit) + "(" + hotNum + ")");
                bottomHotTabText.setText(getString(R.string.topic_sort_hot_unit) + "(" + hotNum + ")");
                topNewTabText.setText(getString(R.string.topic_sort_new_unit) + "(" + newNum + ")");
                bottomNewTabText.setText(getString(R.string.topic_sort_new_unit) + "(" + newNum + ")");
                topHotTabText.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(R.drawable.clubhouse_icon_hot), null, null, null);
                topNewTabText.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(R.drawable.clubhouse_icon_new), null, null, null);
                bottomHotTabText.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(R.drawable.clubhouse_icon_hot), null, null, null);
                bottomNewTabText.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(R.drawable.clubhouse_icon_new), null, null, null);
            }
        }
    }

    /**
     * Shows the pinned top bar once the header title has scrolled up to the status bar, and hides
     * the floating back and post buttons while it is shown.
     */
    private void updateTopBar() {
        // If initSizes got 0, the content view's top offset in the window is used as the status
        // bar height.
        if (statusBarHeight == 0) statusBarHeight = this.getWindow().findViewById(android.R.id.content).getTop();
        if (this.headerTitleLayout != null) {
            int location[] = new int[2];
            headerTitleLayout.getLocationInWindow(location);
            // location[1] is the title's y position in the window; at or above the status bar
            // bottom, the title is out of view.
            if (location[1] <= statusBarHeight) {
                // Visibility is changed only on a real transition, so repeated scroll events do no
                // redundant work.
                if (topBarLayout != null && topBarLayout.getVisibility() == View.GONE) {
                    backButton.setVisibility(View.GONE);
                    topBarLayout.setVisibility(View.VISIBLE);
                    postButton.setVisibility(View.GONE);
                }
            } else {
                if (topBarLayout != null && topBarLayout.getVisibility() == View.VISIBLE) {
                    backButton.setVisibility(View.VISIBLE);
                    postButton.setVisibility(View.VISIBLE);
                    topBarLayout.setVisibility(View.GONE);
                }
            }
        } else if (topBarLayout != null && topBarLayout.getVisibility() == View.GONE) {
            backButton.setVisibility(View.GONE);
            topBarLayout.setVisibility(View.VISIBLE);
            postButton.setVisibility(View.GONE);
        }
    }

    /**
     * Turns one page of the thread list response into an ItemListBean. Threads whose tid was seen
     * earlier are skipped.
     */
    public ItemListBean parseTopicList(String json) {
        ItemListBean tempItemList = new ItemListBean();
        tempItemList.items = new ArrayList<ItemBean>();
        try {
            JSONObject ob = new JSONObject(json);
            // status and desc are required: if either is missing, JSONException is thrown and an
            // empty item list comes back.
            tempItemList.status = ob.getInt("status");
            tempItemList.desc = ob.getString("desc");
            // page and total default to 0, and optLong gives 0 for a missing lastTimeStamp, which
            // the paging code treats as starting over.
            tempItemList.page = ob.has("page") ? ob.getInt("page") : 0;
            tempItemList.total = ob.has("total") ? ob.getInt("total") : 0;
            tempItemList.lastTimeStamp = ob.optLong("lastTimeStamp");
            JSONArray arr;
            if (ob.has("data")) {
                arr = ob.getJSONArray("data");
                // loadedTids is kept across calls, so a tid from any earlier page or tab is
                // dropped here too. The lookup is a linear scan.
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject oj = (JSONObject) arr.get(i);
                    ItemBean item = new ItemBean();
                    item.jsonToBean(oj);
                    // Skip threads that are already in the list
                    if (!loadedTids.contains(item.tid)) {
                        loadedTids.add(item.tid);
                        tempItemList.items.add(item);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Throwable e) {
        }
        // If parsing fails partway, the items added so far are still returned.
        return tempItemList;
    }

    /**
     * The user is counted as logged in when the stored secret is non-empty.
     */
    public boolean isLoggedIn() {
        return !TextUtils.isEmpty(UserSettings.getInstance(activity).getSecret());
    }

    /**
     * The value comes from the login state read once in onCreate.
     */
    @Override
    public boolean isUseGestureView() {
        return useGesture;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 39168 is handled. The publish request (100) is ignored here.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
            case 39168:
                // Each missing extra defaults to -1, which updateItemFromResult treats as not
                // reported.
                int position = data.getIntExtra("position", -1);
                int reply = data.getIntExtra("replyNum", -1);
                int isLike = data.getIntExtra("like", -1);
                int delete = data.getIntExtra("delete", -1);
                updateItemFromResult(position, reply, isLike, delete);
                break;
            default:
                break;
            }
        }
    }

    /**
     * Handles clicks for both tab bars, back, publish, follow, login, post and back-to-top.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.back_button:
            // When the gesture view is off, the main calendar screen is launched before this one
            // finishes.
            if (!useGesture) {
                Intent it = new Intent(getApplicationContext(), ECalendar.class);
                startActivity(it);
            }

            // An unfollowed tag returns RESULT_OK with the caller's list position. No result is
            // set when the tag is followed or its info never arrived.
            if (tagBean != null && tagBean.is_follow == 0) {
                Intent intent = new Intent();
                intent.putExtra("pos", position);
                setResult(Activity.RESULT_OK, intent);
            }

            finish();
            break;
        case R.id.top_new_tab_layout:
        // The header and pinned copies of each tab call the same switchTab.
        case R.id.new_tab_layout:
            switchTab(0);
            break;
        case R.id.top_hot_tab_layout:
        case R.id.hot_tab_layout:
            switchTab(1);
            break;
        case R.id.ll_publish_layout: {
            // Logged-out users are sent to login. Otherwise they go to the picture picker, which
            // gets the tag name and id and is started for result 100.
            if (!isLoggedIn()) {
                Intent loginIntent = new Intent(this, RegistAndLoginActivity.class);
                startActivity(loginIntent);
            } else {
                Intent intent = new Intent(getApplicationContext(), SelectPicturesFromDeviceActivity.class);
                intent.putExtra("modeType", 0);
                intent.putExtra("isPublish", true);
                intent.putExtra("actionType", 1);
                intent.putExtra("tag", tagName);
                intent.putExtra("tag_id", tagId);
                intent.putExtra("isNeedShowText", true);
                startActivityForResult(intent, 100);
            }
        }
            break;
        case R.id.iv_follow_layout:
            // The current status is passed, not the wanted one. TopicFollowThread receives the
            // state being left.
            toggleFollow(followStatus);
            break;
        case R.id.btn_login: {
            Intent loginIntent = new Intent(activity, RegistAndLoginActivity.class);
            startActivity(loginIntent);
        }
            break;
        case R.id.post_right_button:
            // The post button is handled by the handler as message 6.
            handler.sendEmptyMessage(6);
            break;
        case R.id.ll_back_to_top:
            // Jumping to row 0 spins the icon and disables the button. isBackToTopRunning is set,
            // the first page is reloaded, and HideHeaderRunnable is scheduled 3000 ms later.
            listView.setSelection(0);
            backToTopIcon.startAnimation(refreshAnim);
            backToTopLayout.setClickable(false);
            isBackToTopRunning = true;
            loadTopics(0, true, sortType);
            handler.postDelayed(new HideHeaderRunnable(this), 3000);

            break;
        default:
            break;
        }
    }

    private PullToZoomListViewEx zoomListView;

    Activity activity;

    EcalendarPrefs settings;

    LoadingView loadingView;

    ErrorNetView errorView;

    private LinearLayout headerView;

    private FrameLayout headerMaskLayout;

    private MyListView listView;
    ThreadListAdapter adapter;
    /**
     * The handler is created with the activity and receives the numbered messages used above (1,
     * 2, 6).
     */
    Handler handler = new TopicDetailHandler(this);
    /**
     * tagBean stays null until tag info arrives, and each use checks for that.
     */
    TagBean tagBean;

    ImageView headerImage;
    String tagName = "";
    int tagId = 0;
    /**
     * position is the caller's list index, returned unchanged when the tag is left unfollowed.
     */
    private int position = 0;

    ETNetworkImageView coverImage;

    private BaseTextView specialLabel;
    private BaseTextView titleText;
    private BaseTextView descText;
    private BaseTextView countText;

    private LinearLayout publishLayout;

    private RelativeLayout followLayout;
    BaseTextView followText;
    ProgressBar followProgress;

    /**
     * 1 means followed, anything else means not followed.
     */
    int followStatus = 0;

    SoundPlayer soundPlayer;
    Animation refreshAnim;
    Animation fadeInAnim;
    Animation fadeOutAnim;
    /**
     * Set by the back-to-top action.
     */
    boolean isBackToTopRunning = false;

    LinearLayout backToTopLayout;
    LinearLayout topBarLayout;
    ImageView backToTopIcon;

    BaseButton backButton;
    BaseButton topRightButton;
    BaseButton postButton;

    int screenWidth = 0;
    private int screenHeight = 0;
    private int listMaxHeight = 0;
    /**
     * The last-index fields are exclusive ends of the visible window; the prev pair holds the
     * window already counted for statistics.
     */
    int scrollLastIndex = 0;
    int scrollFirstIndex = 0;
    int prevScrollLastIndex = 0;
    int prevScrollFirstIndex = 0;
    int tabBarHeight;
    private int statusBarHeight = 0;

    private LinearLayout headerTitleLayout;

    Matrix matrix = new Matrix();

    public FrameLayout zoomHeader;

    /**
     * Once set, reportItemViews keeps the footer hidden.
     */
    boolean hasShownFooter;

    private View footerView;
    RelativeLayout footerLoadingLayout;
    private ImageView footerLoadingIcon;
    private AnimationDrawable footerAnimation;

    ShareDialog shareHelper;
    LinearLayout loadingLayout;

    /**
     * This flag guards loadTopics against parallel loads.
     */
    boolean isLoading = false;
    /**
     * "new" or "hot", kept in step with currentTab by switchTab.
     */
    String sortType = "new";
    /**
     * A static flag that onResume consumes once to reload the list.
     */
    public static boolean needRefresh = false;
    /**
     * These are the tids already added from any page or tab and drive the duplicate filter in
     * parseTopicList.
     */
    ArrayList<Integer> loadedTids = new ArrayList<Integer>();

    /**
     * These are the paging cursors per tab; 0 means start from the first page.
     */
    long hotLastTimeStamp = 0;
    long newLastTimeStamp = 0;
    /**
     * The cached threads per tab, used for replay on tab switch, for statistics and for paging
     * checks.
     */
    ArrayList<ItemBean> newItems = new ArrayList<ItemBean>();
    ArrayList<ItemBean> hotItems = new ArrayList<ItemBean>();
    /**
     * While true, reaching the end of the list loads another page.
     */
    boolean hasMore = false;
    /**
     * 0 is the new tab and 1 is the hot tab.
     */
    int currentTab = 0;
    /**
     * When true, switching to that tab replays its cache instead of fetching.
     */
    boolean newNeedReload = false;
    boolean hotNeedReload = false;

    /**
     * This backs isUseGestureView and decides whether back relaunches the main screen.
     */
    private boolean useGesture = false;
    private RelativeLayout topNewTabLayout;
    private RelativeLayout topHotTabLayout;
    private RelativeLayout bottomNewTabLayout;
    private RelativeLayout bottomHotTabLayout;
    private BaseTextView topNewTabText;
    private BaseTextView topHotTabText;
    private BaseTextView bottomNewTabText;
    private BaseTextView bottomHotTabText;
    private ImageView topNewIndicator;
    private ImageView topHotIndicator;
    private ImageView bottomNewIndicator;
    private ImageView bottomHotIndicator;

    /**
     * The order matters: activity and the intent extras are set before initViews, which reads
     * activity, tagName and the sort state.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before setContentView and never updated later in this class.
        useGesture = ApplicationManager.getInstance().isLoggedIn();
        setContentView(R.layout.activity_topic_detail);
        activity = this;
        settings = EcalendarPrefs.create(activity);
        tagName = getIntent().getStringExtra("tag");
        tagId = getIntent().getIntExtra("tag_id", tagId);
        position = getIntent().getIntExtra("pos", position);
        // initSizes runs after initViews.
        initViews();
        initSizes();
    }

    /**
     * Back sets the same result as the back button, then normal handling proceeds.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (tagBean != null && tagBean.is_follow == 0) {
                Intent intent = new Intent();
                intent.putExtra("pos", position);
                setResult(Activity.RESULT_OK, intent);
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Picks a tab for a pending refresh. For special tags the creator goes to tab 0 and others go
     * to tab 1; normal tags go to tab 0.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared first, so one request causes one reload.
        if (needRefresh) {
            needRefresh = false;
            if (tagBean != null) {
                if (tagBean.is_special_cl == 1) {
                    // The creator check compares the stored user id with tagBean.creator.
                    if (UserSettings.getInstance(getApplicationContext()).getUid().equals(tagBean.creator)) {
                        if (currentTab == 0) {
                            handler.sendEmptyMessage(2);
                            loadTopics(0, true, sortType);
                        } else {
                            // Clearing the reload flag makes switchTab fetch fresh data instead of
                            // replaying the old cache.
                            newNeedReload = false;
                            switchTab(0);
                        }
                    } else {
                        if (currentTab == 1) {
                            handler.sendEmptyMessage(2);
                            loadTopics(0, true, sortType);
                        } else {
                            hotNeedReload = false;
                            switchTab(1);
                        }
                    }
                } else {
                    // If the target tab is already showing, it is reloaded in place because
                    // switchTab would return early.
                    if (currentTab == 0) {
                        handler.sendEmptyMessage(2);
                        loadTopics(0, true, sortType);
                    } else {
                        newNeedReload = false;
                        switchTab(0);
                    }
                }
            }
        }
    }

    /**
     * Records the visible window and updates the top bar on every scroll event.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalCount) {
        // Until the footer has been retired, it shows whenever the active tab has any items.
        if (!hasShownFooter) {
            if (currentTab == 0 && newItems.size() > 0) {
                footerLoadingLayout.setVisibility(View.VISIBLE);
            } else if (currentTab == 1 && hotItems.size() > 0) {
                footerLoadingLayout.setVisibility(View.VISIBLE);
            }
        }
        // The end is exclusive. Example: first 3 with 5 visible gives scrollLastIndex 8.
        this.scrollLastIndex = firstVisibleItem + visibleItemCount;
        this.scrollFirstIndex = firstVisibleItem;

        updateTopBar();
    }

    /**
     * When scrolling stops, the views are counted and paging is checked.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        updateTopBar();
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            reportItemViews();
        }
    }

    /**
     * Counts views for threads newly on screen, requests the next page at the list end, and
     * updates the footer.
     */
    private void reportItemViews() {
        if (adapter != null) {
            // getVisibleRange gets both the old and the new window; ints[0] and ints[1] are the
            // inclusive bounds of the index range that gets counted.
            int[] ints = AppUtils.getVisibleRange(prevScrollFirstIndex, prevScrollLastIndex, scrollFirstIndex, scrollLastIndex);
            if ((newItems.size() > ints[0] && currentTab == 0) || (hotItems.size() > ints[0] && currentTab == 1)) {
                // The loop stops at the active tab's list size, so a range reaching past the data
                // is cut short.
                for (int i = ints[0]; i <= ints[1] && i < (currentTab == 0 ? newItems.size() : hotItems.size()); i++) {
                    ItemBean item;
                    if (currentTab == 0) {
                        item = newItems.get(i);
                    } else {
                        item = hotItems.get(i);
                    }
                    // The statistics map is keyed by tid. The first sighting adds a bean of type 2
                    // with view_num 1, and later sightings add one.
                    if (!myApplicationManager.getStatisticMap().containsKey(item.tid)) {
                        StatisticBean statisticBean = new StatisticBean();
                        statisticBean.thread_id = item.tid;
                        statisticBean.view_num = 1;
                        statisticBean.type = 2;
                        myApplicationManager.getStatisticMap().put(item.tid, statisticBean);
                    } else {
                        ((StatisticBean) myApplicationManager.getStatisticMap().get(item.tid)).view_num++;
                    }
                    AppUtils.log("tester--->item.tid:" + item.tid);
                }
            }
            // The current window becomes the baseline for the next stop.
            prevScrollFirstIndex = scrollFirstIndex;
            prevScrollLastIndex = scrollLastIndex;

            // At the end of the data with more pages left, the next page is requested from the
            // tab's cursor. Example: 20 cached items and scrollLastIndex 21 load from
            // newLastTimeStamp.
            if (scrollLastIndex >= (currentTab == 0 ? newItems.size() : hotItems.size()) && hasMore) {
                loadTopics(currentTab == 0 ? newLastTimeStamp : hotLastTimeStamp, false, sortType);
            }

            if (hasShownFooter) {
                footerLoadingLayout.setVisibility(View.GONE);
            } else {
                footerLoadingLayout.setVisibility(View.VISIBLE);
            }

            // With no more pages the footer is hidden, and hasShownFooter stops onScroll from
            // showing it again.
            if (!hasMore) {
                footerLoadingLayout.setVisibility(View.GONE);
                hasShownFooter = true;
            }
        }
    }

    /**
     * Resets only the active tab's cursor, reloads page one, and swaps the error view for the
     * loading view.
     */
    final void refreshList() {
        if (currentTab == 0) {
            newLastTimeStamp = 0;
        } else {
            hotLastTimeStamp = 0;
        }
        loadTopics(0, true, sortType);
        errorView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }

}
