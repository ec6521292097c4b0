// Stand-in for the AMap location SDK client (obfuscated name "f"). A fix comes only from the
// system property ecalendar.location = "lat,lon,city[,district[,street]]"; without it every
// request is answered with a failure status. Results are posted to the main looper.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class f {
	private final Handler handler = new Handler(Looper.getMainLooper());

	public static f a(Context context) {
		return new f();
	}

	/** GPS on/off: the stand-in has no GPS. */
	public void a(boolean gpsEnabled) {
	}

	public void a(String provider, long minTime, float minDistance, final e listener) {
		String setting = System.getProperty("ecalendar.location");
		final AMapLocation location;
		if (setting == null) {
			location = new AMapLocation(1, null, null, null);
		} else {
			String[] parts = setting.split(",", 5);
			location = new AMapLocation(0, parts[2], parts.length > 3 ? parts[3] : "", parts.length > 4 ? parts[4] : "");
			location.setLatitude(Double.parseDouble(parts[0]));
			location.setLongitude(Double.parseDouble(parts[1]));
		}
		handler.post(new Runnable() {
			public void run() {
				listener.a(location);
			}
		});
	}

	/** Stops updates: drops a result not yet delivered. */
	public void a(e listener) {
		handler.removeCallbacksAndMessages(null);
	}
}
