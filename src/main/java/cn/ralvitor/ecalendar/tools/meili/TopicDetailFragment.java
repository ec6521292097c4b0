/*
 * Shows the post list for one tag under a zoomable header, and keeps the list, the header and the
 * view statistics in step. onCreate builds every view once, then starts TagDetailLoadThread and
 * ItemListLoadThread, whose results come back through the ItemListHandler held in handler.
 * updateHeader renders a loaded tagBean. Scrolling records the visible range, and each idle scroll
 * counts views into the application's statistic map and asks for the next page from lastTimeStamp.
 * Pull-down, pull-zoom release, resume and results from the detail or publish screens reload or
 * patch the list. switchTag must run before onCreate.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.WebViewActivity;
import cn.ralvitor.ecalendar.bean.ItemBean;
import cn.ralvitor.ecalendar.bean.ItemListBean;
import cn.ralvitor.ecalendar.bean.StatisticBean;
import cn.ralvitor.ecalendar.bean.TagBean;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.BaseTextView;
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
import cn.ralvitor.ecalendar.tools.pull.PullRefreshListener;
import cn.ralvitor.ecalendar.tools.pull.PullToZoomListViewEx;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopicDetailFragment extends Fragment implements
        View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener, PullRefreshListener{
    TopicDetailActivityNew activity;
    public MyListView listView;
    ThreadListAdapter adapter;
    SoundPlayer soundPlayer;
    private View rootView;
    private LinearLayout headerView;
    public LinearLayout headerContent;
    private FrameLayout zoomHeader;
    
    private ETNetworkImageView coverImage;
    private BaseTextView titleText;
    private BaseTextView descText;
    private BaseTextView followButton;
    private BaseTextView headerExtraText;
    private BaseTextView specialTabLabel;
    
    private RelativeLayout tab1Layout;
    private RelativeLayout tab2Layout;
    private BaseTextView tab1Text;
    private BaseTextView tab2Text;
    private ImageView tab1Icon;
    private ImageView tab2Icon;
    private ImageView tab1Indicator;
    private ImageView tab2Indicator;

    private ImageView footerLoadingIcon;
    private AnimationDrawable loadingAnimation;
    ProgressBar loadingProgress;
    private PullToZoomListViewEx pullListView;
    private RelativeLayout followLayout;
    private LinearLayout publishLayout;
    private RelativeLayout footerLoadingLayout;
    int screenWidth = 0;
    private int screenHeight = 0;
    private int listHeight = 0;
    private int windowContentTop = 0;
    /**
     * Pull distance in pixels, obtained from Paster.dpToPx for 30, that a released pull-zoom must
     * reach to trigger a reload.
     */
    int zoomThreshold;
    View footerView;
    TagBean tagBean;
    ImageView headerImage;
    EcalendarPrefs settingsManager;
    /**
     * Shared with HeaderImageLayoutListener, which resets and rebuilds this matrix on every
     * layout.
     */
    Matrix imageMatrix = new Matrix();
    public int followStatus = 0;
    /**
     * Loaded items in list order. List position p, counted after the header row, maps to index p -
     * 1.
     */
    ArrayList<ItemBean> items = new ArrayList<ItemBean>();
    /**
     * Guards loadItemList so that a new page request is not started while this is true.
     */
    boolean isLoading = false;
    /**
     * Every tid accepted by parseItemList, used to drop duplicates across pages.
     */
    ArrayList<Integer> loadedIds = new ArrayList<Integer>();
    String sortOrder = "new";
    private int tabIndex = 0;
    ListLayoutListener scrollListener;
    String tagName = "";
    int tagId = 0;
    /**
     * Paging cursor for the next page request; 0 means start from the beginning.
     */
    long lastTimeStamp = 0;
    boolean isAtEnd;
    boolean hasMore = false;
    boolean isPullRefreshing = false;
    private boolean isReady = false;
    OnLayoutListener layoutListener = new HeaderImageLayoutListener(this);
    OnPullZoomListener zoomListener = new PullZoomScrollListener(this);
    Handler handler = new ItemListHandler(this);
    /**
     * The current pair comes from the latest onScroll. The prev pair holds the range at the last
     * idle report, so reportItemViews can tell what has newly appeared.
     */
    int lastVisiblePosition = 0;
    int firstVisiblePosition = 0;
    int prevLastPosition = 0;
    int prevFirstPosition = 0;

    private void toggleFollowAsync(final int actionType) {
        new FollowToggleThread(this, actionType).start();
    }

    /**
     * Patches one item after a detail screen returns. position is an items index, and -1 means do
     * nothing. A commentCount or likeState of -1 leaves that field unchanged, and a deleteFlag of
     * 1 removes the item instead.
     */
    private void updateItemState(final int position, final int commentCount, final int likeState, final int deleteFlag) {
        if (position == -1) {
            return;
        }
        ArrayList<ItemBean> adapterItems = adapter.getItems();
        if (adapterItems != null) {
            // The item is removed from both the adapter's list and items, which keeps the two
            // indexes aligned.
            if (deleteFlag == 1) {
                adapterItems.remove(position);
                items.remove(position);
            } else {
                ItemBean bean = adapterItems.get(position);
                // The like count moves only when the state actually changes. With like 5 and
                // is_like 0, a likeState of 1 gives like 6 and is_like 1; sending 1 again changes
                // nothing.
                if (likeState != -1 && bean.is_like != likeState) {
                    bean.like = likeState == 1 ? bean.like + 1 : bean.like - 1;
                    bean.is_like = likeState;
                }
                if (commentCount != -1) {
                    bean.comment = commentCount;
                }
                adapterItems.set(position, bean);
            }
            adapter.setItems(adapterItems);
            adapter.notifyDataSetChanged();
            // Called after each patch so the listener sees the updated list.
            if (scrollListener != null) {
                scrollListener.onListReady(this.listView);
            }
        }
    }

    /**
     * Starts one background page load. lastTS 0 with isReloading true asks for the first page. A
     * call made while isLoading is true returns without loading.
     */
    final void loadItemList(long lastTS, boolean isReloading) {
        if (isLoading) {
            return;
        }
        isLoading = true;
        new ItemListLoadThread(this, lastTS, isReloading).start();
    }

    private void initMetrics() {
        zoomThreshold = Paster.dpToPx(getActivity(), 30F);
        // A value read before layout can be 0, so updateHeaderPosition and scrollHeaderTo read it
        // again while it is still 0.
        windowContentTop = getActivity().getWindow().findViewById(android.R.id.content).getTop();
    }

    private void initViews() {
        // Views are inflated here rather than in onCreateView, so rootView lasts as long as the
        // fragment and onCreateView reuses it.
        rootView = getActivity().getLayoutInflater().inflate(R.layout.view_topic_detail, null);
        pullListView = (PullToZoomListViewEx) rootView.findViewById(R.id.listview);
        headerView = (LinearLayout) pullListView.getHeaderView();
        headerContent = (LinearLayout) headerView.findViewById(R.id.header_content);
        zoomHeader = (FrameLayout) headerView.findViewById(R.id.header_zoom_content);
        pullListView.setZoomHeader(zoomHeader);
        headerImage = (ImageView) headerView.findViewById(R.id.header_image);
        
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        listHeight = this.screenHeight - Paster.dpToPx(activity, 32F);
        pullListView.setOnLayoutListener(layoutListener);
        pullListView.setOnPullZoomListener(zoomListener);
        listView = (MyListView) pullListView.getRootView();

        listView.setDivider(null);
        listView.setDividerHeight(0);
        listView.setItemsCanFocus(false);
        listView.setVerticalFadingEdgeEnabled(false);
        listView.setScrollingCacheEnabled(false);
        listView.setOnScrollListener(this);
        listView.setOnItemClickListener(this);
        
        specialTabLabel = (BaseTextView) headerView.findViewById(R.id.special_tab_label);
        followLayout = (RelativeLayout) headerView.findViewById(R.id.follow_layout);
        publishLayout = (LinearLayout) headerView.findViewById(R.id.publish_layout);
        followLayout.setOnClickListener(this);
        publishLayout.setOnClickListener(this);
        // A null or empty tagName is passed to the adapter as an empty string.
        adapter = new ThreadListAdapter(activity, false, TextUtils.isEmpty(tagName) ? "" : tagName);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        footerView = LayoutInflater.from(activity).inflate(R.layout.view_item_list_footer, null);
        footerLoadingLayout = (RelativeLayout) footerView.findViewById(R.id.footer_loading_layout);
        footerLoadingIcon = (ImageView) footerView.findViewById(R.id.iv_loading);
        loadingAnimation = (AnimationDrawable) footerLoadingIcon.getDrawable();
        loadingAnimation.start();
        footerLoadingLayout.setVisibility(View.GONE);
        // The footer is added as not selectable. Its loading row starts hidden, with the animation
        // already running.
        listView.addFooterView(footerView, null, false);

        coverImage = (ETNetworkImageView) headerView.findViewById(R.id.iv_cover);
        coverImage.setDisplayMode(ImageShape.ROUNDED);
        titleText = (BaseTextView) headerView.findViewById(R.id.tv_title);
        if (!TextUtils.isEmpty(tagName)) {
            titleText.setText(tagName);
        }
        descText = (BaseTextView) headerView.findViewById(R.id.tv_desc);
        followButton = (BaseTextView) headerView.findViewById(R.id.tv_follow_btn);
        loadingProgress = (ProgressBar) headerView.findViewById(R.id.pb_loading);
        headerExtraText = (BaseTextView) headerView.findViewById(R.id.sort_order_label);

        tab1Layout = (RelativeLayout) headerView.findViewById(R.id.tab1_layout);
        tab1Text = (BaseTextView) headerView.findViewById(R.id.tv_tab1_text);
        tab1Icon = (ImageView) headerView.findViewById(R.id.tab1_icon);
        tab2Layout = (RelativeLayout) headerView.findViewById(R.id.tab2_layout);
        tab2Text = (BaseTextView) headerView.findViewById(R.id.tv_tab2_text);
        tab2Icon = (ImageView) headerView.findViewById(R.id.tab2_icon);
        tab1Layout.setOnClickListener(this);
        tab2Layout.setOnClickListener(this);
        soundPlayer = SoundPlayer.getInstance(activity);
        soundPlayer.load(1024, R.raw.action_sound);
        
        tab1Indicator = (ImageView) headerView.findViewById(R.id.tab1_icon);
        tab2Indicator = (ImageView) headerView.findViewById(R.id.tab2_icon);
    }

    private void loadTagDetail() {
        new TagDetailLoadThread(this).start();
    }

    private void reloadFromStart() {
        lastTimeStamp = 0;
        loadItemList(0, true);
    }

    /**
     * Renders tagBean into the header; when tagBean is null, nothing changes. It also copies the
     * bean's name into tagName, which the publish screen later receives.
     */
    final void updateHeader() {
        if (tagBean != null) {
            tagName = tagBean.name;
            coverImage.setImageUrl(tagBean.cover, R.drawable.bg_bro_card);
            titleText.setText(tagBean.name);
            if (TextUtils.isEmpty(tagBean.desc)) {
                descText.setVisibility(View.GONE);
            } else {
                descText.setVisibility(View.VISIBLE);
                descText.setText(tagBean.desc);
            }
            
            followStatus = tagBean.is_follow;
            
            // is_follow 1 shows the followed label with no icon. Any other value shows the follow
            // label with its icon.
            if (followStatus == 1) {
                followButton.setText(getResources().getString(R.string.followed));
                followButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }else{
                followButton.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(R.drawable.ic_follow), null, null, null);
                followButton.setText(getResources().getString(R.string.follow));
            }
           
            tab2Text.setText(getString(R.string.mc_hot) + "(" + tagBean.hot_num + ")");
            tab1Text.setText(getString(R.string.mc_new) + "(" + tagBean.new_num + ")");
            String hotNumText = "";
            String newNumText = "";
            // Counts above 10000 are shown in units of ten thousand ("w") with one decimal
            if (tagBean.hot_num > 10000) {
                // This truncates rather than rounds. 12345 gives thousands 2 and "1.2w", 20500
                // gives 0 and "2w", and 19999 gives "1.9w". Exactly 10000 is not above the limit,
                // so it stays "10000".
                int thousands = (tagBean.hot_num % 10000) / 1000;
                if (thousands > 0) {
                    hotNumText = (tagBean.hot_num / 10000) + "." + thousands + "w";
                } else {
                    hotNumText = (tagBean.hot_num / 10000) + "w";
                }
            } else {
                hotNumText = tagBean.hot_num + "";
            }
            if (tagBean.new_num > 10000) {
                int thousands = (tagBean.new_num % 10000) / 1000;
                if (thousands > 0) {
                    newNumText = (tagBean.new_num / 10000) + "." + thousands + "w";
                } else {
                    newNumText = (tagBean.new_num / 10000) + "w";
                }
            } else {
                newNumText = tagBean.new_num + "";
            }
            
            // Special tags take their tab names from the bean, and other tags use the new and
            // follow strings. In both cases, tabIndex 0 highlights tab 1 with meilitaocolor2 and
            // its indicator, and any other value highlights tab 2.
            if (tagBean.is_special_cl == 1) {
                specialTabLabel.setVisibility(View.VISIBLE);
                tab2Text.setText(tagBean.tab2_name + "(" + hotNumText + ")");
                tab1Text.setText(tagBean.tab1_name + "(" + newNumText + ")");
                if (tabIndex == 0) {
                    tab1Text.setTextColor(getResources().getColor(R.color.meilitaocolor2));
                    tab2Text.setTextColor(getResources().getColor(R.color.meilitaocolor3));
                    tab1Indicator.setVisibility(View.VISIBLE);
                    tab2Indicator.setVisibility(View.GONE);
                    tab2Text.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(R.drawable.but_zhuti12), null, null, null);
                    tab1Text.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(R.drawable.but_zhuti21), null, null, null);
                } else {
                    tab2Text.setTextColor(getResources().getColor(R.color.meilitaocolor2));
                    tab1Text.setTextColor(getResources().getColor(R.color.meilitaocolor3));
                    tab1Indicator.setVisibility(View.GONE);
                    tab2Indicator.setVisibility(View.VISIBLE);
                    tab2Text.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(R.drawable.but_zhuti11), null, null, null);
                    tab1Text.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(R.drawable.but_zhuti22), null, null, null);
                }
            } else {	
                // Only non-special tags cap the title width, at AppUtils.dipToPx of 220.
                titleText.setMaxWidth(AppUtils.dipToPx(activity.getApplicationContext(), 220F));
                specialTabLabel.setVisibility(View.GONE);
                tab2Text.setText(getString(R.string.mc_follow) + "(" + hotNumText + ")");
                tab1Text.setText(getString(R.string.mc_new) + "(" + newNumText + ")");
                
                if (tabIndex == 0) {
                    tab1Text.setTextColor(getResources().getColor(R.color.meilitaocolor2));
                    tab2Text.setTextColor(getResources().getColor(R.color.meilitaocolor3));
                    tab1Indicator.setVisibility(View.VISIBLE);
                    tab2Indicator.setVisibility(View.GONE);
                    tab2Text.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(R.drawable.but_zhuti13), null, null, null);
                    tab1Text.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(R.drawable.but_zhuti20), null, null, null);
                } else {
                    tab2Text.setTextColor(getResources().getColor(R.color.meilitaocolor2));
                    tab1Text.setTextColor(getResources().getColor(R.color.meilitaocolor3));
                    tab1Indicator.setVisibility(View.GONE);
                    tab2Indicator.setVisibility(View.VISIBLE);                   
                    tab2Text.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(R.drawable.but_zhuti14), null, null, null);
                    tab1Text.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(R.drawable.but_zhuti19), null, null, null);
                }
            }
        }
    }

    /**
     * Counts a view for each item that became visible since the last idle scroll
     * and loads the next page when the end of the list is reached.
     */
    private void reportItemViews() {
        if (adapter == null) {
            return;
        }
        // The returned pair is used as an inclusive range of item indexes to count. It is derived
        // from the range at the last report and the current one.
        int[] reportRange = AppUtils.getVisibleRange(prevFirstPosition, prevLastPosition, firstVisiblePosition, lastVisiblePosition);
        // Nothing is counted when the range starts past the loaded items. Inside the loop, an
        // index past the end stops the counting.
        if (items.size() > reportRange[0]) {
            for (int i=reportRange[0];i<=reportRange[1];i++) {
                if (i >= items.size()) {
                    break;
                }
                ItemBean item = items.get(i);
                // The application-wide statistic map is keyed by tid. The first sighting adds a
                // type 2 entry with one view, and later sightings add one to view_num.
                if (!((ApplicationManager) getActivity().getApplication()).getStatisticMap().containsKey(item.tid)) {
                    StatisticBean sb = new StatisticBean();
                    sb.thread_id = item.tid;
                    sb.view_num = 1;
                    sb.type = 2;
                    ((ApplicationManager) getActivity().getApplication()).getStatisticMap().put(item.tid, sb);
                } else {
                    StatisticBean sb = ((ApplicationManager) getActivity().getApplication()).getStatisticMap().get(item.tid);
                    sb.view_num++;
                }
                AppUtils.log("dev--->item.tid:" + item.tid);
            }
            
        }
        // This range is stored so the next idle report counts only what has come into view since.
        prevFirstPosition = firstVisiblePosition;
        prevLastPosition = lastVisiblePosition;
        // lastVisiblePosition is one past the last visible row and counts the header. With 20
        // items, it reaches 20 when list row 19, which holds item 18, is the last visible row, and
        // the next page is then requested from lastTimeStamp.
        if (lastVisiblePosition >= items.size() && hasMore) {
            loadItemList(lastTimeStamp, false);
        }
        
        if (isAtEnd) {
            footerView.setVisibility(View.GONE);
        }else{
            footerView.setVisibility(View.VISIBLE);
        }
        
        // With no further pages, the footer is hidden and isAtEnd is forced true, which overrides
        // the choice made just above.
        if (!hasMore) {
            footerView.setVisibility(View.GONE);
            isAtEnd = true;
        }
    }

    /**
     * Passes the header position in the window to the listener, together with
     * VISIBLE once the header has reached the top of the content area and GONE otherwise.
     */
    private void updateHeaderPosition() {
        // Read again while still 0, since the value from initMetrics may have been taken before
        // layout.
        if (windowContentTop == 0) {
            windowContentTop = getActivity().getWindow().findViewById(android.R.id.content).getTop();
        }
        // Without headerContent, the listener is always told VISIBLE.
        if (headerContent != null) {
            int[] pos = new int[2];
            headerContent.getLocationInWindow(pos);
            if (scrollListener != null) {
                scrollListener.onPositionsChanged(tabIndex, pos);
            }
            AppUtils.log("dev---->location[1]" + pos[1]);
            AppUtils.log("dev---->location[0]" + pos[0]);
            if (pos[1] <= windowContentTop) {
                if (scrollListener != null) {
                    scrollListener.onPositionChanged(tabIndex, View.VISIBLE);
                }
            } else {
                if (scrollListener != null) {
                    scrollListener.onPositionChanged(tabIndex, View.GONE);
                }
            }
        } else {
            if (scrollListener != null) {
                scrollListener.onPositionChanged(tabIndex, View.VISIBLE);
            }
        }
    }

    /**
     * Builds an ItemListBean from a JSON response. status and desc are required; if either is
     * missing, the JSONException is caught and the bean comes back with an empty list. page and
     * total default to 0 and lastTimeStamp to 0. An error while reading data keeps the items added
     * so far, and any other Throwable is swallowed the same way.
     */
    public ItemListBean parseItemList(String jsonStr) {
        ItemListBean bean = new ItemListBean();
        bean.items = new ArrayList<ItemBean>();
        try {
            try {
                JSONObject jsonObj = new JSONObject(jsonStr);
                bean.status = jsonObj.getInt("status");
                bean.desc = jsonObj.getString("desc");
                bean.page = jsonObj.has("page") ? jsonObj.getInt("page") : 0;
                bean.total = jsonObj.has("total") ? jsonObj.getInt("total") : 0;
                bean.lastTimeStamp = jsonObj.optLong("lastTimeStamp");
                if (jsonObj.has("data")) {
                    JSONArray jsonArr = jsonObj.getJSONArray("data");
                    for (int i = 0; i < jsonArr.length(); i++) {
                        // A non-object entry makes this cast throw, and the outer Throwable
                        // handler catches it.
                        JSONObject object = (JSONObject) jsonArr.get(i);
                        ItemBean item = new ItemBean();
                        item.jsonToBean(object);
                        // Skip items that were already loaded
                        if (!loadedIds.contains(item.tid)) {
                            // loadedIds is kept across calls, so a tid accepted by an earlier
                            // parse is skipped here too.
                            loadedIds.add(item.tid);
                            bean.items.add(item);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } catch (Throwable e) {
        }
        return bean;
    }

    /**
     * Posts message 2 to the handler, then requests the first page again.
     */
    public void refresh() {
        handler.sendEmptyMessage(2);
        loadItemList(0, true);
    }

    /**
     * Set before the fragment is created; onCreate loads the tag detail and the first page on two
     * separate threads, so they can finish in either order.
     */
    public void switchTag(int tabIndex, String sortOrder, String tagName, int tagId) {
        this.tabIndex = tabIndex;
        this.sortOrder = sortOrder;
        // initViews gives tagName to the adapter and the title. The tag detail request sends tagId
        // only when it is above 0 and tagName only when it is non-empty.
        this.tagName = tagName;
        this.tagId = tagId;
    }

    public void setScrollListener(ListLayoutListener listener) {
        this.scrollListener = listener;
    }

    /**
     * Scrolls the list so that headerContent sits at the window position given in location, by
     * placing row 0, the header, at an offset. A target above the content top moves the list only
     * while headerContent is still below the content top; any other target is applied directly.
     */
    public void scrollHeaderTo(int[] location) {
        if (this.windowContentTop == 0) {
            this.windowContentTop = getActivity().getWindow().findViewById(android.R.id.content).getTop();
        }
        if (listView != null) {
            int[] containerLoc = new int[2];
            headerContent.getLocationInWindow(containerLoc);
            Log.i("", "testergood " + listView.getListPaddingTop() + " " + listView.getListPaddingBottom());
            if (location[1] - this.windowContentTop < 0) {
                if (containerLoc[1] - this.windowContentTop > 0) {
                    // The offset is (target y - content top) - (header height - header content
                    // height). A content top of 50, a target of 300, a header of 800 and content
                    // of 200 give 250 - 600 = -350.
                    listView.setSelectionFromTop(0, (location[1] - windowContentTop) - (headerView.getHeight() - headerContent.getHeight()));
                }
            } else {
                listView.setSelectionFromTop(0, (location[1] - windowContentTop) - (headerView.getHeight() - headerContent.getHeight()));
            }

        }
    }

    /**
     * A user counts as logged in when UserSettings holds a non-empty secret.
     */
    public boolean isLoggedIn() {
        return !TextUtils.isEmpty(UserSettings.getInstance(activity).getSecret());
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 39168 comes from onItemClick and 100 from publishing.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 39168) {
                int position = data.getIntExtra("position", -1);
                int replyNum = data.getIntExtra("replyNum", -1);
                int isLike = data.getIntExtra("like", -1);
                int isDelete = data.getIntExtra("delete", -1);
                // Subtracting 1 turns the list position sent from onItemClick into an items index,
                // so 3 becomes 2. A missing position stays -1.
                updateItemState(position == -1 ? -1 : position - 1, replyNum, isLike, isDelete);
            }else if (requestCode == 100) {
                reloadFromStart();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.follow_layout:
            // The current followStatus is passed to FollowToggleThread as its action type.
            toggleFollowAsync(followStatus);
            break;
        case R.id.publish_layout:
            // Logged-out users are sent to login. Otherwise the picture picker opens in publish
            // mode with this tag, started through the activity with request code 100.
            if (!isLoggedIn()) {
                activity.startActivity(new Intent(activity,RegistAndLoginActivity.class));
            } else {
                Intent intent = new Intent(activity,SelectPicturesFromDeviceActivity.class);
                intent.putExtra("modeType", 0);
                intent.putExtra("isPublish", true);
                intent.putExtra("actionType", 1);
                intent.putExtra("tag", tagName);
                intent.putExtra("tag_id", tagId);
                intent.putExtra("isNeedShowText", true);
                activity.startActivityForResult(intent, 100);
            }
            break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // activity must be set first, because initViews reads it for sizes, the adapter and the
        // footer. initMetrics and initViews both run before the two loads start.
        activity = (TopicDetailActivityNew) getActivity();
        settingsManager = EcalendarPrefs.create(activity);
        initMetrics();
        initViews();
        loadTagDetail();
        loadItemList(0, true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // rootView is reused each time the view is created. A view can have only one parent, so it
        // is first detached from any earlier container.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the list header, so items are indexed at position - 1. The "position"
        // extra still carries the list position.
        if (position <= 0) {
            return;
        }
        // Any exception during the click, such as an index beyond items, is logged and the click
        // is ignored.
        try {
            ItemBean item = items.get(position - 1);
            Intent intent = new Intent();
            if (item != null && !TextUtils.isEmpty(item.type)) {
                // RTEXT is matched with case, while SYMPTOMS and url ignore case. Rich-text and
                // symptom items open the detail screen for a result, with title and id. url items
                // open a web view, not for a result, and only when go_to is set.
                if (item.type.equals("RTEXT") || item.type.equalsIgnoreCase("SYMPTOMS")) {
                    intent.putExtra("beanToString", item.beanToString());
                    intent.putExtra("position", position);
                    intent.setClass(activity, ThreadMediaDetailActivity.class);
                    intent.putExtra("title", item.title);
                    intent.putExtra("id", "" + item.tid);
                    intent.putExtra("isFromIndex", false);
                    startActivityForResult(intent, 39168);
                } else if (item.type.equalsIgnoreCase("url")) {
                    if (!TextUtils.isEmpty(item.go_to)) {
                        Intent webIntent = new Intent(activity, WebViewActivity.class);
                        webIntent.putExtra("webUrl", item.go_to);
                        webIntent.putExtra("requireUserid", item.require_userid);
                        webIntent.putExtra("tid", item.tid);
                        startActivity(webIntent);
                    }
                }else{
                    intent.putExtra("beanToString", item.beanToString());
                    intent.putExtra("position", position);
                    intent.setClass(activity, ThreadMediaDetailActivity.class);
                    startActivityForResult(intent, 39168);
                }
            }
        } catch (Exception e) {
            Log.i("calendarapp", "item click Error");
        }
    }
    
    @Override
    public void onRefreshByPullDown() {
        // Resets the cursor and reloads from the first page, then schedules EmptyRunnable on the
        // handler 4000 ms later.
        isPullRefreshing = true;
        lastTimeStamp = 0;
        loadItemList(0, true);

        handler.postDelayed(new EmptyRunnable(this), 4000);
    }

    @Override
    public void onRefreshByPullUp() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // isShowing is a static flag on the activity and is cleared here, so each setting of the
        // flag leads to only one reload. Nothing reloads until tagBean has arrived, but the flag
        // is still cleared.
        if (TopicDetailActivityNew.isShowing) {
            TopicDetailActivityNew.isShowing = false;
            if (tagBean != null) {
                if (tagBean.is_special_cl == 1) {
                    // The target tab is 0 for the creator of a special tag and for any non-special
                    // tag, and 1 for other users of a special tag. This fragment reloads itself
                    // when it is the target tab; otherwise the activity switches to that tab and
                    // refreshes it.
                    if (UserSettings.getInstance(activity.getApplicationContext()).getUid().equals(tagBean.creator)) {
                        if (tabIndex == 0) {
                            handler.sendEmptyMessage(2);
                            loadItemList(0, true);
                        } else {
                            activity.selectTab(0);
                            activity.refreshFragment(0);
                        }

                    } else {
                        if (tabIndex == 1) {
                            handler.sendEmptyMessage(2);
                            loadItemList(0, true);
                        } else {
                            activity.selectTab(1);
                            activity.refreshFragment(1);
                        }
                    }
                } else {
                    if (tabIndex == 0) {
                        handler.sendEmptyMessage(2);
                        loadItemList(0, true);
                    } else {
                        activity.selectTab(0);
                        activity.refreshFragment(0);
                    }
                }
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // totalItemCount includes the header and footer. Seeing the last row marks the end.
        if (visibleItemCount + firstVisibleItem == totalItemCount) {
            isAtEnd = true;
        }
        if (!isAtEnd) {
            footerView.setVisibility(View.VISIBLE);
        }
        // This is an exclusive end: a first row of 3 with 5 visible gives 8, covering rows 3 to 7.
        lastVisiblePosition = firstVisibleItem + visibleItemCount;
        firstVisiblePosition = firstVisibleItem;
        updateHeaderPosition();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        updateHeaderPosition();
        // View counting and the next-page check run only when scrolling comes to rest, not on
        // every scroll frame.
        if (scrollState == SCROLL_STATE_IDLE) {
            reportItemViews();
        }
    }
}
