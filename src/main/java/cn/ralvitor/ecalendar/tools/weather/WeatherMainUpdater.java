/*
 * Meant to be run as a Runnable. It refreshes the activity's weather views first and then notifies
 * the pager adapter of the change.
 */
package cn.ralvitor.ecalendar.tools.weather;

/**
 * Runnable更新天气UI
 */
class WeatherMainUpdater implements Runnable {

	private final WeatherMainActivity activity;

	WeatherMainUpdater(WeatherMainActivity _activity){
		activity = _activity;
	}

	@Override
	public void run() {
		activity.refreshWeatherViews();// 刷新天气组件
		activity.pagerAdapter.notifyDataSetChanged();
	}

}
