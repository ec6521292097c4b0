/*
 * Responds the same way as the refresh listener: onComplete only calls the activity's openAddCity.
 */
package cn.ralvitor.ecalendar.tools.weather;

class WeatherMainReloadListener implements OnWeatherReadyListener {

	private final WeatherMainActivity activity;

	WeatherMainReloadListener(WeatherMainActivity _activity){
		activity = _activity;
	}

	@Override
	public void onComplete() {
		activity.openAddCity();
	}

}
