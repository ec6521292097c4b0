/*
 * Applies results for HotThreadFragment on the handler's thread, switching on msg.what. Message 1
 * carries a HotThreadTypeListBean: it ends the refresh button animation, then replaces or extends
 * the list and updates the paging, empty and error views. Messages 4, 10, 11 and 12 show the
 * loading layout or toggle the banner header. Message 13 passes ad JSON to parseCampaignJson.
 * Every message is dropped once the activity is gone or finishing.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.HotThreadTypeListBean;
import cn.ralvitor.ecalendar.manager.AppUtils;

/**
 * HotThreadFragment 的 Handler
 *
 */
class HotThreadHandler extends Handler{
	HotThreadFragment fragment;
	HotThreadHandler(HotThreadFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void handleMessage(Message msg) {
		if(fragment.getActivity()==null || fragment.getActivity().isFinishing()) {
			return;
		}
		switch (msg.what) {
		case 1:
			// isLoading is cleared for every message 1, even one whose obj is null or whose status
			// is an error.
			fragment.isLoading = false;
			if(fragment.refreshButtonLayout.getVisibility() == View.VISIBLE){
				fragment.refreshIcon.clearAnimation();
				fragment.refreshButtonLayout.setClickable(true);
				fragment.refreshButtonLayout.startAnimation(fragment.hideAnimation);
				Handler handler = new Handler();
				// These are the same steps as AnimateOutRunnable; HandlerHideViewRunnable hides
				// the layout after 300 ms.
				handler.postDelayed(new HandlerHideViewRunnable(this), 300);
				fragment.isRefreshing = false;
			}
		
			if (msg.obj != null) {
				// If the bean's version is greater than the app's version code (for example, app
				// 40 and bean 41), the list is left untouched and only callback.onFinish runs.
				if (AppUtils.getVersionCode(fragment.getActivity()) < ((HotThreadTypeListBean) msg.obj).version) {
					if(fragment.callback!=null){
						fragment.callback.onFinish();
					}
				} else {
					// Status 1000 is the success path; any other status goes to the error branch
					// below.
					if (((HotThreadTypeListBean) msg.obj).status == 1000) {
						HotThreadTypeListBean hotThreadTypeListBean = (HotThreadTypeListBean) msg.obj;
						// isAllDataFromBegin marks a fresh load, which replaces both the adapter's
						// list and threadList; otherwise the page is appended to both.
						if (hotThreadTypeListBean.isAllDataFromBegin) {
							fragment.hotThreadAdapter.setBeans(((HotThreadTypeListBean) msg.obj).hotThreadTypeBeans);
							fragment.threadList.clear();
							if (hotThreadTypeListBean.hotThreadTypeBeans != null) {
								fragment.threadList.addAll(hotThreadTypeListBean.hotThreadTypeBeans);
							}
						} else {
							fragment.hotThreadAdapter.appendBeans(hotThreadTypeListBean.hotThreadTypeBeans);
							if (hotThreadTypeListBean.hotThreadTypeBeans != null) {
								fragment.threadList.addAll(hotThreadTypeListBean.hotThreadTypeBeans);
							}
						}
						if (fragment.hotThreadAdapter.getCount() == 0) {
							fragment.loginButton.setVisibility(View.GONE);
							fragment.messageText.setText(R.string.msg_no_hot_thread);
							fragment.contentLayout.setVisibility(View.VISIBLE);
							fragment.footerView.setVisibility(View.GONE);
						} else {
							fragment.contentLayout.setVisibility(View.GONE);
						}
						fragment.hotThreadAdapter.notifyDataSetChanged();
						fragment.timestamp = hotThreadTypeListBean.lastTimeStamp;
						fragment.refreshListView.onRefreshComplete();
						// A page with at least one bean means more may follow; an empty or null
						// page ends paging and hides the footer.
						if (hotThreadTypeListBean.hotThreadTypeBeans != null
								&& hotThreadTypeListBean.hotThreadTypeBeans.size() > 0) {
							fragment.hasNextPage = true;
						}else{
							fragment.hasNextPage = false;
						}
						// 列表中没有更多帖子时隐藏 footerView
						if (!fragment.hasNextPage) {
							fragment.footerView.setVisibility(View.GONE);
							fragment.footerVisible = true;
						}
						// After a pull refresh, the refresh sound plays 300 ms later on this
						// same handler.
						if(fragment.isPullRefresh){
							fragment.isPullRefresh = false;
							postDelayed(new DelayedLoadRunnable(this), 300);
						}
						fragment.loadingLayout.setVisibility(View.GONE);
						fragment.errorView.hide();
						fragment.refreshListView.setVisibility(View.VISIBLE);
					} else {
						// On failure, threads that are already shown are kept and a toast is
						// shown; if nothing is shown, the error view replaces the list.
						if (fragment.threadList.size() > 0) {
							fragment.refreshListView.onRefreshComplete();
							fragment.loadingLayout.setVisibility(View.GONE);
							AppUtils.showToast(fragment.activity,
									R.string.category_load_data_exception);
						} else {
							fragment.hotThreadAdapter.setBeans(((HotThreadTypeListBean) msg.obj).hotThreadTypeBeans);
							fragment.refreshListView.setVisibility(View.GONE);
							fragment.errorView.show();
							fragment.contentLayout.setVisibility(View.GONE);
							fragment.loadingLayout.setVisibility(View.GONE);
						}
					}
				}
			}
			break;
		case 4:
			fragment.loadingLayout.setVisibility(View.VISIBLE);
			break;
		case 10:
			// Messages 10 and 12 change nothing until campaignBeans is set. Message 10 also passes
			// peacockManager to setBannerData, while message 12 uses setData.
			if(fragment.bannerView!=null && fragment.campaignBeans!=null){
				fragment.bannerView.setHeaderVisible(View.VISIBLE);
				fragment.bannerView.setBannerData(fragment.campaignBeans, fragment.peacockManager);
			}
			break;
		case 11:
			if(fragment.bannerView!=null){
				fragment.bannerView.setHeaderVisible(View.GONE);
			}
			break;
		case 12:
			if(fragment.bannerView!=null && fragment.campaignBeans!=null){
				fragment.bannerView.setHeaderVisible(View.VISIBLE);
				fragment.bannerView.setData(fragment.campaignBeans);
			}
			break;
		case 13:
			// obj is cast to a String, which matches the JSON that the banner ad threads send as
			// message 13.
			String result = (String) msg.obj;
			fragment.parseCampaignJson(result);
			break;
		default:
			break;
		}
	}
	}
