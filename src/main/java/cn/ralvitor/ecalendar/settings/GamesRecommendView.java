/*
 * Builds and drives a recommended-games list: a ListView with a banner header (BannerAppsView plus
 * indicator dots) and a loading footer. loadFirstPage and loadPage start threads that fill
 * pendingBanners, pendingGames and the paging fields. GamesMessageHandler then moves that data
 * into bannerGames and listGames and updates the header, footer and adapter. GamesScrollListener
 * asks for the next page when scrolling stops near the end, and loadingMore keeps a second load
 * from starting while one is running. onResume and onPause set the visible flag and start or stop
 * banner auto-scrolling.
 */
package cn.ralvitor.ecalendar.settings;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.GamesBean;
import cn.fenvilix.sdk.PeacockManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class GamesRecommendView {
    Activity activity;
    private View rootView;
    private ViewGroup container;

    ListView listView;
    View headerView;
    private BannerAppsView bannerView;
    LinearLayout indicatorLayout;
    View footerView;
    AppsGameAdapter adapter;

    /**
     * This sends the ad events and fetches pages in PageLoader.
     */
    PeacockManager manager = null;
    private ExecutorService executor;
    private boolean dataLoaded = false;

    /**
     * These are the displayed banners; pendingBanners holds parsed banners until bindBanner
     * appends them on the handler's thread.
     */
    ArrayList<GamesBean> bannerGames = new ArrayList<GamesBean>();
    ArrayList<GamesBean> pendingBanners = new ArrayList<GamesBean>();
    /**
     * This layout key selects the banner entries in a response.
     */
    String bannerKey = "recommend_banner";

    final private int bannerMode = 0;
    final private int listMode = 1;
    /**
     * These are set from the list layout's "page" and "total_page"; loading continues while
     * currentPage < totalPages.
     */
    int currentPage = 0;
    int totalPages = 1;
    /**
     * These are the displayed list games; pendingGames is filled by the loader threads and drained
     * by GamesMessageHandler.
     */
    ArrayList<GamesBean> listGames = new ArrayList<GamesBean>();
    ArrayList<GamesBean> pendingGames = new ArrayList<GamesBean>();
    String listKey = "recommend_list";

    /**
     * This is set true by FirstPageParser and PageLoader, and reset by GamesMessageHandler once
     * the data is applied.
     */
    boolean loadingMore = false;
    /**
     * GamesScrollListener updates this on every scroll callback, and it is compared against the
     * adapter count when scrolling stops.
     */
    int lastVisibleItem = 0;

    /**
     * This is created with the field initializers, so it is bound to the looper of the thread
     * running the constructor.
     */
    Handler handler = new GamesMessageHandler(this);

    /**
     * This is cleared in onPause and refreshList.
     */
    HashMap<Integer, Boolean> shownIds = new HashMap<Integer, Boolean>();

    private boolean visible = true;
    private AbsListView.OnScrollListener scrollListener = new GamesScrollListener(this);
    
    public GamesRecommendView(Activity activity, PeacockManager manager, ViewGroup parent) {
        this.activity = activity;
        this.manager = manager;
        this.container = parent;
        // This single-thread executor is passed to bannerView.setGames.
        executor = Executors.newSingleThreadExecutor();
        initViews();
    }
    
    /**
     * Sends a type 0 event for a banner only when the view is visible, the list is at its top so
     * the header is on screen, and the host activity's current tab is 1.
     */
    final void recordBannerShown(int position) {
        if (bannerGames != null && position < bannerGames.size() && visible && isListAtTop() &&
                ((AppsAndGameActivity) activity).getCurrentTab() == 1) {
            manager.addAdUGC(activity.getApplicationContext(), bannerGames.get(position).id, 0, null);
        }
    }

    private void initViews() {
        rootView = LayoutInflater.from(activity).inflate(R.layout.apps_game_recommended_view, null);
        listView = (ListView) rootView.findViewById(R.id.listview_alllist);
        headerView = LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.apps_game_banner_list_layout, null);
        // The header is half the screen width tall; on a 1080 px wide screen it is 540 px.
        headerView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, activity.getResources().getDisplayMetrics().widthPixels / 2));
        listView.addHeaderView(headerView);

        bannerView = (BannerAppsView) headerView.findViewById(R.id.bv_apps_banner);
        indicatorLayout = (LinearLayout) headerView.findViewById(R.id.adIndicatorLayout);
        bannerView.showDefaultBanner();
        bannerView.setADLongTime(6000);
        bannerView.setScrollParents(container, listView);
        bannerView.setIndicatorListener(new BannerEventHandler(this));

        footerView = LayoutInflater.from(activity).inflate(R.layout.getmore_progressbar, null);
        // The footer starts invisible but is already attached, so a list with no data still has
        // one footer row.
        footerView.setVisibility(View.INVISIBLE);
        listView.addFooterView(footerView);
        listView.setOnScrollListener(scrollListener);
        listView.setOnItemClickListener(new GamesItemClickListener(this));
    }

    private boolean isListAtTop() {
        // A finishing activity or a missing list also counts as "at top".
        return activity.isFinishing() || listView == null || listView.getFirstVisiblePosition() == 0;
    }

    public View getRootView() {
        return rootView;
    }

    public void loadPage(int page) {
        new PageLoader(this, page).start();
    }

    public void loadFirstPage(JSONObject data) {
        // The flag is set before parsing starts, so isDataLoaded is true even while the thread
        // runs.
        dataLoaded = true;
        new FirstPageParser(this, data).start();
    }

    public boolean isDataLoaded() {
        return dataLoaded;
    }

    /**
     * Appends pending banners, then rebuilds one indicator dot per banner with the first one
     * highlighted. Exactly one banner gets no dots, and the whole indicator is hidden if that
     * banner's title is empty. Zero banners leave the indicator visible but empty.
     */
    public void bindBanner() {
        bannerGames.addAll(pendingBanners);
        pendingBanners.clear();
        bannerView.setGames(bannerGames, executor);
        indicatorLayout.setVisibility(View.VISIBLE);
        int totalBanner = bannerGames.size();
        indicatorLayout.removeAllViews();
        if (totalBanner != 1) {
            for (int i = 0; i < totalBanner; i++) {
                ImageView bannerImg = new ImageView(activity);
                if (i == 0) {
                    bannerImg.setImageResource(R.drawable.day_indicator);
                } else {
                    bannerImg.setImageResource(R.drawable.night_indicator);
                }
                // The padding gives 2 px of horizontal spacing between the dots.
                bannerImg.setPadding(2, 0, 2, 0);
                indicatorLayout.addView(bannerImg);
            }
        } else {
            if (TextUtils.isEmpty(bannerGames.get(0).title)) {
                indicatorLayout.setVisibility(View.GONE);
            }
        }
    }

    public void onResume() {
        visible = true;
        if (bannerView != null) {
            bannerView.startAutoScroll();
        }
        if (adapter != null) {
            // Rebinding the rows refreshes the Download/Update/Open state after the user returns,
            // for example from an install.
            adapter.notifyDataSetChanged();
        }
    }

    public void onPause() {
        visible = false;
        if (bannerView != null) {
            bannerView.stopAutoScroll();
        }
        shownIds.clear();
    }

    public void refreshList() {
        if (adapter != null) {
            shownIds.clear();
            adapter.notifyDataSetChanged();
        }
    }
}
