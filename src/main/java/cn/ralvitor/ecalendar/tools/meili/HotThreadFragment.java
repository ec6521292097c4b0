/*
 * Shows the recommended feed as a pull-to-refresh list. Cached JSON is shown first, a network
 * refresh follows 300 ms later, and further pages load when scrolling stops near the end. Fetches
 * run on HotThreadFetchThread, which posts parsed rows to uiHandler; parseHotThreadList turns a
 * response into typed rows and uses loadedTids to drop repeated threads across pages. A floating
 * refresh button, faded in and out by scroll callbacks, starts the same full refresh as pulling
 * down. Banner campaigns load on separate threads and report to uiHandler by message code.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.ViewStateCallback;
import cn.ralvitor.ecalendar.WebViewActivity;
import cn.ralvitor.ecalendar.bean.CampaignBean;
import cn.ralvitor.ecalendar.bean.FriendContactBean;
import cn.ralvitor.ecalendar.bean.HotThreadTypeBean;
import cn.ralvitor.ecalendar.bean.HotThreadTypeListBean;
import cn.ralvitor.ecalendar.bean.ItemBean;
import cn.ralvitor.ecalendar.bean.RecommendDataBean;
import cn.ralvitor.ecalendar.bean.StatisticBean;
import cn.ralvitor.ecalendar.bean.TagBean;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.BaseButton;
import cn.ralvitor.ecalendar.common.BaseTextView;
import cn.ralvitor.ecalendar.common.CachePaths;
import cn.ralvitor.ecalendar.common.MyListView;
import cn.ralvitor.ecalendar.common.SoundPlayer;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.manager.HistoryCacheManager;
import cn.ralvitor.ecalendar.sync.RegistAndLoginActivity;
import cn.ralvitor.ecalendar.tools.pull.PullRefreshListener;
import cn.ralvitor.ecalendar.tools.pull.PullToRefreshListView;
import cn.ralvitor.ecalendar.view.BannerPagerView;
import cn.ralvitor.ecalendar.view.ErrorNetView;
import cn.ralvitor.ecalendar.view.LoadingView;
import cn.fenvilix.sdk.PeacockManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HotThreadFragment extends Fragment implements PullRefreshListener, View.OnClickListener,
        AdapterView.OnItemClickListener, AbsListView.OnScrollListener {

    BannerPagerView bannerView;
    PullToRefreshListView refreshListView;
    private ImageView footerIcon;
    private AnimationDrawable footerAnimation;
    private View rootView;
    private MyListView listView;
    HotThreadAdapter hotThreadAdapter;
    View footerView;
    FragmentActivity activity;
    SoundPlayer trackManager;
    private Animation spinAnimation;
    Animation showAnimation;
    Animation hideAnimation;

    LinearLayout refreshButtonLayout;
    LinearLayout refreshButtonLayoutHolder;
    ImageView refreshIcon;

    LinearLayout contentLayout;
    LoadingView loadingLayout;
    BaseTextView messageText;
    BaseButton loginButton;
    ErrorNetView errorView;

    /**
     * Outer listener that receives scroll-direction changes and refresh-button taps; it may stay
     * null, and every use checks for that.
     */
    ViewStateCallback scrollListener = null;
    /**
     * While true, onScroll leaves the refresh button visible at the top of the list; it is set
     * when the button is tapped.
     */
    boolean isRefreshing = false;
    /**
     * Paging key sent with the fetch for the next page; refresh fetches send an empty string
     * instead.
     */
    String timestamp = "";
    boolean hasNextPage = false;
    /**
     * Rows known to the fragment, used for scroll bounds and view statistics; cached rows are
     * appended here at startup.
     */
    ArrayList<HotThreadTypeBean> threadList = new ArrayList<HotThreadTypeBean>();
    /**
     * Guard so that only one fetch thread runs at a time; loadHotThreads does nothing while it is
     * true.
     */
    boolean isLoading = false;
    /**
     * Raw response first written to the offline cache; once it is set, later refreshes no longer
     * overwrite the cache.
     */
    String cachedResult;

    /**
     * Thread tids already parsed; parseHotThreadList skips threads found here and inserts a type-9
     * row while it is empty.
     */
    ArrayList<Integer> loadedTids = new ArrayList<Integer>();
    PeacockManager peacockManager;
    ArrayList<CampaignBean> campaignBeans;
    /**
     * When true, the footer is hidden on the next idle scroll and onScroll does not show it; set
     * once no next page remains, cleared by each refresh fetch.
     */
    boolean footerVisible;
    boolean isPullRefresh = false;

    /**
     * Built at field initialisation, before onCreate, so at this point it only holds the fragment
     * reference.
     */
    private ViewStateCallback headerScrollListener = new HeaderScrollListener(this);
    /**
     * Receives fetch results as message 1 and status codes 4, 10, 11 and 12 from this class and
     * its worker threads.
     */
    Handler uiHandler = new HotThreadHandler(this);
    /**
     * One past the last visible list position (first visible plus visible count), in list
     * positions that include header rows.
     */
    int lastVisiblePosition = 0;
    int firstVisiblePosition = 0;
    /**
     * Range seen at the previous idle report, passed with the current range to
     * AppUtils.getVisibleRange.
     */
    int prevLastPosition = 0;
    int prevFirstPosition = 0;

    public void setScrollListener(ViewStateCallback scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        trackManager = SoundPlayer.getInstance(getActivity());
        trackManager.load(1024, R.raw.loadsuccess);
        initViews();
    }

    /**
     * Applies changes reported by the detail screen to the row at an adapter index. A position of
     * -1 skips everything, and -1 in any other argument leaves that part unchanged. A delete
     * removes the index from both the adapter's list and threadList. The like count changes only
     * when the flag really differs: like 10 with is_like 0 and a result of 1 gives like 11 and
     * is_like 1, and a repeated result of 1 leaves it at 11.
     */
    private void applyItemResult(int currentPosition, int replyNum, int isLike, int isDelete) {
        if (currentPosition != -1) {
            ArrayList<HotThreadTypeBean> itemList = hotThreadAdapter.getBeans();
            if (itemList != null) {
                if (isDelete == 1) {
                    itemList.remove(currentPosition);
                    threadList.remove(currentPosition);
                } else {
                    HotThreadTypeBean itemBean = itemList.get(currentPosition);
                    ItemBean hotBean = itemBean.item;
                    if (isLike != -1 && hotBean.is_like != isLike) {
                        hotBean.like = (isLike == 1) ? hotBean.like + 1 : hotBean.like - 1;
                        hotBean.is_like = isLike;
                    }
                    if (replyNum != -1) {
                        hotBean.comment = replyNum;
                    }
                    itemList.set(currentPosition, itemBean);
                }
                // The edited list is handed back and the adapter redrawn, so the change shows
                // without a refetch.
                hotThreadAdapter.replaceBeans(itemList);
                hotThreadAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppUtils.log("dev--->water onActivityResult");
        // 39168 is the request code used when onItemClick opens ThreadMediaDetailActivity.
        // Missing extras default to -1, meaning no change.
        if (resultCode == Activity.RESULT_OK && requestCode == 39168) {
            int position = data.getIntExtra("position", -1);
            int replyNum = data.getIntExtra("replyNum", -1);
            int like = data.getIntExtra("like", -1);
            int isDeleted = data.getIntExtra("delete", -1);

            applyItemResult(position, replyNum, like, isDeleted);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A View can have only one parent, so the reused root is detached from any earlier
        // container before it is returned; otherwise adding it again would throw
        // IllegalStateException.
        ViewGroup vg = (ViewGroup) rootView.getParent();
        if (vg != null) {
            vg.removeView(rootView);
        }
        return rootView;
    }

    private void initViews() {

        rootView = activity.getLayoutInflater().inflate(R.layout.fragment_hotthread_layout, null);
        LinearLayout refreshListLayout = (LinearLayout) rootView.findViewById(R.id.refreshListLayout);
        refreshListView = new PullToRefreshListView(activity);
        ((MyListView) refreshListView.getRefreshableView()).setDividerHeight(0);
        refreshListLayout.addView(refreshListView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        refreshListView.setDisableScrollingWhileRefreshing(false);
        listView = (MyListView) refreshListView.getRefreshableView();
        // Scroll-direction callbacks from the list drive the floating refresh button through
        // HeaderScrollListener.
        listView.setMainScrollUpDownListener(headerScrollListener);
        bannerView = new BannerPagerView(getActivity());
        bannerView.setHeaderVisible(View.GONE);
        // Added before setAdapter below, because ListView on older platform versions rejects
        // header views added after an adapter is set.
        listView.addHeaderView(bannerView);
        refreshButtonLayout = (LinearLayout) rootView.findViewById(R.id.ll_thread_refresh);
        refreshIcon = (ImageView) rootView.findViewById(R.id.iv_reload_refresh);
        refreshButtonLayout.setOnClickListener(this);
        spinAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_reload_refresh);
        // The spin repeats without end until the animation is cleared, so it keeps turning however
        // long a refresh takes.
        spinAnimation.setRepeatMode(Animation.RESTART);
        spinAnimation.setRepeatCount(Animation.INFINITE);
        showAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.semantic_confirmation_show);
        hideAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.semantic_confirmation_hide);
        contentLayout = (LinearLayout) rootView.findViewById(R.id.ll_feed_content);
        loadingLayout = (LoadingView) rootView.findViewById(R.id.loadingView);
        messageText = (BaseTextView) rootView.findViewById(R.id.tv_hint_message);
        loginButton = (BaseButton) rootView.findViewById(R.id.btn_login);
        loginButton.setOnClickListener(this);
        errorView = (ErrorNetView) rootView.findViewById(R.id.errorView);
        errorView.hide();
        errorView.setMessage(getResources().getString(R.string.error_network));
        errorView.setRetryAction(getResources().getString(R.string.try_again), new RetryClickListener(this));
        refreshButtonLayoutHolder = (LinearLayout) rootView.findViewById(R.id.refreshButtonLayoutHolder);
        hotThreadAdapter = new HotThreadAdapter(activity);
        hotThreadAdapter.setListView(listView);
        footerView = LayoutInflater.from(activity).inflate(R.layout.feed_footer, null);
        footerIcon = (ImageView) footerView.findViewById(R.id.footerImg);
        footerAnimation = (AnimationDrawable) footerIcon.getDrawable();
        // The footer's loading spinner runs for the fragment's whole life; only the footer's
        // visibility changes later.
        footerAnimation.start();
        footerView.setVisibility(View.GONE);
        // Passing false for isSelectable keeps the footer from being clicked or selected; like the
        // header, it goes in before setAdapter.
        listView.addFooterView(footerView, null, false);
        listView.setAdapter(hotThreadAdapter);
        hotThreadAdapter.notifyDataSetChanged();
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);
        refreshListView.setOnRefreshListener(this);
        // Order matters: the adapter and listeners must exist before loadCachedThreads fills the
        // adapter and schedules the network refresh.
        initPeacock();
        loadCachedThreads();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The refresh button notifies the outer listener with state 1, jumps to the top, spins
            // its icon and disables itself before starting a full refresh. AnimateOutRunnable is
            // then posted 3 s later on the UI handler.
            case R.id.ll_thread_refresh:
                if (null != scrollListener) {
                    scrollListener.onStateChanged(1);
                }
                listView.setSelection(0);
                refreshIcon.startAnimation(spinAnimation);
                refreshButtonLayout.setClickable(false);
                isRefreshing = true;

                // If a fetch is already running this call does nothing, but the spin and the
                // disabled state stay applied.
                loadHotThreads("", true);
                uiHandler.postDelayed(new AnimateOutRunnable(this), 3000);
                break;
            case R.id.btn_login:
                startActivity(new Intent(activity, RegistAndLoginActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefreshByPullDown() {
        if (peacockManager == null) {
            peacockManager = PeacockManager.a(getActivity().getApplicationContext(), CachePaths.exitPageDir);
        }
        new BannerAdLoadThread(this).start();
        if (!isLoading) {
            isPullRefresh = true;
            loadHotThreads("", true);
            uiHandler.postDelayed(new RefreshDoneTask(this), 4 * 1000);
        } else {
            refreshListView.onRefreshComplete();
        }
    }

    @Override
    public void onRefreshByPullUp() {
    }

    /**
     * Turns one response into list rows. Entries with an empty or THREAD model_type become thread
     * rows of type 0. TAG, USER, ADVERT, CARD_GRIDS, CARD_IMG and CARD_GRIDS_SMALL get codes 1, 2,
     * 3, 5, 6 and 7, with their data array parsed item by item. BAG and SINGLE_TOPIC get 4 and 8
     * and are kept only when their data object is non-empty, and other model types are dropped. A
     * JSONException stops parsing, and the rows built so far are returned.
     */
    public HotThreadTypeListBean parseHotThreadList(String result) {
        // This local shadows the threadList field; the field itself is not touched here.
        HotThreadTypeListBean threadList = new HotThreadTypeListBean();
        ArrayList<HotThreadTypeBean> hotThreadTypeBeans = new ArrayList<HotThreadTypeBean>();
        threadList.hotThreadTypeBeans = hotThreadTypeBeans;
        try {
            JSONObject jsonObj = new JSONObject(result);
            threadList.status = jsonObj.optInt("status");
            threadList.desc = jsonObj.optString("desc");
            threadList.page = jsonObj.optInt("page");
            threadList.total = jsonObj.optInt("total");
            threadList.lastTimeStamp = jsonObj.optString("lastTimeStamp");
            threadList.version = jsonObj.optInt("version");
            if (jsonObj.has("data")) {
                JSONArray jsonArray = jsonObj.getJSONArray("data");
                JSONArray dataJsonArray;
                JSONObject dataJObj;
                for (int i = 0; i < jsonArray.length(); i++) {
                    dataJObj = jsonArray.getJSONObject(i);
                    HotThreadTypeBean hotThreadTypeBean = new HotThreadTypeBean();
                    // Each entry is first read as a generic row; the branches below add only the
                    // type code and the type-specific content.
                    hotThreadTypeBean.jsonToBean(dataJObj);
                    String modelType = jsonArray.getJSONObject(i).optString("model_type");
                    if (!TextUtils.isEmpty(modelType) && !modelType.equalsIgnoreCase("THREAD")) {
                        if (modelType.equalsIgnoreCase("TAG")) {
                            AppUtils.log("dev--->model_type TAG");
                            dataJsonArray = jsonArray.getJSONObject(i).getJSONArray("data");
                            hotThreadTypeBean.hotThreadType = 1;
                            TagBean tagBean;
                            for (int k = 0; k < dataJsonArray.length(); k++) {
                                tagBean = new TagBean();
                                tagBean.stringToBean(dataJsonArray.getString(k));
                                hotThreadTypeBean.tags.add(tagBean);
                            }
                            hotThreadTypeBeans.add(hotThreadTypeBean);
                        } else {
                            if (modelType.equalsIgnoreCase("USER")) {
                                AppUtils.log("dev--->model_type USER");
                                hotThreadTypeBean.hotThreadType = 2;
                                dataJsonArray = jsonArray.getJSONObject(i).getJSONArray("data");
                                FriendContactBean friendBean;
                                for (int k = 0; k < dataJsonArray.length(); k++) {
                                    friendBean = new FriendContactBean();
                                    AppUtils.log("dev--->model_type USER" + dataJsonArray.getString(k));
                                    friendBean.stringToBean(dataJsonArray.getString(k));
                                    hotThreadTypeBean.friends.add(friendBean);
                                }
                                hotThreadTypeBeans.add(hotThreadTypeBean);
                            } else if (modelType.equalsIgnoreCase("ADVERT")) {
                                AppUtils.log("dev--->model_type ADVERT");
                                hotThreadTypeBean.hotThreadType = 3;
                                dataJsonArray = jsonArray.getJSONObject(i).getJSONArray("data");
                                CampaignBean campaignBean;
                                for (int k = 0; k < dataJsonArray.length(); k++) {
                                    campaignBean = new CampaignBean();
                                    AppUtils.log("dev--->model_type ADVERT" + dataJsonArray.getString(k));
                                    campaignBean.stringToBean(dataJsonArray.getString(k));
                                    hotThreadTypeBean.campaignBeans.add(campaignBean);
                                }
                                hotThreadTypeBeans.add(hotThreadTypeBean);
                            } else if (modelType.equalsIgnoreCase("BAG")) {
                                AppUtils.log("dev--->model_type BAG");
                                hotThreadTypeBean.hotThreadType = 4;
                                JSONObject chestBoxObject = jsonArray.getJSONObject(i).getJSONObject("data");
                                if (null != chestBoxObject && chestBoxObject.length() > 0) {
                                    hotThreadTypeBean.chestBoxBean.jsonToBean(chestBoxObject);
                                    hotThreadTypeBeans.add(hotThreadTypeBean);
                                }
                            } else if (modelType.equalsIgnoreCase("CARD_GRIDS")) {
                                hotThreadTypeBean.hotThreadType = 5;
                                dataJsonArray = jsonArray.getJSONObject(i).getJSONArray("data");
                                RecommendDataBean recommendDataBean;
                                for (int k = 0; k < dataJsonArray.length(); k++) {
                                    recommendDataBean = new RecommendDataBean();
                                    recommendDataBean.stringToBean(dataJsonArray.getString(k));
                                    hotThreadTypeBean.recommendDataBeans.add(recommendDataBean);
                                }
                                hotThreadTypeBeans.add(hotThreadTypeBean);
                            } else if (modelType.equalsIgnoreCase("CARD_IMG")) {
                                hotThreadTypeBean.hotThreadType = 6;
                                dataJsonArray = jsonArray.getJSONObject(i).getJSONArray("data");
                                RecommendDataBean recommendDataBean;
                                for (int k = 0; k < dataJsonArray.length(); k++) {
                                    recommendDataBean = new RecommendDataBean();
                                    recommendDataBean.stringToBean(dataJsonArray.getString(k));
                                    hotThreadTypeBean.recommendDataBeans.add(recommendDataBean);
                                }
                                hotThreadTypeBeans.add(hotThreadTypeBean);
                            } else if (modelType.equalsIgnoreCase("CARD_GRIDS_SMALL")) {
                                hotThreadTypeBean.hotThreadType = 7;
                                dataJsonArray = jsonArray.getJSONObject(i).getJSONArray("data");
                                RecommendDataBean recommendDataBean;
                                for (int k = 0; k < dataJsonArray.length(); k++) {
                                    recommendDataBean = new RecommendDataBean();
                                    recommendDataBean.stringToBean(dataJsonArray.getString(k));
                                    hotThreadTypeBean.recommendDataBeans.add(recommendDataBean);
                                }
                                hotThreadTypeBeans.add(hotThreadTypeBean);
                            } else if (modelType.equalsIgnoreCase("SINGLE_TOPIC")) {
                                hotThreadTypeBean.hotThreadType = 8;
                                JSONObject singleTopicObject = jsonArray.getJSONObject(i).getJSONObject("data");
                                if (null != singleTopicObject && singleTopicObject.length() > 0) {
                                    hotThreadTypeBean.singleTopicBean.jsonToBean(singleTopicObject);
                                    hotThreadTypeBeans.add(hotThreadTypeBean);
                                }
                            }
                        }
                    } else {
                        hotThreadTypeBean.hotThreadType = 0;
                        ItemBean item = new ItemBean();
                        item.jsonToBean(dataJObj);
                        // The check runs before this thread's tid is recorded, so only the first
                        // thread after loadedTids is cleared gets a type-9 row ahead of it.
                        // Example after a refresh: entries THREAD tid 5, TAG, THREAD tid 5 give
                        // rows type 9, type 0 (tid 5) and type 1, and the second tid 5 is skipped.
                        if (loadedTids.size() <= 0) {
                            HotThreadTypeBean bannerTypeBean = new HotThreadTypeBean();
                            bannerTypeBean.hotThreadType = 9;
                            hotThreadTypeBeans.add(bannerTypeBean);
                        }
                        // Dedupes against every page parsed since the last clear, so a thread
                        // repeated on a later page is not shown twice.
                        if (!loadedTids.contains(item.tid)) {
                            loadedTids.add(item.tid);
                            hotThreadTypeBean.item = item;
                            hotThreadTypeBeans.add(hotThreadTypeBean);
                        }
                    }
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return threadList;
    }

    /**
     * Called by the error view's retry action: starts a full refresh, then swaps the error view
     * for the refresh-button holder.
     */
    void retryLoad() {
        loadHotThreads("", true);
        errorView.setVisibility(View.GONE);
        refreshButtonLayoutHolder.setVisibility(View.VISIBLE);
    }

    /**
     * Taps on header rows are ignored. The position less the header rows indexes the adapter's
     * list, the one the rows are drawn from (a post's panel delete removes from it alone).
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position >= listView.getHeaderViewsCount()) {
            position -= listView.getHeaderViewsCount();
            try {
                HotThreadTypeBean hotThreadAdapterBean = hotThreadAdapter.getBeans().get(position);
                ItemBean item = hotThreadAdapterBean.item;
                Intent intent = new Intent();
                if (item == null || TextUtils.isEmpty(item.type)) {
                    return;
                } else if (item.type.equals("RTEXT") || item.type.equalsIgnoreCase("SYMPTOMS")) {
                    intent.putExtra("beanToString", item.beanToString());
                    // The adapter index travels to the detail screen and comes back in
                    // onActivityResult, where applyItemResult uses it.
                    intent.putExtra("position", position);
                    intent.setClass(activity, ThreadMediaDetailActivity.class);
                    intent.putExtra("title", item.title);
                    intent.putExtra("id", item.tid + "");
                    intent.putExtra("isFromIndex", false);
                    startActivityForResult(intent, 39168);

                } else if (item.type.equalsIgnoreCase("url")) {
                    // A url row with an empty go_to does nothing, and no result is awaited from
                    // the web screen.
                    if (!TextUtils.isEmpty(item.go_to)) {
                        Intent webIntent = new Intent(getActivity(), WebViewActivity.class);
                        webIntent.putExtra("webUrl", item.go_to);
                        webIntent.putExtra("requireUserid", item.require_userid);
                        startActivity(webIntent);
                    }
                } else {
                    intent.putExtra("beanToString", item.beanToString());
                    intent.putExtra("position", position);
                    intent.setClass(activity, ThreadMediaDetailActivity.class);
                    startActivityForResult(intent, 39168);
                }
            } catch (Exception e) {
                // Any failure, such as an index past the end of the adapter's list, is logged and
                // the tap is ignored.
                Log.i("etouch", "item click Error");
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Example: a first visible item of 3 with 5 items visible gives a lastVisiblePosition of
        // 8.
        lastVisiblePosition = firstVisibleItem + visibleItemCount;
        firstVisiblePosition = firstVisibleItem;
        // The footer is shown as soon as there are rows, unless the no-more-pages flag is set.
        if (!footerVisible && threadList.size() > 0) {
            footerView.setVisibility(View.VISIBLE);
        }
        // At the very top the refresh button fades out and is set GONE 300 ms later, unless a
        // refresh started by the button is in progress.
        if (firstVisiblePosition == 0 && !isRefreshing && refreshButtonLayout.getVisibility() == View.VISIBLE) {
            refreshButtonLayout.startAnimation(hideAnimation);
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    refreshButtonLayout.setVisibility(View.GONE);

                }
            }, 300);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Statistics and paging run only when scrolling settles, not on every scroll frame.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            reportViewedItems();
        }
    }

    /**
     * Counts thread views for the rows shown since the last report, then handles paging and the
     * footer. AppUtils.getVisibleRange combines the previous and current ranges into start and end
     * indexes. These are used as inclusive bounds into threadList and clamped to its size. Rows
     * without a thread item are skipped. The first sighting of a tid puts a StatisticBean with
     * view_num 1 and type 2 into the application's map, and later sightings increment view_num.
     */
    private void reportViewedItems() {
        if (hotThreadAdapter != null) {
            int[] positions = AppUtils.getVisibleRange(prevFirstPosition, prevLastPosition, firstVisiblePosition,
                    lastVisiblePosition);
            if (threadList.size() > positions[0]) {
                for (int i = positions[0]; i <= positions[1] && i < threadList.size(); i++) {
                    ItemBean bean = threadList.get(i).item;
                    if (bean == null) {
                        continue;
                    }
                    if (!((ApplicationManager) getActivity().getApplication()).getStatisticMap().containsKey(bean.tid)) {
                        StatisticBean info = new StatisticBean();
                        info.thread_id = bean.tid;
                        info.view_num = 1;
                        info.type = 2;
                        ((ApplicationManager) getActivity().getApplication()).getStatisticMap().put(bean.tid, info);
                    } else {
                        ((ApplicationManager) getActivity().getApplication()).getStatisticMap()
                                .get(bean.tid).view_num++;
                    }
                    AppUtils.log("dev--->item.tid:" + bean.tid);
                }
            }
            // Stored so that the next report can combine this range with the new one.
            prevFirstPosition = firstVisiblePosition;
            prevLastPosition = lastVisiblePosition;

            // Reaching or passing the end of the rows loads the next page with the saved
            // timestamp; loadHotThreads ignores this while a fetch runs.
            if (lastVisiblePosition >= threadList.size() && hasNextPage) {
                loadHotThreads(timestamp, false);
            }

            if (footerVisible) {
                footerView.setVisibility(View.GONE);
            } else {
                footerView.setVisibility(View.VISIBLE);
            }

            // With no next page the footer stays hidden, and the flag keeps onScroll from showing
            // it again.
            if (!hasNextPage) {
                footerView.setVisibility(View.GONE);
                footerVisible = true;
            }
        }
    }

    void loadHotThreads(String timeStamp, final boolean refresh) {

        // Requests made while a fetch runs are dropped, not queued; isLoading must be cleared
        // again before any later refresh or page can start.
        if (!isLoading) {
            isLoading = true;
            HotThreadFetchThread hotThreadFetchThread = new HotThreadFetchThread(this, timeStamp, refresh);
            hotThreadFetchThread.start();
        }
    }

    /**
     * Shows the cached feed at startup and then schedules the network refresh.
     */
    public void loadCachedThreads() {
        Cursor cachedThreads = null;
        try {
            cachedThreads = HistoryCacheManager.getInstance(activity).queryCache("hotRecommmend");
            if (cachedThreads != null) {
                if (cachedThreads.moveToFirst()) {
                    // Column 2 of the first cache row holds the stored response JSON.
                    String cachedHotThreadJson = cachedThreads.getString(2);
                    HotThreadTypeListBean jsonBean = parseHotThreadList(cachedHotThreadJson);
                    hotThreadAdapter.setBeans(jsonBean.hotThreadTypeBeans);
                    threadList.addAll(jsonBean.hotThreadTypeBeans);
                    hotThreadAdapter.notifyDataSetChanged();
                }
            }
            if (threadList.size() <= 0) {
                // With no cached rows, message 4 tells the UI handler the list is empty.
                uiHandler.sendEmptyMessage(4);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // In finally, so the network refresh is scheduled even if reading the cache threw; the
            // cursor is closed here too.
            uiHandler.postDelayed(new LoadDataTask(this), 300);
            if (cachedThreads != null) {
                cachedThreads.close();
            }
        }
    }

    public void setCallback(OnFinishListener callback) {
        this.callback = callback;
    }

    OnFinishListener callback;

    /**
     * Rebuilds campaignBeans from a JSON array of campaign strings. A null or empty response sends
     * message 11, and a non-empty array sends message 12 after the list is replaced. An empty
     * array sends nothing and leaves campaignBeans as it was. A parse error also sends nothing,
     * and an error midway through the array leaves a partly filled new list.
     */
    void parseCampaignJson(String responseJson) {

        if (TextUtils.isEmpty(responseJson)) {
            uiHandler.sendEmptyMessage(11);
        } else {
            JSONArray jsonArray;
            try {
                jsonArray = new JSONArray(responseJson);
                if (jsonArray.length() > 0) {
                    campaignBeans = new ArrayList<CampaignBean>();
                    CampaignBean campaignBean;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        campaignBean = new CampaignBean();
                        campaignBean.stringToBean(jsonArray.getString(i));
                        campaignBeans.add(campaignBean);
                    }
                    uiHandler.sendEmptyMessage(12);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Creates the ad manager once and starts loading banner ads; a pull-down repeats this step
     * through BannerAdLoadThread.
     */
    private void initPeacock() {
        if (peacockManager == null) {
            peacockManager = PeacockManager.a(getActivity().getApplicationContext(), CachePaths.exitPageDir);
        }
        new BannerAdThread(this).start();
    }

    /**
     * Parses like parseCampaignJson but keeps the passed manager and signals message 10; an empty
     * array or a parse error sends nothing.
     */
    public void onCampaignsLoaded(PeacockManager peacockManager, String response) {
        this.peacockManager = peacockManager;
        try {
            JSONArray jsonArray = new JSONArray(response);
            if (jsonArray.length() > 0) {
                campaignBeans = new ArrayList<CampaignBean>();
                CampaignBean campaignBean;
                for (int i = 0; i < jsonArray.length(); i++) {
                    campaignBean = new CampaignBean();
                    campaignBean.stringToBean(jsonArray.getString(i));
                    campaignBeans.add(campaignBean);
                }
                uiHandler.sendEmptyMessage(10);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Upserts the cache row under the feed's key. Exactly one existing row is updated, while zero
     * or several rows lead to a new save. The stored time is the current epoch milliseconds, and
     * empty JSON is not cached.
     */
    public void cacheThreadJson(String json) {
        HistoryCacheManager hcm = HistoryCacheManager.getInstance(activity);
        if (!TextUtils.isEmpty(json)) {
            Cursor cachedRows = hcm.queryCache("hotRecommmend");
            // The cursor is used only to count rows and is closed right away.
            int rowCount = cachedRows.getCount();
            cachedRows.close();
            if (rowCount == 1) {
                hcm.updateCache("hotRecommmend", json, System.currentTimeMillis());
            } else {
                hcm.saveToCache("hotRecommmend", json, System.currentTimeMillis());
            }
        }

    }
}
