/*
 * Runs on the thread that created it and turns messages into list and view updates on
 * ItemListFragment. Case 1 applies a fetched ItemListBean, where status 1000 means success. Case 3
 * clears the list and shows the login prompt, case 4 shows the empty layout, and case 5 hides the
 * top layout for logged-in users.
 */
package cn.ralvitor.ecalendar.tools.meili;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.ItemListBean;
import cn.ralvitor.ecalendar.manager.AppUtils;

class LoadHandler extends Handler {
	final ItemListFragment fragment;
	LoadHandler(final ItemListFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void handleMessage(Message msg) {
		// getActivity() is null once the fragment is detached, and the toast and setting calls
		// below need it, so the message is dropped.
		if(fragment.getActivity() == null){
			return;
		}
		switch (msg.what) {
		case 1:
			fragment.isLoading = false;
			// Any finished load hides a visible back-to-top bar, and the view goes GONE 300 ms
			// later.
			if (fragment.backToTopLayout.getVisibility() == View.VISIBLE) {
				fragment.backToTopImage.clearAnimation();
				fragment.backToTopLayout.setClickable(true);
				fragment.backToTopLayout.startAnimation(fragment.hideAnimation);
				new Handler().postDelayed(new HideBarOnLoadRunnable(this), 300);
				fragment.backToTopClicked = false;
			}

			if ((ItemListBean) msg.obj != null) {
				if (((ItemListBean) msg.obj).status == 1000) {
					fragment.settings.setLastRefreshTime(System.currentTimeMillis());
					fragment.settings.setLastLoadTime(System.currentTimeMillis());

					ItemListBean re = (ItemListBean) msg.obj;
					fragment.totalPages = re.total;
					// A bean marked as from the beginning replaces the items and takes its page.
					// Otherwise it is appended, and currentPage rises by one up to totalPages. For
					// example, page 2 of 3 becomes 3, so the footer hides and reachedEnd is set.
					if (re.isAllDataFromBegin) {
						fragment.currentPage = re.page;
						fragment.adapter.replaceItems((ItemListBean) msg.obj);
						fragment.items.clear();
						fragment.items.addAll(((ItemListBean) msg.obj).items);
					} else {
						fragment.adapter.appendItems(re);

						//页面++
						if (fragment.currentPage < fragment.totalPages) {
							fragment.currentPage++;
						}
						fragment.items.addAll(((ItemListBean) msg.obj).items);
					}

					if (fragment.adapter.getCount() == 0) {
						fragment.loginButton.setVisibility(View.GONE);
						if (fragment.isLoggedIn()) {
							fragment.titleView.setText(R.string.sysMeiliNoWXContent);
						} else {
							fragment.titleView.setText(R.string.sysMeiliNoContent);
							fragment.loginButton.setVisibility(View.VISIBLE);
						}
						fragment.topLayout.setVisibility(View.VISIBLE);
					}
					else{
						fragment.topLayout.setVisibility(View.GONE);
					}

					fragment.adapter.notifyDataSetChanged();
					fragment.pullListView.onRefreshComplete();
					// Only a pull refresh posts the sound, 300 ms later, and clearing the flag
					// makes it play once.
					if (fragment.isPullRefreshing) {
						fragment.isPullRefreshing = false;
						LoadHandler.this.postDelayed(new DelayedActionRunnable(this), 300);
					}
					fragment.emptyLayout.setVisibility(View.GONE);
					fragment.errorView.hide();
					fragment.pullListView.setVisibility(View.VISIBLE);

					if (fragment.currentPage >= fragment.totalPages) {//加载到最后一页
						fragment.footerView.setVisibility(View.GONE);
						fragment.reachedEnd = true;
					} else {
						fragment.footerView.setVisibility(View.VISIBLE);
					}
				} else {
					// On failure, items already shown are kept and a toast appears; with nothing
					// shown, the list gives way to the error view.
					if (fragment.items.size() > 0) {
						fragment.pullListView.onRefreshComplete();
						fragment.emptyLayout.setVisibility(View.GONE);
						AppUtils.showToast(fragment.getActivity(), R.string.network_error_retry);
					} else {
						fragment.adapter.replaceItems((ItemListBean) msg.obj);
						fragment.pullListView.setVisibility(View.GONE);
						fragment.errorView.show();
						fragment.topLayout.setVisibility(View.GONE);
						fragment.emptyLayout.setVisibility(View.GONE);
					}

					if (fragment.footerView.getVisibility() == View.VISIBLE) {
						fragment.footerView.setVisibility(View.GONE);
					}
				}
			}
			break;
		case 3:
			fragment.pullListView.setVisibility(View.GONE);
			ItemListBean re = new ItemListBean();
			fragment.adapter.replaceItems(re);

			if (fragment.items != null) {
				fragment.items.clear();
			}
			fragment.adapter.notifyDataSetChanged();

			fragment.emptyLayout.setVisibility(View.GONE);

			fragment.titleView.setText(R.string.sysMeiliNoContent);
			fragment.loginButton.setVisibility(View.VISIBLE);

			fragment.topLayout.setVisibility(View.VISIBLE);
			break;
		case 4:
			fragment.emptyLayout.setVisibility(View.VISIBLE);
			break;
		case 5:
			if (fragment.isLoggedIn()) {
				fragment.topLayout.setVisibility(View.GONE);
			}
			break;
		}
	}
}
