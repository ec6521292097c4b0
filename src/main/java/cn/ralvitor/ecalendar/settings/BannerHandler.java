/*
 * Runs banner messages on the handler's thread. Message 2 scrolls to the next page and wraps
 * around. Messages 3 and 4 pass msg.arg2 to the listener's click and select callbacks, if a
 * listener is set.
 */
package cn.ralvitor.ecalendar.settings;

import android.os.Handler;
import android.os.Message;

class BannerHandler extends Handler {
	final BannerAppsView bannerView;
	BannerHandler(BannerAppsView bannerView){
		this.bannerView = bannerView;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 2: // 自动播放
			int next = bannerView.currentPage + 1;
			// With pageCount 3 and currentPage 2, next is 3, which is above 2, so it wraps to 0.
			if (next > bannerView.pageCount - 1) {
				next = 0;
			}
			bannerView.scrollToPage(next, 1);
			break;
		case 3:
			if (bannerView.indicatorListener != null) {
				bannerView.indicatorListener.onBannerClick(msg.arg2);
			}
			break;
		case 4:
			if (bannerView.indicatorListener != null) {
				bannerView.indicatorListener.onBannerSelected(msg.arg2);
			}
			break;
		}
	}
}
