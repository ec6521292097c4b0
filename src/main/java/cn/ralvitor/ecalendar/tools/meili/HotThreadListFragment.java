/*
 * Shows a pull-to-refresh list of hot threads, tags, users, ads, bags and single topics, with a
 * campaign banner above it and paging driven by a server timestamp. On creation it builds the
 * views, asks for the banner ad, reads the stored location, shows the cached first page and, 300
 * ms later, requests a fresh first page. Network and ad work run on background threads, which post
 * their results to the main-thread handler; the handler merges them into threadList and the
 * adapter. When a scroll reaches the end, the next page is requested with lastTimestamp. The
 * isLoading flag allows one page request at a time, and loadedThreadIds drops threads already seen
 * since the last refresh.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.ViewStateCallback;
import cn.ralvitor.ecalendar.WebViewActivity;
import cn.ralvitor.ecalendar.bean.CampaignBean;
import cn.ralvitor.ecalendar.bean.FriendContactBean;
import cn.ralvitor.ecalendar.bean.HotThreadTypeBean;
import cn.ralvitor.ecalendar.bean.HotThreadTypeListBean;
import cn.ralvitor.ecalendar.bean.ItemBean;
import cn.ralvitor.ecalendar.bean.StatisticBean;
import cn.ralvitor.ecalendar.bean.TagBean;
import cn.ralvitor.ecalendar.common.AppSettings;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.BaseButton;
import cn.ralvitor.ecalendar.common.BaseTextView;
import cn.ralvitor.ecalendar.common.CachePaths;
import cn.ralvitor.ecalendar.common.LocationCallback;
import cn.ralvitor.ecalendar.common.MyListView;
import cn.ralvitor.ecalendar.common.SoundPlayer;
import cn.ralvitor.ecalendar.common.UrlConstants;
import cn.ralvitor.ecalendar.manager.ApiClient;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.manager.HistoryCacheManager;
import cn.ralvitor.ecalendar.sync.RegistAndLoginActivity;
import cn.ralvitor.ecalendar.sync.UserSettings;
import cn.ralvitor.ecalendar.tools.pull.PullRefreshListener;
import cn.ralvitor.ecalendar.tools.pull.PullToRefreshListView;
import cn.ralvitor.ecalendar.view.BannerPagerView;
import cn.ralvitor.ecalendar.view.ErrorNetView;
import cn.fenvilix.sdk.PeacockManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click, scroll, item-click and pull-refresh listener. initViews registers it on
 * the list, the refresh view, the login button and the scroll-to-top button.
 */
public class HotThreadListFragment extends Fragment implements OnClickListener, OnScrollListener, OnItemClickListener, PullRefreshListener{
	private View rootView;
	FragmentActivity activity;
	private MyListView listView;
	PullToRefreshListView pullRefreshView;
	ArrayList<CampaignBean> campaignBeans;
	HotThreadAdapter adapter;
	BannerPagerView bannerView;
	ErrorNetView errorView;
	BaseButton loginButton;
	BaseTextView emptyText;
	LinearLayout emptyContainer;
	LinearLayout contentLayout;
	private ImageView footerImage;
	View footerView;
	private AnimationDrawable loadingAnimation;
	private Animation spinAnimation;
	ImageView scrollTopIcon;
	ViewStateCallback scrollCallback = null;
	/**
	 * Paging cursor taken from the last response; the empty string asks for the first page.
	 */
	String lastTimestamp = "";
	/**
	 * True when the last page returned at least one entry; an empty page stops reportVisibleItems
	 * from requesting more.
	 */
	boolean hasMore = false;
	/**
	 * Entries in display order. A list position minus the header count gives the index here, and
	 * detail screens report their changes back by this index.
	 */
	ArrayList<HotThreadTypeBean> threadList = new ArrayList<HotThreadTypeBean>();
	String cacheData;
	/**
	 * Set by loadData before its thread starts and cleared only when message 1 arrives, so any
	 * call made while a request is pending is dropped.
	 */
	boolean isLoading = false;
	/**
	 * Thread ids added since the last refresh. parseHotThreadList skips THREAD entries whose id is
	 * already here, so a page that overlaps the previous one adds no duplicates.
	 */
	ArrayList<Integer> loadedThreadIds = new ArrayList<Integer>();
	LinearLayout scrollTopLayout;
	/**
	 * Both stay 0.0 until loadLocation or the location callback parses a value, and both are sent
	 * as text with every page request.
	 */
	double latitude,longitude;
	String cityKey = "";
	/**
	 * True during a scroll-to-top jump, which stops onScroll from hiding the scroll-to-top button
	 * on the way up.
	 */
	boolean scrollingToTop = false;
	boolean isPullRefreshing = false;
	SoundPlayer statisticsManager;
	PeacockManager peacockManager;
	UpdateCallback actionCallback;
	Animation showAnimation, hideAnimation;
	
	boolean footerShown;//是否隐藏加载更多的底部视图
	
	/**
	 * 接收滚动监听
	 */
	private ViewStateCallback mainScrollListener = new ViewStateCallback() {
		@Override
		public void onStateChanged(int state) {
			// Acts only while the last visible position is below the entry count. State 0 plays
			// the hide animation and sets the button GONE 300 ms later; any other state shows the
			// button unless the list is at its first position.
			if(threadList.size() > lastVisiblePosition){
				if(scrollCallback != null)
					scrollCallback.onStateChanged(state);
				if (state == 0) {
					if (scrollTopLayout.getVisibility() == View.VISIBLE) {
						scrollTopLayout.startAnimation(hideAnimation);
						new Handler().postDelayed(new Runnable() {
							public void run() {
								scrollTopLayout.setVisibility(View.GONE);
							}
						}, 300);
					}
				} else {
					if (scrollTopLayout.getVisibility() == View.GONE
							&& firstVisiblePosition != 0) {
						scrollTopLayout.setVisibility(View.VISIBLE);
						scrollTopLayout.startAnimation(showAnimation);

						new Handler().postDelayed(new Runnable() {
							public void run() {
								scrollTopLayout
										.setVisibility(View.VISIBLE);
							}
						}, 300);
					}
				}
			}
		}
	};
	/**
	 * 接收定位的回调
	 */
	LocationCallback locationListener = new LocationCallback() {
		@Override
		public void onLocationResolved(String country, String province,
				String city, String cityKey, String latitude, String longitude,
				String address) {
			// Stores the resolved position. A latitude or longitude that is empty or not a number
			// keeps the previous value; for example "abc" throws NumberFormatException, which is
			// only logged.
			HotThreadListFragment.this.cityKey = cityKey;
			if (!TextUtils.isEmpty(latitude)) {
				try {
					HotThreadListFragment.this.latitude  = Double.valueOf(latitude);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
			if (!TextUtils.isEmpty(longitude)) {
				try {
					HotThreadListFragment.this.longitude = Double.valueOf(longitude);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}

		}

		@Override
		public void onLocationFailed() {

		}
	};
	
	// 处理加载结果、缓存读取与广告数据
	Handler handler = new Handler() {
		// Message codes: 1 is a network page, 4 the cached page, 6 the paused notice, 11 a load
		// without banner, 12 banner then load, and 13 the ad JSON. Any code that leaves success
		// false, such as 2, 6 or an unknown value, ends by showing the error page over the
		// content.
		public void handleMessage(Message msg) {
			boolean success = false;
			switch (msg.what) {
			case 1:
				success = true;
				// Clearing the flag here, on the main thread, is what lets the next loadData call
				// go through.
				isLoading = false;
				HotThreadTypeListBean typeBean = (HotThreadTypeListBean)msg.obj;
				// A load from the beginning replaces the list, cached page included. Any other load appends.
				if(typeBean.isAllDataFromBegin && typeBean.status == 1000) {
					threadList.clear();	
					threadList.addAll(typeBean.hotThreadTypeBeans);
					adapter.replaceBeans(threadList);
					isPullRefreshing = false;
				}else {
					threadList.addAll(typeBean.hotThreadTypeBeans);
				}
				lastTimestamp = typeBean.lastTimeStamp;
				// For example, a page of 20 entries keeps hasMore true. A page of 0 sets it false,
				// so reportVisibleItems stops requesting and hides the footer.
				hasMore = typeBean.hotThreadTypeBeans.size() > 0;
				footerView.setVisibility(View.GONE);
				adapter.replaceBeans(threadList);
				adapter.notifyDataSetChanged();
				// Ends the scroll-to-top spin early if the reload finishes before the 3000 ms
				// timeout set in onClick.
				scrollingToTop = false;
				scrollTopIcon.clearAnimation();
				scrollTopLayout.setClickable(true);
				break;
			case 2:
				break;
			// Loads the cached first page.
			case 4:
				success = true;
				Cursor cursor = null;
				try {
					// Reads the single row that cacheHotThreads saves for the first page. Parsing
					// it also records its thread ids in loadedThreadIds.
					cursor = HistoryCacheManager.getInstance(activity).queryCache("cacheForHotThread");
				if (cursor != null && cursor.getCount() > 0) {
					if(cursor.moveToFirst()) {
						int contentIndex = cursor.getColumnIndex("content");
						cacheData = cursor.getString(contentIndex);
						HotThreadTypeListBean bean = parseHotThreadList(cacheData);
						lastTimestamp = bean.lastTimeStamp;
						hasMore = bean.hotThreadTypeBeans.size() > 0;
						// Appends rather than replaces, so the cached entries are expected to
						// arrive before the network page; startLoading posts the network load 300
						// ms after this message.
						threadList.addAll(bean.hotThreadTypeBeans);
						adapter.replaceBeans(threadList);
						adapter.notifyDataSetChanged();
					}
				}
				} catch (Exception e) {
					e.printStackTrace();
				} finally{
					if(cursor != null)
						cursor.close();
				}
				
				break;
			case 6:
				errorView.setVisibility(View.GONE);
				contentLayout.setVisibility(View.GONE);
				emptyContainer.setVisibility(View.VISIBLE);
				emptyText.setText("你使用的美丽计划已暂停，添加朋友发现美丽精彩吧！");
				loginButton.setText("找朋友");
				loginButton.setVisibility(View.GONE);
				break;
			// No campaigns came back, so the first page is requested while the banner stays
			// hidden.
			case 11:
				success = true;
				loadData("", true);
				break;
			// Campaigns are shown in the banner before the first page is requested.
			case 12:
				success = true;
				bannerView.setHeaderVisible(View.VISIBLE);
				bannerView.setData(campaignBeans);
				loadData("", true);
				break;
			// The banner ad JSON from initPeacock or a pull-down refresh.
			case 13:
				success = true;
				parseCampaigns((String) msg.obj);
				break;
			}
			if (!success) {
					AppUtils.showErrorPage(activity, errorView, contentLayout);
			}
		}
	};
	/**
	 * Applies changes a detail screen returned for the entry at threadPos. A value of -1 in any
	 * argument means that field is unchanged, and delete 1 removes the entry. Example: like 10 and
	 * is_like 0 with isLike 1 gives like 11 and is_like 1; sending the same isLike again changes
	 * nothing because is_like already matches.
	 */
	private void updateThreadState(int threadPos, int changedNum, int isLike, int delete) {
		if (threadPos == -1) {
			return;
		}
		ArrayList<HotThreadTypeBean> beans = adapter.getBeans();
		if (beans != null) {
			// Removes the same index from both the adapter's list and threadList (once where the
			// adapter holds threadList itself), so the two must stay aligned.
			if (delete == 1) {
				beans.remove(threadPos);
				if (beans != threadList)
					threadList.remove(threadPos);
			} else {
				HotThreadTypeBean hotThreadTypeBean = beans.get(threadPos);
				ItemBean currentThread = hotThreadTypeBean.item;
				if (isLike != -1 && currentThread.is_like != isLike) {
					if (isLike == 1) {
						currentThread.like++;
					} else {
						currentThread.like--;
					}
					currentThread.is_like = isLike;
				}
				if (changedNum != -1) {
					currentThread.comment = changedNum;
				}
				beans.set(threadPos,hotThreadTypeBean);
			}
			adapter.replaceBeans(beans);
			adapter.notifyDataSetChanged();
		}
	}
	/**
	 * Requests one page on a new thread and always posts message 1; when parsing hits a
	 * JSONException the posted list is empty. An empty timestamp asks for the first page. With
	 * refresh, it also clears loadedThreadIds, caches the raw response and lets the footer show
	 * again.
	 */
	final void loadData(final String timestamp,final boolean refresh) {
		if (!isLoading) {
			isLoading = true;
			
			Thread thread = new Thread() {
				@Override
				public void run() {
					ApiClient apiClient = ApiClient.getInstance(activity);
					HotThreadTypeListBean result = new HotThreadTypeListBean();
					result.hotThreadTypeBeans = new ArrayList<HotThreadTypeBean>();
					// Parameters keep their insertion order. Latitude and longitude are sent as
					// Java double text, so an unknown 0.0 is sent as "0.0".
					Map<String, String> heard = new LinkedHashMap<String, String>();
					heard.put("auth_token", AppUtils.getAuthToken(activity));
					heard.put("uid", UserSettings.getInstance(activity).getUid());
					heard.put("app_key", "YOUR_APP_KEY");
					heard.put("timestamp", timestamp);
					heard.put("citykey", TextUtils.isEmpty(cityKey)? "" : cityKey);
					heard.put("lat",latitude+"");
					heard.put("lon",longitude+"");
					heard.put("local_svc_version", AppUtils.getVersionCode(HotThreadListFragment.this.getActivity()) + "");
					if (refresh) {
						// Cleared before parsing so that a fresh first page is not filtered
						// against threads from earlier pages.
						loadedThreadIds.clear();
						String res = null;
						res = apiClient.requestSignedUrl(UrlConstants.v3SmartUrl, heard);
						AppUtils.log("zhangsan--->result:" + res);
						//缓存
						if(!TextUtils.isEmpty(res)) {
							// Only a non-empty first-page response replaces the cache; paged
							// responses are never cached.
							cacheData = res;
							cacheHotThreads(cacheData);
						}
						result.addAll(parseHotThreadList(res));
						footerShown = false;
					} else {
						String res = null;
						res = apiClient.requestSignedUrl(UrlConstants.v3SmartUrl, heard);
						result = parseHotThreadList(res);
					}
					Message msg = handler.obtainMessage();
					msg.obj = result;
					msg.what = 1;
					handler.sendMessage(msg);
				}
			};
			thread.start();
		}
	}
	/**
	 * Turns the banner ad JSON array into campaignBeans. An empty string posts 11 to load without
	 * a banner, and a non-empty array posts 12 to show the banner and then load. An empty array or
	 * bad JSON posts nothing, so no load starts from this path.
	 */
	final void parseCampaigns(String res){
		if(TextUtils.isEmpty(res))
			handler.sendEmptyMessage(11);
		else {
			try {
				JSONArray array = new JSONArray(res);
				if(array.length() > 0){
					campaignBeans = new ArrayList<CampaignBean>();
					for(int i = 0; i < array.length(); i ++){
						CampaignBean bean = new CampaignBean();
						bean.stringToBean(array.getString(i));
						campaignBeans.add(bean);
					}
					handler.sendEmptyMessage(12);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Retry action of the error view: restarts the first-page load and swaps the error view back
	 * for the content.
	 */
	final void reloadData(){
		this.loadData("",true);
		errorView.setVisibility(View.GONE);
		contentLayout.setVisibility(View.VISIBLE);
	}
	/**
	 * onScroll updates these fields. lastVisiblePosition is one past the last visible list
	 * position, counting the banner header; the previous values keep the window counted at the
	 * last idle report.
	 */
	int lastVisiblePosition = 0;
	int firstVisiblePosition = 0;
	int previousLastPosition = 0;
	int previousFirstPosition = 0;
	// 统计可见帖子的浏览次数，滑到底部时加载更多
	private void reportVisibleItems(){
		if(adapter != null){
			// The two results of getVisibleRange, computed from the old and new windows, are used
			// as an inclusive start and end. The loop also stops at the list size, so a range of 8
			// to 12 over 10 entries counts only 8 and 9.
			int[] visibleItemRange =  AppUtils.getVisibleRange(previousFirstPosition, previousLastPosition, firstVisiblePosition, lastVisiblePosition);
			if (threadList.size() > visibleItemRange[0]) {
				for (int i = visibleItemRange[0]; i <= visibleItemRange[1]
						&& i < threadList.size(); i++) {
					ItemBean photo = threadList.get(i).item ;
					StatisticBean bean;
					// View counts live in an application-wide map keyed by thread id. The first
					// sighting creates a bean with view_num 1 and type 2, and each later one
					// increments view_num.
					if (!((ApplicationManager)getActivity().getApplication()).getStatisticMap().containsKey(photo.tid)) {
					    bean = new StatisticBean();
						bean.thread_id = photo.tid;
						bean.view_num = 1;
						bean.type = 2;
						((ApplicationManager)getActivity().getApplication()).getStatisticMap().put(photo.tid, bean);
					} else {
						bean = (StatisticBean) ((ApplicationManager)getActivity().getApplication()).getStatisticMap().get(photo.tid);
						bean.view_num ++;
					}
					AppUtils.log("zhangsan--->item.tid:"+photo.tid);
				}
			}
			previousFirstPosition = firstVisiblePosition;
			previousLastPosition = lastVisiblePosition;
			
			// Asks for the next page with the saved cursor once the visible window reaches the
			// entry count. For example, 12 entries with a window ending at 12 triggers a load, and
			// isLoading drops any repeats.
			if (lastVisiblePosition >= threadList.size() && hasMore) {
				loadData(lastTimestamp, false);
			}
			// When footerShown is true the footer stays hidden. Once a page comes back empty, the
			// footer is hidden and stays that way until the next refresh resets footerShown.
			if(footerShown)
				footerView.setVisibility(View.GONE);
			else
				footerView.setVisibility(View.VISIBLE);
			
			if(!hasMore){
				footerView.setVisibility(View.GONE);
				footerShown = true;
			}
			
		}
	}
	/**
	 * Creates the ad manager once and fetches the banner ad string on a background thread. The
	 * handler receives it as message 13, which leads to parseCampaigns and, through 11 or 12, to a
	 * first-page load.
	 */
	private void initPeacock() {
		if(peacockManager == null)
			peacockManager = PeacockManager.a(getActivity().getApplicationContext(), CachePaths.exitPageDir);
		new Thread() {
			public void run() {
				super.run();
				//美丽计划广告接口
				String threadBannerAd = peacockManager.a(23, "");
				AppUtils.log("zhangsan--->threadBannerAd:"+threadBannerAd);
				Message msg = handler.obtainMessage();
				msg.obj = threadBannerAd;
				msg.what = 13;
				handler.sendMessage(msg);
				
			};
		}.start();
	};
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// rootView is inflated once in onCreate and reused. It is detached from any previous
		// parent before being returned, because adding a view that already has a parent to a new
		// container throws.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}
	
	private void initViews(){
		rootView = activity.getLayoutInflater().inflate(R.layout.v5_hotthread_list_layout, null);
		LinearLayout rl = (LinearLayout)rootView.findViewById(R.id.rl_root);
		pullRefreshView = new PullToRefreshListView(activity);
		ListView tmpListView=pullRefreshView.getRefreshableView();
		tmpListView.setDividerHeight(0);
		rl.addView(pullRefreshView,new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
		pullRefreshView.setDisableScrollingWhileRefreshing(false);
		// The refreshable view is cast to MyListView, which carries the up/down scroll callback
		// that drives the scroll-to-top button.
		listView = (MyListView)pullRefreshView.getRefreshableView();
		listView.setMainScrollUpDownListener(mainScrollListener);
		bannerView = new BannerPagerView(getActivity()); 
		bannerView.setHeaderVisible(View.GONE);
		// The banner is the only header added here and stays hidden until campaigns arrive;
		// onItemClick subtracts the header count to map positions to threadList.
		listView.addHeaderView(bannerView);
		scrollTopLayout = (LinearLayout) rootView.findViewById(R.id.scroll_top_layout);
		scrollTopIcon = (ImageView) rootView.findViewById(R.id.scroll_top_icon);
		scrollTopLayout.setOnClickListener(this);
		spinAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.spin_animation);
		// The spin repeats until message 1 or the 3000 ms timeout in onClick clears it.
		spinAnimation.setRepeatMode(Animation.INFINITE);
		spinAnimation.setRepeatCount(Animation.INFINITE);
		showAnimation = AnimationUtils.loadAnimation(getActivity(),R.anim.translate_show_animation);
		hideAnimation = AnimationUtils.loadAnimation(getActivity(),R.anim.translate_hide_animation);
		emptyContainer = (LinearLayout)rootView.findViewById(R.id.ll_empty_container);
		emptyText = (BaseTextView)rootView.findViewById(R.id.tv_empty_text);
		loginButton = (BaseButton)rootView.findViewById(R.id.btn_login);
		loginButton.setOnClickListener(this);
		errorView = (ErrorNetView)rootView.findViewById(R.id.error_view);
		errorView.hide();
		errorView.setMessage(getResources().getString(R.string.error_view_notload_hint));
		errorView.setRetryAction(getResources().getString(R.string.error_view_notload), new OnClickListener() {
			@Override
			public void onClick(View v) {
				reloadData();
			}
		});
		contentLayout = (LinearLayout)rootView.findViewById(R.id.base_layout);
		
		adapter = new HotThreadAdapter(activity);
		adapter.setListView(listView);
		footerView = LayoutInflater.from(activity).inflate(R.layout.meili_hot_thread_loading_more, null);
		footerImage = (ImageView) footerView
				.findViewById(R.id.iv_loading_more);
		loadingAnimation = (AnimationDrawable) footerImage.getDrawable();
		loadingAnimation.start();
		
		footerView.setVisibility(View.GONE);
		// Header and footer are added before setAdapter, which older Android list views require.
		// The footer is not selectable and starts hidden.
		listView.addFooterView(footerView,null,false);
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(this);
		pullRefreshView.setOnRefreshListener(this);
		
		// Order matters: the ad request, then the stored location, then the cached page and the
		// delayed network load, so the first request carries the stored location.
		initPeacock();
		
		loadLocation();
		startLoading();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// activity must be set before initViews runs, because the layouts are inflated from it.
		activity = getActivity();
		statisticsManager = SoundPlayer.getInstance(getActivity());
		statisticsManager.load(1024, R.raw.like);
		initViews();
		
		
	}
	/**
	 * Reads the stored location JSON. An empty or non-numeric lat or lon leaves the field at its
	 * current value, and a missing cityKey2 gives an empty city key.
	 */
	private void loadLocation() {
		JSONObject location = AppSettings.getInstance(getActivity()).getLocationJson();
		if (!TextUtils.isEmpty(location.optString("lat", ""))) {
			try {
				latitude  = Double.valueOf(location.optString("lat", ""));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		if (!TextUtils.isEmpty(location.optString("lon", ""))) {
			try {
				longitude  = Double.valueOf(location.optString("lon", ""));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		cityKey = location.optString("cityKey2", "");
		
	}
	/*
	 * 加载
	 * 
	 */
	public void startLoading() {
		Cursor cursor = null;
		try {
			// Posting 4 shows the cached page first. The finally block runs even after the catch
			// returns, so the network refresh 300 ms later is always scheduled.
			handler.sendEmptyMessage(4);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}finally {
			handler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					loadData("", true);
				}
			}, 300);
			if (cursor != null) {
				cursor.close();
			}
		}

	}
	
	/*
	 * 将数据添加到缓存
	 * 
	 */
	public void cacheHotThreads(String data){
		// Keeps a single row for the first page: if exactly one row exists it is updated; with any
		// other count, including no cursor, a new row is saved. Runs on loadData's background
		// thread.
		HistoryCacheManager cacheManager = HistoryCacheManager.getInstance(activity);
		if (!TextUtils.isEmpty(data)) {
			String tableName = "cacheForHotThread";
			Cursor cursor = cacheManager.queryCache("cacheForHotThread");
			int count = cursor != null ? cursor.getCount() : 0;
			if (cursor != null)
				cursor.close();
			if (count == 1) {
				cacheManager.updateCache("cacheForHotThread", data, System.currentTimeMillis());
			} else {
				cacheManager.saveToCache(tableName, data,
						System.currentTimeMillis());
			}
		}
	}
	/*
	 * 对String 类型的数据进行解析
	 * 
	 */
	public HotThreadTypeListBean parseHotThreadList(String result){
		// Builds a list bean from a response. Each data entry gets a type code from model_type,
		// compared ignoring case: empty or THREAD 0, TAG 1, USER 2, ADVERT 3, BAG 4, SINGLE_TOPIC
		// 8; entries of other types are dropped. A JSONException at any point ends parsing but
		// keeps the fields and entries read so far.
		HotThreadTypeListBean hotThreadListBean = new HotThreadTypeListBean();
		ArrayList<HotThreadTypeBean> hotThreadTypeBeans = new ArrayList<HotThreadTypeBean>();
		hotThreadListBean.hotThreadTypeBeans = hotThreadTypeBeans;
		try {
			JSONObject jsonObject = new JSONObject(result);
			hotThreadListBean.status = jsonObject.optInt("status");
			hotThreadListBean.desc = jsonObject.optString("desc");
			hotThreadListBean.page = jsonObject.optInt("page");
			hotThreadListBean.total = jsonObject.optInt("total");
			hotThreadListBean.lastTimeStamp = jsonObject.optString("lastTimeStamp");
			hotThreadListBean.version = jsonObject.optInt("version");
			if(jsonObject.has("data")){
				JSONArray jsonArray = jsonObject.getJSONArray("data");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObje = jsonArray.getJSONObject(i);
					HotThreadTypeBean hotThreadTypeBean = new HotThreadTypeBean();
					hotThreadTypeBean.jsonToBean(jsonObje);
					String modelType = jsonObje.optString("model_type");
					if (TextUtils.isEmpty(modelType) || modelType.equalsIgnoreCase("THREAD")) {
						hotThreadTypeBean.hotThreadType = 0;
						ItemBean item = new ItemBean();
						item.jsonToBean(jsonObje);
						// Only THREAD entries are checked against loadedThreadIds. A repeated tid
						// is dropped, and each new tid is added to the id list.
						if (!loadedThreadIds.contains(item.tid)) {
							loadedThreadIds.add(item.tid);
						    hotThreadTypeBean.item = item;
						    hotThreadTypeBeans.add(hotThreadTypeBean);
						}
					}else if(modelType.equalsIgnoreCase("TAG")){
						AppUtils.log("zhangsan--->model_type TAG");
						JSONArray jsonArr = jsonObje.getJSONArray("data");
						hotThreadTypeBean.hotThreadType = 1;
						for(int j = 0;j < jsonArr.length();j++){
							TagBean tagBean = new TagBean();
							tagBean.stringToBean(jsonArr.getString(j));
							AppUtils.log("zhangsan--->bean.name:"+tagBean.name);
							hotThreadTypeBean.tags.add(tagBean);
						}
						hotThreadTypeBeans.add(hotThreadTypeBean);
					}else if(modelType.equalsIgnoreCase("USER")){
						AppUtils.log("zhangsan--->model_type USER");
						hotThreadTypeBean.hotThreadType = 2;
						JSONArray jsonArr = jsonObje.getJSONArray("data");
						for (int j = 0; j < jsonArr.length(); j++) {
							FriendContactBean f = new FriendContactBean();
							AppUtils.log("zhangsan--->model_type USER"+jsonArr.getString(j));
							f.stringToBean(jsonArr.getString(j));
							hotThreadTypeBean.friends.add(f);
						}
						hotThreadTypeBeans.add(hotThreadTypeBean);
					}else if(modelType.equalsIgnoreCase("ADVERT")){
						AppUtils.log("zhangsan--->model_type ADVERT");
						hotThreadTypeBean.hotThreadType = 3;
						JSONArray jsonArr = jsonObje.getJSONArray("data");
						for(int j = 0;j < jsonArr.length();j++){
							CampaignBean c = new CampaignBean();
							AppUtils.log("zhangsan--->model_type ADVERT"+jsonArr.getString(j));
							c.stringToBean(jsonArr.getString(j));
							hotThreadTypeBean.campaignBeans.add(c);
						}
						hotThreadTypeBeans.add(hotThreadTypeBean);
					}else if(modelType.equalsIgnoreCase("BAG")){
						AppUtils.log("zhangsan--->model_type BAG");
						hotThreadTypeBean.hotThreadType = 4;
						JSONObject jsObj = jsonObje.getJSONObject("data");
						// BAG and SINGLE_TOPIC entries are added only when their data object has
						// at least one key.
						if(jsObj != null && jsObj.length()>0) {
							hotThreadTypeBean.chestBoxBean.jsonToBean(jsObj);
							hotThreadTypeBeans.add(hotThreadTypeBean);
						}
					}else if(modelType.equalsIgnoreCase("SINGLE_TOPIC")){
						hotThreadTypeBean.hotThreadType = 8;
						JSONObject jsObj = jsonObje.getJSONObject("data");
						if(jsObj != null && jsObj.length()>0){
							hotThreadTypeBean.singleTopicBean.jsonToBean(jsObj);
							hotThreadTypeBeans.add(hotThreadTypeBean);
						}
					}

				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return hotThreadListBean;
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		AppUtils.log("zhangsan--->water onActivityResult");
		// 0x9900 is the request code onItemClick uses for detail screens. Every extra defaults to
		// -1, meaning unchanged, so a result without extras leaves the entry as it is.
		if(resultCode == Activity.RESULT_OK && requestCode == 0x9900) {
			int threadPos = data.getIntExtra("position",-1);
			int changedNum = data.getIntExtra("replyNum", -1);
			int isLike = data.getIntExtra("like", -1);
			int delete = data.getIntExtra("delete", -1);
			updateThreadState(threadPos, changedNum, isLike, delete);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login:
			Intent login = new Intent(activity,RegistAndLoginActivity.class);
			startActivity(login);
			break;
		// Jumps to the top and reloads the first page. The icon spins and the button stays
		// unclickable until message 1 or the 3000 ms timeout, whichever comes first.
		case R.id.scroll_top_layout://滑到listview最上面
			if (scrollCallback != null) {
				scrollCallback.onStateChanged(1);
			}
			listView.setSelection(0);
			scrollTopIcon.startAnimation(spinAnimation);
			scrollTopLayout.setClickable(false);
			scrollingToTop = true;
			loadData("",true);
			handler.postDelayed(new Runnable() {
				public void run() {
					scrollingToTop = false;
					scrollTopIcon.clearAnimation();
					scrollTopLayout.setClickable(true);
				}
			}, 3000);
			break;
		}
		
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Clicks on the banner header are ignored. With one header, list position 3 maps to
		// threadList index 2; that index is sent as position and comes back to onActivityResult.
		if(position < listView.getHeaderViewsCount()){
			return;
		}
		position -= listView.getHeaderViewsCount();
		try {
			ItemBean mThread = threadList.get(position).item;
			Intent mIntent = new Intent();
			// A null item or an empty type opens nothing, and any exception, such as a bad index,
			// is only logged.
			if (mThread != null && !TextUtils.isEmpty(mThread.type)) {
				// RTEXT (exact case) and SYMPTOMS open the detail screen with title and id. url
				// opens the web page only when go_to is set. Any other type opens the detail
				// screen with just the bean and position.
				if(mThread.type.equals("RTEXT") || mThread.type.equalsIgnoreCase("SYMPTOMS")){
					mIntent.putExtra("beanToString", mThread.beanToString());
					mIntent.putExtra("position", position);
					mIntent.setClass(this.activity, ThreadMediaDetailActivity.class);
					mIntent.putExtra("title", mThread.title);
					mIntent.putExtra("id", "" + mThread.tid);
					mIntent.putExtra("isFromIndex", false);
					startActivityForResult(mIntent, 0x9900);
				}else if (mThread.type.equalsIgnoreCase("url")) {
					if (!TextUtils.isEmpty(mThread.go_to)) {
						Intent intent = new Intent(getActivity(),
								WebViewActivity.class);
						intent.putExtra("webUrl", mThread.go_to);
						intent.putExtra("requireUserid", mThread.require_userid);
						startActivity(intent);
					}
				} else {
					mIntent.putExtra("beanToString", mThread.beanToString());
					mIntent.putExtra("position", position);
					mIntent.setClass(this.activity, ThreadMediaDetailActivity.class);
					startActivityForResult(mIntent, 0x9900);
				}
			}
		} catch (Exception e) {
			Log.i("calendarapp","item click Error");
		}
		
	}
	@Override
	public void onRefreshByPullDown() {
		// Refreshes the banner ad the same way initPeacock does, then reloads the first page
		// unless a request is already running. The refresh indicator closes after 4000 ms, or at
		// once when the load is skipped.
		if(peacockManager == null)
			peacockManager = PeacockManager.a(getActivity().getApplicationContext(), CachePaths.exitPageDir);
		new Thread() {
			public void run() {
				super.run();
				
				//美丽计划广告接口
				String threadBannerAd = peacockManager.a(23, "");
				AppUtils.log("zhangsan--->threadBannerAd:"+threadBannerAd);
				Message msg = handler.obtainMessage();
				msg.obj = threadBannerAd;
				msg.what = 13;
				handler.sendMessage(msg);
				
			};
		}.start();
		if(!isLoading) {
			isPullRefreshing = true;
			loadData("", true);
			handler.postDelayed(new StopRefreshTask(), 4000);
		}else{
			pullRefreshView.onRefreshComplete();
		}
			
	}
	/**
	 * Posted 4000 ms after a pull-down refresh starts; it closes the refresh indicator whether or
	 * not the page has arrived.
	 */
	class StopRefreshTask implements Runnable {
		@Override
		public void run() {
			pullRefreshView.onRefreshComplete();
		}
	}
	@Override
	public void onRefreshByPullUp() {
		
	}
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// For example, first item 5 with 4 visible gives 9, one past the last visible position
		// including the header.
		lastVisiblePosition = firstVisibleItem + visibleItemCount;
		firstVisiblePosition = firstVisibleItem;
		//加载更多数据时的图标设置
		if(!footerShown && threadList.size() > 0)
			footerView.setVisibility(View.VISIBLE);
		// At the top of the list the scroll-to-top button is hidden, except during its own jump to
		// the top.
		if(firstVisiblePosition == 0 && !scrollingToTop){
			if (scrollTopLayout.getVisibility() == View.VISIBLE) {
				scrollTopLayout.startAnimation(hideAnimation);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						scrollTopLayout
								.setVisibility(View.GONE);
					}
				}, 300);
			}
		} 
	}
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		// View counting and next-page loading run only when scrolling stops, not on every scroll
		// frame.
		case OnScrollListener.SCROLL_STATE_IDLE: {
			reportVisibleItems();
			
		}
			break;
		default:
			break;
		}
	}

}
