/*
 * Shows a paged, pull-to-refreshable list of items for one tag. The list is first filled from a
 * cached JSON page and then kept current by background fetches. onCreate reads the "tag" argument
 * and builds the whole view tree once. If the user is logged in, it shows the cache and then calls
 * loadItems, which starts a FetchDataThread; results come back through messageHandler. Scroll
 * callbacks track the visible window, and on idle reportViewedItems counts views in the
 * application's statistic map and requests the next page near the end. Detail screens opened with
 * request code 39168 return like, comment and delete changes through onActivityResult.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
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
import cn.ralvitor.ecalendar.bean.ItemBean;
import cn.ralvitor.ecalendar.bean.ItemListBean;
import cn.ralvitor.ecalendar.bean.StatisticBean;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.BaseButton;
import cn.ralvitor.ecalendar.common.BaseTextView;
import cn.ralvitor.ecalendar.common.EcalendarPrefs;
import cn.ralvitor.ecalendar.common.MyListView;
import cn.ralvitor.ecalendar.common.SoundPlayer;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.manager.CalendarDatabase;
import cn.ralvitor.ecalendar.manager.HistoryCacheManager;
import cn.ralvitor.ecalendar.sync.RegistAndLoginActivity;
import cn.ralvitor.ecalendar.sync.UserSettings;
import cn.ralvitor.ecalendar.tools.pull.PullRefreshListener;
import cn.ralvitor.ecalendar.tools.pull.PullToRefreshListView;
import cn.ralvitor.ecalendar.view.ErrorNetView;
import cn.ralvitor.ecalendar.view.LoadingView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ItemListFragment extends Fragment implements View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener, PullRefreshListener {
    /**
     * Holds the rows on screen; the items field mirrors the same rows, and updateItemState removes
     * the same index from both so positions stay aligned.
     */
    ThreadListAdapter adapter;
    ViewStateCallback listener = null;
    /**
     * Set from outside the fragment; the next onResume clears it and either refreshes or, when
     * logged out, sends message 3.
     */
    public static boolean needRefresh = false;
    private ViewStateCallback scrollListener = new ScrollListener(this);
    /**
     * True when the list has more rows than fit on screen; recomputed on every onScroll.
     */
    boolean hasContentBelow = false;
    /**
     * While true, onScroll does not auto-hide the back-to-top bar at the top of the list; set when
     * that bar is clicked.
     */
    boolean backToTopClicked = false;
    /**
     * Pages are 1-based; totalPages stays 0 until a response reports it, so no next page is
     * requested before then.
     */
    int currentPage = 1;
    int totalPages = 0;
    /**
     * loadItems ignores calls while this is true, so at most one fetch runs at a time.
     */
    boolean isLoading;
    /**
     * Indexed by list position in onItemClick, reportViewedItems and updateItemState.
     */
    ArrayList<ItemBean> items = new ArrayList<>();
    /**
     * Filled from the "tag" fragment argument in onCreate and passed to every fetch.
     */
    private String tag = "";
    private View rootView;
    /**
     * ListView添加的足部布局
     */
    View footerView;
    private LoadingView loadingView;
    boolean isPullRefreshing = false;

    /**
     * Tids already accepted by parseItemList; later entries with the same tid are dropped, whether
     * they come from the cache or from a fetched page.
     */
    ArrayList<Integer> loadedTids = new ArrayList<>();
    ErrorNetView errorView;
    LinearLayout emptyLayout;
    LinearLayout backToTopLayout;
    ImageView backToTopImage;
    private MyListView listView;
    LinearLayout topLayout;
    BaseTextView titleView;
    BaseButton loginButton;
    private Animation rotateAnimation;
    SoundPlayer tipManager;
    Animation showAnimation;
    Animation hideAnimation;
    PullToRefreshListView pullListView;
    /**
     * 已经到最底部
     */
    boolean reachedEnd;
    /**
     * 底部loading动画
     */
    private ImageView footerImage;
    /**
     * 底部loading逐帧动画
     */
    private AnimationDrawable footerAnimation;
    /**
     * Created in onCreate from the activity.
     */
    EcalendarPrefs settings;

    /**
     * handle message and update ui
     */
    Handler messageHandler = new LoadHandler(this);

    /**
     * update state of list item like comment ect..
     */
    private void updateItemState(int itemIndex, int replyCount, int isLike, int deleteState) {
        if (itemIndex != -1) {
            ArrayList<ItemBean> items = adapter.getItems();
            if (null != items) {
                // Removing from both lists at the same index keeps items aligned with list
                // positions for later clicks.
                if (deleteState == 1) {
                    items.remove(itemIndex);
                    this.items.remove(itemIndex);
                } else {
                    ItemBean item = items.get(itemIndex);
                    // The count changes only when the like state really flips: for example, like 5
                    // with is_like 0 and isLike 1 gives like 6 and is_like 1, while a repeated
                    // isLike 1 leaves 6.
                    if (isLike != -1 && item.is_like != isLike) {
                        item.like = isLike == 1 ? item.like + 1 : item.like - 1;
                        item.is_like = isLike;
                    }
                    if (replyCount != -1) {
                        item.comment = replyCount;
                    }
                    items.set(itemIndex, item);
                }
                adapter.setItems(items);
                adapter.notifyDataSetChanged();
            }
        }
    }


    /**
     * 加载列表数据
     *
     * @param page Page
     * @param tag  宣美标签
     */
    private void loadItems(int page, String tag, boolean needClearList, boolean isLoadMore) {
        // A call made while a fetch is running is dropped, not queued; the isLoadMore flag is not
        // passed on to the thread.
        if (!isLoading) {
            isLoading = true;
            new FetchDataThread(this, needClearList, tag, page).start();
        }
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        // The root is inflated without a parent because onCreateView hands out this same view
        // every time.
        rootView = getActivity().getLayoutInflater().inflate(R.layout.item_list, null);
        LinearLayout layout = (LinearLayout) rootView.findViewById(R.id.layout_pullToRefresh);
        pullListView = new PullToRefreshListView(getActivity());
        ((MyListView) pullListView.getRefreshableView()).setDividerHeight(0);
        // The dimensions -1 and -1 are MATCH_PARENT for both width and height.
        layout.addView(pullListView, -1, -1);
        pullListView.setDisableScrollingWhileRefreshing(false);
        listView = (MyListView) pullListView.getRefreshableView();
        topLayout = (LinearLayout) rootView.findViewById(R.id.top_layout);
        titleView = (BaseTextView) rootView.findViewById(R.id.tv_title);
        loginButton = (BaseButton) rootView.findViewById(R.id.bt_notice);
        loginButton.setOnClickListener(this);
        errorView = (ErrorNetView) rootView.findViewById(R.id.error_networkview);
        errorView.hide();
        errorView.setMessage(getResources().getString(R.string.message_netError));
        errorView.setRetryAction(getResources().getString(R.string.tip_errorclick_retry), new ItemListRetryClickListener(this));
        backToTopLayout = (LinearLayout) rootView.findViewById(R.id.layout_backtotop);
        backToTopImage = (ImageView) rootView.findViewById(R.id.imageView_backtotop);
        backToTopLayout.setOnClickListener(this);
        rotateAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_circle_360);
        rotateAnimation.setRepeatMode(-1);
        // The back-to-top icon keeps spinning until something outside this method stops it.
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        showAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up_show);
        hideAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down_hide);
        emptyLayout = (LinearLayout) rootView.findViewById(R.id.emptyLayout);
        loadingView = (LoadingView) rootView.findViewById(R.id.load_layout);
        loadingView.setLoadingText(getString(R.string.loading));
        adapter = new ThreadListAdapter(getActivity(), false, "");
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.footer, null);
        footerImage = (ImageView) footerView.findViewById(R.id.streamloading_image);
        // The footer's drawable must be an AnimationDrawable; it is started once here and is seen
        // only while the footer is visible.
        footerAnimation = (AnimationDrawable) footerImage.getDrawable();
        footerAnimation.start();

        footerView.setVisibility(View.GONE); // 首次进入不显示

        // The footer is added before setAdapter, as older ListView versions require. Passing false
        // as the last argument makes it unselectable, so taps on it do not reach onItemClick.
        listView.addFooterView(footerView, null, false);// ListView加足布局
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);
        listView.setMainScrollUpDownListener(scrollListener);
        pullListView.setOnRefreshListener(this);
        tipManager = SoundPlayer.getInstance(getActivity());
        tipManager.load(1024, R.raw.mutual_new);
        // When logged in, cached rows are shown first and message 4 is sent only if the cache gave
        // no rows; the current page is then fetched. When logged out, only message 3 is sent and
        // nothing is loaded.
        if (isLoggedIn()) {
            loadCache();
            if (items.size() <= 0) {
                messageHandler.sendEmptyMessage(4);
            }
            reloadCurrentPage(); // reload current page
        } else {
            messageHandler.sendEmptyMessage(3);
        }
    }

    /**
     * 读取缓存
     */
    private void loadCache() {
        // Reads the row stored under "cacheForXuanmei", whose column 2 holds the JSON text written
        // by saveCache. Parsing goes through parseItemList, so cached tids also enter loadedTids.
        // Any exception, including from a missing or unparsable entry, is printed and ignored, and
        // the cursor is closed either way.
        Cursor cursor = null;
        try {
            cursor = HistoryCacheManager.getInstance(getActivity()).queryCache("cacheForXuanmei");
            if (cursor != null && cursor.moveToFirst()) {
                ItemListBean data = parseItemList(cursor.getString(2));
                adapter.updateItems(data);
                items.addAll(data.items);
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    /**
     * lastVisible is first plus count, so it is one past the last visible position.
     */
    int lastVisible = 0;
    int firstVisible = 0;
    int previousLastVisible = 0;
    int previousFirstVisible = 0;

    /**
     * 上报统计数据
     */
    private void reportViewedItems() {
        if (adapter == null)
            return;
        int[] range = AppUtils.getVisibleRange(previousFirstVisible, previousLastVisible, firstVisible, lastVisible);
        if (items.size() > range[0]) {
            for (int i = range[0]; i <= range[1]; i++) {
                // The range end can pass the item count because lastVisible is exclusive and the
                // footer row is counted.
                if (i >= items.size()) {
                    break;
                }

                final ItemBean item = items.get(i);
                if (!((ApplicationManager) (getActivity().getApplication())).getStatisticMap().containsKey(item.tid)) {
                    StatisticBean bean = new StatisticBean();
                    bean.thread_id = item.tid;
                    bean.view_num = 1;
                    bean.type = 2;
                    ((ApplicationManager) (getActivity().getApplication())).getStatisticMap().put(item.tid, bean);
                } else {
                    ((StatisticBean) ((ApplicationManager) (getActivity().getApplication())).getStatisticMap().get(item.tid)).view_num++;
                }
                AppUtils.log("alex--->item.tid:" + item.tid);
            }
        }
        previousFirstVisible = firstVisible;
        previousLastVisible = lastVisible;

        // With 20 items, a first visible position of 15 and 6 visible rows, lastVisible is 21,
        // which is 20 or more. If currentPage is 2 and totalPages is 3, page 3 is requested.
        if (lastVisible >= items.size()) {
            boolean hasLoadMore = currentPage < totalPages;
            if (hasLoadMore) {
                int nextPage = currentPage + 1;
                loadItems(nextPage, tag, false, true);
            }

        }
        if (reachedEnd) {
            footerView.setVisibility(View.GONE);
        } else {
            footerView.setVisibility(View.VISIBLE);
        }

        // 判断是否是总页码数
        if (currentPage >= totalPages) {
            footerView.setVisibility(View.GONE);
            reachedEnd = true;
        }
    }

    public void setTabListener(ViewStateCallback listener) {
        this.listener = listener;
    }


    /**
     * 保存和更新缓存
     *
     * @param data 缓存的数据
     */
    public void saveCache(String data) {
        // Empty data is not stored. Exactly one existing row under the key is updated in place;
        // otherwise a new row is saved. Both paths stamp the current time.
        HistoryCacheManager cacheManager = HistoryCacheManager.getInstance(getActivity());
        if (!TextUtils.isEmpty(data)) {
            Cursor c = cacheManager.queryCache("cacheForXuanmei");
            boolean hasCached = c.getCount() == 1;
            c.close();
            if (hasCached) {
                cacheManager.updateCache("cacheForXuanmei", data, System.currentTimeMillis());
            } else {
                cacheManager.saveToCache("cacheForXuanmei", data, System.currentTimeMillis());
            }
        }

    }

    public boolean isLoggedIn() {
        // Logged in means the stored user secret is non-empty.
        return !TextUtils.isEmpty(UserSettings.getInstance(getActivity()).getSecret());
    }

    /**
     * 解析数据
     *
     * @param jsonString String
     * @return ItemListBean
     */
    public ItemListBean parseItemList(String jsonString) {
        // Returns null for null, the literal "null" or empty text. "status" and "desc" are
        // required: if either is missing, the JSONException is printed and the partly filled bean
        // is returned with an empty item list. "page" and "total" default to 0. Each "data" entry
        // becomes an ItemBean; duplicate tids are skipped, and liked items are recorded through
        // saveZanThread.
        if (jsonString == null || jsonString.equals("null") || jsonString.equals(""))
            return null;
        ItemListBean itemListBean = new ItemListBean();
        itemListBean.items = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            itemListBean.status = jsonObject.getInt("status");
            itemListBean.desc = jsonObject.getString("desc");
            itemListBean.page = jsonObject.has("page") ? jsonObject.getInt("page") : 0;
            itemListBean.total = jsonObject.has("total") ? jsonObject.getInt("total") : 0;
            if (jsonObject.has("data")) {
                JSONArray dataArray = jsonObject.getJSONArray("data");
                for (int i = 0; i < dataArray.length(); i++) {
                    JSONObject object = (JSONObject) dataArray.get(i);
                    ItemBean item = new ItemBean();
                    item.jsonToBean(object);
                    if (!loadedTids.contains(item.tid)) {
                        AppUtils.log("!contains tid=" + item.tid);
                        loadedTids.add(item.tid);
                        itemListBean.items.add(item);
                        if (item.is_like == 1) {
                            CalendarDatabase.getInstance(getActivity()).saveZanThread(item.tid, 1, System.currentTimeMillis());
                        }
                    } else {
                        AppUtils.log("contains tid=" + item.tid);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Throwable ignored) {
            // any other parse failure keeps the items parsed so far
        }

        return itemListBean;
    }

    /**
     * Fetches the page the list is on and asks the loader to clear the list first.
     */
    public void reloadCurrentPage() {
        loadItems(currentPage, tag, true, false);
    }

    /**
     * Fetches page 1 with clearing and hides the error view. The empty layout is shown only when
     * no rows are loaded yet.
     */
    public void refresh() {
        loadItems(1, tag, true, false);
        if (errorView != null)
            errorView.setVisibility(View.GONE);

        if (items.size() <= 0) {
            if (emptyLayout != null) {
                emptyLayout.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // 39168 is the request code used by onItemClick for detail screens. Each extra
            // defaults to -1, which updateItemState treats as unchanged.
            if (requestCode == 39168) {
                int index = data.getIntExtra("position", -1);
                int replyCount = data.getIntExtra("replyNum", -1);
                int p = data.getIntExtra("like", -1);
                int delete = data.getIntExtra("delete", -1);
                updateItemState(index, replyCount, p, delete);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Back-to-top notifies the tab listener with state 1 and sets the adapter again, which
        // puts the list back at its top. It then spins the icon, blocks further clicks and reloads
        // the current page. The login button opens RegistAndLoginActivity.
        switch (view.getId()) {
            case R.id.layout_backtotop:
                if (listener != null) {
                    listener.onStateChanged(1);
                }
                backToTopClicked = true;
                listView.setAdapter(adapter);
                backToTopImage.startAnimation(rotateAnimation);
                backToTopLayout.setClickable(false);
                reloadCurrentPage();
                break;
            case R.id.bt_notice:
                startActivity(new Intent(getActivity(), RegistAndLoginActivity.class));
                break;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Views are built here, not in onCreateView, so the root and adapter exist once for the
        // fragment's whole life.
        Bundle args = getArguments();
        settings = EcalendarPrefs.create(getActivity());
        if (args != null) {
            tag = args.getString("tag");
        }
        initViews();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewgroup, Bundle bundle) {
        // The same rootView is returned on every call, so it is first detached from any earlier
        // parent; a view can have only one parent.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
        try {
            ItemBean item = items.get(position);
            Intent intent = new Intent();
            if (item != null && !TextUtils.isEmpty(item.type)) {
                if (item.type.equals("RTEXT") || item.type.equalsIgnoreCase("SYMPTOMS")) {
                    intent.putExtra("beanToString", item.beanToString());
                    intent.putExtra("position", position);
                    intent.setClass(getActivity(), ThreadMediaDetailActivity.class);
                    intent.putExtra("title", item.title);
                    intent.putExtra("id", item.tid + "");
                    intent.putExtra("isFromIndex", false);
                    startActivityForResult(intent, 39168);
                } else if (item.type.equalsIgnoreCase("url")) {
                    if (!TextUtils.isEmpty(item.go_to)) {
                        Intent intentJump = new Intent(getActivity(), WebViewActivity.class);
                        intentJump.putExtra("webUrl", item.go_to);
                        intentJump.putExtra("requireUserid", item.require_userid);
                        intentJump.putExtra("tid", item.tid);
                        startActivity(intentJump);
                    }

                } else {
                    intent.putExtra("beanToString", item.beanToString());
                    intent.putExtra("position", position);
                    intent.setClass(getActivity(), ThreadMediaDetailActivity.class);
                    startActivityForResult(intent, 39168);
                }
            }
        } catch (Exception e) {
            Log.i("etouch", "item click Error");
        }
    }

    @Override
    public void onRefreshByPullDown() {
        if (!isLoading) {
            isPullRefreshing = true;
            loadItems(currentPage, tag, true, false);
            messageHandler.postDelayed(new StopRefreshRunnable(this), 4000);
        } else {
            if (pullListView != null)
                pullListView.onRefreshComplete();
        }
    }

    @Override
    public void onRefreshByPullUp() {
    }

    @Override
    public void onResume() {
        // The flag is cleared before acting, so one request causes one refresh.
        if (needRefresh) {
            needRefresh = false;
            if (!isLoggedIn()) {
                messageHandler.sendEmptyMessage(3);
            } else {
                refresh();
            }
        }
        super.onResume();
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The footer appears only once a page count is known and the end has not been reached.
        if (totalPages != 0 && !reachedEnd) {
            footerView.setVisibility(View.VISIBLE);
        }
        lastVisible = visibleItemCount + firstVisibleItem;
        firstVisible = firstVisibleItem;

        // totalItemCount includes the footer. With 21 rows, a first visible position of 15 and 6
        // visible rows, the sum equals 21; the end is marked only if currentPage also equals
        // totalPages.
        if ((visibleItemCount + firstVisibleItem == totalItemCount) && currentPage == totalPages) {
            reachedEnd = true;
        }

        if (totalItemCount > visibleItemCount) {
            hasContentBelow = true;
        } else {
            hasContentBelow = false;
        }

        // At the top of the list, a visible back-to-top bar slides out, and
        // ItemListHideBarRunnable finishes hiding it 300 ms later. This is skipped while the bar's
        // own click is in progress.
        if (firstVisible == 0 && !backToTopClicked && backToTopLayout.getVisibility() == View.VISIBLE) {
            backToTopLayout.startAnimation(hideAnimation);
            new Handler().postDelayed(new ItemListHideBarRunnable(this), 300);
        }

    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int state) {
        // Statistics and paging run only when scrolling stops, so rows passed during a fling are
        // not counted.
        if (state == SCROLL_STATE_IDLE) {
            reportViewedItems();
        }
    }
}
