/*
 * Stores the first city a location lookup yields. It acts only when no city key is stored yet and
 * the resolved key is non-empty. It then saves the country and key to AppSettings and writes an
 * empty weather cache entry with time 0. Failures are ignored.
 */
package cn.ralvitor.ecalendar.common;

import android.text.TextUtils;

import cn.ralvitor.ecalendar.manager.CalendarDatabase;

class LoginInfoCallback implements LocationCallback {
	final ApplicationManager manager;

	LoginInfoCallback(ApplicationManager applicationManager) {
		this.manager = applicationManager;
	}

	public void onLocationFailed() {
	}

	public void onLocationResolved(String lat, String lon, String country, String cityKey,
			String cityName, String subAdmin, String address) {
		final AppSettings appSettings = AppSettings
				.getInstance(this.manager.getApplicationContext());
		// Because of the empty check, a city that is already stored is never overwritten.
		if (TextUtils.isEmpty(appSettings.getCityKey())
				&& !TextUtils.isEmpty(cityKey)) {
			appSettings.setCityInfo(country, cityKey);
			CalendarDatabase.getInstance(this.manager.getApplicationContext())
					.saveWeatherCache(cityKey, country, "", 0L);
		}
	}
}
