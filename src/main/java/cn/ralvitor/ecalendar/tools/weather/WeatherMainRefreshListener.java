/*
 * When its onComplete callback fires, it asks the weather activity to open the add-city screen.
 */
package cn.ralvitor.ecalendar.tools.weather;

class WeatherMainRefreshListener implements OnWeatherReadyListener {

	private final WeatherMainActivity activity;

	WeatherMainRefreshListener(WeatherMainActivity _activity){
		activity = _activity;
	}

	@Override
	public void onComplete() {
		activity.openAddCity();
	}

}
