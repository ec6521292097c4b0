/*
 * Runs on the main thread and applies results to a HotThreadListFragment. Message 1 carries a
 * HotThreadTypeListBean. Status 1000 replaces or appends the list and updates the empty, footer,
 * paging and refresh views. Any other status falls back to the "cacheForHotThread" cache or shows
 * the error view. Messages 4, 10, 11 and 12 show content or show or hide the banner header, and 13
 * parses the banner ad string.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.HotThreadTypeListBean;
import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.manager.HistoryCacheManager;

class HotThreadListHandler extends Handler {

	final HotThreadListFragment owner;

	HotThreadListHandler(HotThreadListFragment fragment) {
		super();
		owner = fragment;
	}

	public void handleMessage(Message msg) {
		// Checked before every case, so no view is touched once the host activity is null or
		// finishing.
		if (owner.getActivity() == null || owner.getActivity().isFinishing()) {
			return;
		}
		switch (msg.what) {
		case 1:
			// Cleared for every message 1, even one whose obj is null.
			owner.isLoading = false;
			// Same steps as HotThreadListAnimateHideRunnable: fade the scroll-to-top bar out, then set it GONE
			// 300 ms later.
			if (owner.scrollTopLayout.getVisibility() == View.VISIBLE) {
				owner.scrollTopIcon.clearAnimation();
				owner.scrollTopLayout.setClickable(true);
				owner.scrollTopLayout.startAnimation(owner.hideAnimation);
				new Handler().postDelayed(new HotThreadListHideBarRunnable(this), 300);
				owner.scrollingToTop = false;
			}

			if (msg.obj == null) {
				return;
			}
			// A bean version above this app's version code skips rendering and calls actionCallback
			// instead. For example, app 120 and bean 121 leave the list untouched.
			boolean bVersionOver = AppUtils.getVersionCode(owner.getActivity()) < ((HotThreadTypeListBean) msg.obj).version;
			if (bVersionOver) {
				if (owner.actionCallback != null) {
					owner.actionCallback.onAction();
				}
				return;
			}
			// 1000: request succeeded
			if (((HotThreadTypeListBean) msg.obj).status == 1000) {
				// A full reload replaces the rows; otherwise the page is appended after the
				// existing ones. threadList is kept in step with the adapter in both cases.
				if (((HotThreadTypeListBean) msg.obj).isAllDataFromBegin) {
					owner.adapter.replaceBeans(((HotThreadTypeListBean) msg.obj).hotThreadTypeBeans);
					owner.threadList.clear();
					if (((HotThreadTypeListBean) msg.obj).hotThreadTypeBeans != null) {
						owner.threadList.addAll(((HotThreadTypeListBean) msg.obj).hotThreadTypeBeans);
					}
				} else {
					owner.adapter.appendBeans(((HotThreadTypeListBean) msg.obj).hotThreadTypeBeans);
					if (((HotThreadTypeListBean) msg.obj).hotThreadTypeBeans != null) {
						owner.threadList.addAll(((HotThreadTypeListBean) msg.obj).hotThreadTypeBeans);
					}
				}

				// When the merged list is empty, the login button and footer are hidden and the
				// no-info text is shown.
				if (owner.adapter.getCount() == 0) {
					owner.loginButton.setVisibility(View.GONE);
					owner.emptyText.setText(R.string.HotThreadListAct_Noinfo);
					owner.emptyContainer.setVisibility(View.VISIBLE);
					owner.footerView.setVisibility(View.GONE);
				} else {
					owner.emptyContainer.setVisibility(View.GONE);
				}

				owner.adapter.notifyDataSetChanged();

				owner.lastTimestamp = ((HotThreadTypeListBean) msg.obj).lastTimeStamp;
				owner.pullRefreshView.onRefreshComplete();

				// A null or empty page means no more data: for example, 0 beans sets hasMore
				// false, hides the footer and sets footerShown.
				if (((HotThreadTypeListBean) msg.obj).hotThreadTypeBeans != null
						&& ((HotThreadTypeListBean) msg.obj).hotThreadTypeBeans.size() > 0) {
					owner.hasMore = true;
				} else {
					owner.hasMore = false;
				}

				if (!owner.hasMore) {
					owner.footerView.setVisibility(View.GONE);
					owner.footerShown = true;
				}

				// Only a pull-to-refresh schedules LoadAdRunnable 300 ms later, and the flag is
				// reset so it runs once per pull.
				if (owner.isPullRefreshing) {
					owner.isPullRefreshing = false;
					postDelayed(new LoadAdRunnable(this), 300);
				}
				owner.contentLayout.setVisibility(View.GONE);
				owner.errorView.hide();
				owner.pullRefreshView.setVisibility(View.VISIBLE);

			} else {
				// On failure, column 2 of the first cached row is parsed and shown in place of the
				// network data.
				Cursor cursor = HistoryCacheManager.getInstance(owner.activity)
						.queryCache("cacheForHotThread");
				if (cursor != null && cursor.moveToFirst()) {
					String content = cursor.getString(2);
					HotThreadTypeListBean hotThreadTypeListBean = owner.parseHotThreadList(content);
					owner.adapter.replaceBeans(hotThreadTypeListBean.hotThreadTypeBeans);
					owner.threadList.clear();
					owner.threadList.addAll(hotThreadTypeListBean.hotThreadTypeBeans);
					owner.adapter.notifyDataSetChanged();
				}
				// Closed whether or not the cursor had a row.
				if (cursor != null) {
					cursor.close();
				}
				if (owner.threadList.size() > 0) {// 本地数据存在，显示
					owner.pullRefreshView.onRefreshComplete();
					owner.contentLayout.setVisibility(View.GONE);
					AppUtils.showToast(owner.activity, R.string.noNet);
				} else {
					// With nothing cached, the list is hidden and only the error view remains
					// visible.
					owner.adapter.replaceBeans(((HotThreadTypeListBean) msg.obj).hotThreadTypeBeans);
					owner.pullRefreshView.setVisibility(View.GONE);
					owner.errorView.show();
					owner.emptyContainer.setVisibility(View.GONE);
					owner.contentLayout.setVisibility(View.GONE);
				}
			}
			break;
		case 4:
			owner.contentLayout.setVisibility(View.VISIBLE);
			break;
		case 10:
			// show the banner header with ad data
			if (owner.bannerView != null && owner.campaignBeans != null) {
				owner.bannerView.setHeaderVisible(View.VISIBLE);
				owner.bannerView.setBannerData(owner.campaignBeans, owner.peacockManager);
			}
			break;
		case 11:
			// hide the banner header
			if (owner.bannerView != null) {
				owner.bannerView.setHeaderVisible(View.GONE);
			}
			break;
		case 12:
			// show the banner header with plain data
			if (owner.bannerView != null && owner.campaignBeans != null) {
				owner.bannerView.setHeaderVisible(View.VISIBLE);
				owner.bannerView.setData(owner.campaignBeans);
			}
			break;
		// Raw banner ad string posted by HotThreadListBannerAdThread.
		case 13:
			String ad = (String) msg.obj;
			owner.parseCampaigns(ad);
			break;
		}
	}
}
