/*
 * While bannerView.autoPlay is false, posts message 2 to the banner's handler and reschedules
 * itself after adIntervalMillis. Once autoPlay is true it stops rescheduling.
 */
package cn.ralvitor.ecalendar.settings;

class BannerAutoScrollTask implements Runnable {
	final BannerAppsView bannerView;
	BannerAutoScrollTask(BannerAppsView  bannerView){
		this.bannerView = bannerView;
	}

	@Override
	public void run() {
		if (!bannerView.autoPlay) {
			bannerView.handler.sendEmptyMessage(2);
			bannerView.handler.postDelayed(this, bannerView.adIntervalMillis);
		}
	}
}
