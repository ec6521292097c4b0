/*
 * Builds the first tab's page: a ListView with a banner header half the screen width tall, a
 * hidden loading footer and a PagedListScrollListener, plus a GamesPageMessageHandler for
 * messages. loadPage starts a LoadGamesPageThread. parseGames sets loading and runs a
 * GamesResponseParser on a new thread. showBanner moves staged banner games into the banner and
 * rebuilds the indicator dots. resume and pause start and stop banner auto-scroll and set the
 * visible flag, which reportBannerShown checks.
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

/**
 * 精选界面
 */
public class AppsChoicePage {

	Activity activity;
	private ViewGroup container;
	PeacockManager peacockManager = null;
	/**
	 * Set to true by parseGames and reported by isLoading.
	 */
	private boolean loading = false;

	ArrayList<GamesBean> bannerGames = new ArrayList<GamesBean>();
	/**
	 * Staging list that showBanner appends to bannerGames and then empties.
	 */
	ArrayList<GamesBean> pendingBannerGames = new ArrayList<GamesBean>();
	String bannerCategory = "choice_banner";
	int bannerTabIndex = 0;
	int listTabIndex = 1;
	View bannerHeader;
	LinearLayout indicatorContainer;
	private final int bannerTabPosition = 0;
	private final int listTabPosition = 1;

	ArrayList<GamesBean> listGames = new ArrayList<GamesBean>();
	ArrayList<GamesBean> pendingListGames = new ArrayList<GamesBean>();
	String listCategory = "choice_list";

	private View rootView;
	GamesGridAdapter adapter;
	ListView listView;
	boolean needRefresh = false;
	private BannerAppsView bannerView;
	View footerView;
	int pageIndex = 0;

	Handler handler = new GamesPageMessageHandler(this);

	/**
	 * Cleared by pause and refreshList; nothing here reads its entries.
	 */
	HashMap<Integer, Boolean> loadedPositions = new HashMap<Integer, Boolean>();

	/**
	 * False between pause and resume, which stops reportBannerShown from firing.
	 */
	private boolean visible = true;

	private AbsListView.OnScrollListener scrollListener = new PagedListScrollListener(this);
	/**
	 * Passed to bannerView.setGames; a single-thread executor runs the tasks it receives one at a
	 * time.
	 */
	private ExecutorService executor;

	public AppsChoicePage(Activity activity, PeacockManager peacockManager, ViewGroup container) {
		this.activity = activity;
		this.peacockManager = peacockManager;
		this.container = container;
		executor = Executors.newSingleThreadExecutor();
		initViews();
	}

	/**
	 * 报送点击统计
	 */
	final void reportBannerShown(int position) {
		// Reports only when the index is in range, the page is visible, the list is scrolled to
		// its first row so the header shows, and the activity's current tab is 0. The activity
		// must be an AppsAndGameActivity, or the cast throws.
		if (bannerGames != null && position < bannerGames.size() && visible && isListAtTop() &&
				((AppsAndGameActivity) activity).getCurrentTab() == 0) {
			peacockManager.a(activity.getApplicationContext(), bannerGames.get(position).id, 0, null);
		}
	}

	private void initViews() {
		rootView = LayoutInflater.from(activity).inflate(R.layout.android_app_choice_page, null);
		listView = (ListView) rootView.findViewById(R.id.android_app_choice_list);

		bannerHeader = LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.battleofball_header_view, null);
		// Header height is half the screen width, for example 1080 px wide gives a 540 px tall
		// banner.
		bannerHeader.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				activity.getResources().getDisplayMetrics().widthPixels / 2));
		bannerView = (BannerAppsView) bannerHeader.findViewById(R.id.android_app_battle_of_ball_banner);
		indicatorContainer = (LinearLayout) bannerHeader.findViewById(R.id.android_app_battle_of_ball_indicator_container);
		bannerView.showDefaultBanner();
		bannerView.setADLongTime(6000);

		bannerView.setScrollParents(container, listView);
		bannerView.setIndicatorListener(new GamesBannerListener(this));
		// Header and footer are attached while the view is built, before initViews returns.
		listView.addHeaderView(bannerHeader);
		footerView = LayoutInflater.from(activity).inflate(R.layout.list_loading_layout, null);
		// INVISIBLE rather than GONE, so the footer keeps its space in the list.
		footerView.setVisibility(View.INVISIBLE);
		listView.addFooterView(footerView);
		listView.setOnScrollListener(scrollListener);
	}

	private boolean isListAtTop() {
		// A finishing activity or a missing list counts as being at the top.
		return activity.isFinishing() || listView == null || listView.getFirstVisiblePosition() == 0;
	}

	public View getRootView() {
		return rootView;
	}

	/**
	 * 加载精选第pageIndex页的数据
	 * 
	 * @param pageIndex
	 *            页数
	 */
	public void loadPage(int pageIndex) {
		// Each call starts a separate thread.
		LoadGamesPageThread loadPageThread = new LoadGamesPageThread(this, pageIndex);
		loadPageThread.start();
	}

	/**
	 * 解析精选的JSON数据
	 */
	public void parseGames(JSONObject jsonObject) {
		loading = true;
		new GamesResponseParser(this, jsonObject).start();
	}

	public boolean isLoading() {
		return loading;
	}

	public void showBanner() {
		// 显示banner的同时显示指示器
		bannerGames.addAll(pendingBannerGames);
		pendingBannerGames.clear();
		bannerView.setGames(bannerGames, executor);
		indicatorContainer.setVisibility(View.VISIBLE);
		int size = bannerGames.size();
		indicatorContainer.removeAllViews();
		// One dot per banner, with the first marked on. A single banner gets no dots, and the
		// container is hidden when that banner's title is empty. An empty list leaves the
		// container visible with no dots.
		if (size != 1) {
			for (int i = 0; i < size; i++) {
				ImageView imageView = new ImageView(activity);
				if (i == 0) {
					imageView.setImageResource(R.drawable.banner_dot_on);
				} else {
					imageView.setImageResource(R.drawable.banner_dot_off);
				}
				imageView.setPadding(2, 0, 2, 0);
				indicatorContainer.addView(imageView);
			}
		} else {
			if (TextUtils.isEmpty(bannerGames.get(0).title)) {
				indicatorContainer.setVisibility(View.GONE);
			}
		}
	}

	public void resume() {
		visible = true;
		if (bannerView != null) {
			bannerView.startAutoScroll();
		}
		if (adapter != null) {
			// Redraws the grid so that changes made while the page was paused appear.
			adapter.notifyDataSetChanged();
		}
	}

	public void pause() {
		visible = false;
		if (bannerView != null) {
			bannerView.stopAutoScroll();
		}
		loadedPositions.clear();
	}

	public void refreshList() {
		if (adapter != null) {
			// The positions map is cleared before the redraw.
			loadedPositions.clear();
			adapter.notifyDataSetChanged();
		}
	}

}
