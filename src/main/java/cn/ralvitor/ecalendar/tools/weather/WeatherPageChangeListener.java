/*
 * Reacts only to page selection. The index, indicator and background updates are posted to the
 * activity's handler as a WeatherPageSelectTask, while the gesture view is switched at once.
 */
package cn.ralvitor.ecalendar.tools.weather;

import android.support.v4.view.ViewPager;

/**
 * 切换页面监听器
 */
class WeatherPageChangeListener implements ViewPager.OnPageChangeListener {

	final WeatherMainActivity activity;

	WeatherPageChangeListener(WeatherMainActivity _activity){
		activity = _activity;
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int index) {
		activity.handler.post(new WeatherPageSelectTask(this,index));
		// The gesture view is enabled only on the first page, and only when useGestureView is set.
		if (index == 0 && activity.useGestureView) {
			activity.setIsGestureViewEnable(true);
		} else {
			activity.setIsGestureViewEnable(false);
		}
	}

}
