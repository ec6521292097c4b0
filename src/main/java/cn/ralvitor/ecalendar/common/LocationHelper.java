/*
 * Singleton that turns an AMapLocation into city, district, province and county names checked
 * against the CityDao tables. requestLocation stores one LocationCallback. a(AMapLocation) then
 * fills the shared string fields. When a county is found it posts message 1 to LocationHandler,
 * which saves and reports those fields; otherwise it calls onLocationFailed directly.
 */
package cn.ralvitor.ecalendar.common;

import android.content.Context;
import android.database.Cursor;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.amap.api.location.AMapLocation;

import java.util.Random;

import cn.ralvitor.ecalendar.manager.AppUtils;
import cn.ralvitor.ecalendar.manager.CityDao;

public class LocationHelper implements View.OnClickListener, com.amap.api.location.e {
	private com.amap.api.location.f locationClient;
	private static LocationHelper instance = null;
	private Random random = new Random();
	Context context;
	LocationCallback listener = null;

	String longitude = "";
	String latitude = "";
	String street = "";
	String city = "";
	String district = "";
	String province = "";
	String county = "";

	private LocationHelper(Context ctx) {
		this.context = ctx;
		initLocation();
	}

	/**
	 * Only the first call's context is used, as its application context. Later calls ignore ctx.
	 */
	public static LocationHelper getInstance(Context ctx) {
		if (instance == null) {
			instance = new LocationHelper(ctx.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * Field initializers run before the constructor body, so handler exists before initLocation.
	 * It uses the Looper of the thread that first calls getInstance.
	 */
	Handler handler = new LocationHandler(this);

	private void initLocation() {
		locationClient = com.amap.api.location.f.a(context);
		locationClient.a(false);
		locationClient.a("lbs", 60000, 15, this);
	}

	/**
	 * Any earlier listener is replaced, so only the latest caller is notified.
	 */
	public void requestLocation(LocationCallback l) {
		listener = l;
		locationClient.a(this);
		int r = random.nextInt(1000);
		// The random offset makes this argument between 60000 and 60999.
		locationClient.a("lbs", 60000 + r, 15, this);
		locationClient.a(false);
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public void a(AMapLocation location) {
		if (location == null) {
			if (listener != null) {
				listener.onLocationFailed();
			}
		} else {
			if (location != null && location.a().a() == 0) {
				city = location.c();
				if (!TextUtils.isEmpty(city)) {
					// Every occurrence is removed. For example, a name ending in 市 loses that
					// character.
					city = city.replace("市", "");
				}
				district = location.d();
				if (!TextUtils.isEmpty(district)) {
					district = district.replace("区", "").replace("县", "");
				}

				// Reset on each resolved fix so that values from an earlier fix are not reported
				// again.
				province = "";
				county = "";
				// With no city or district name, coordinates and street keep their old values and
				// county stays empty, so failure is reported.
				if (!TextUtils.isEmpty(city) || !TextUtils.isEmpty(district)) {
					longitude = String.valueOf(location.getLongitude());
					latitude = String.valueOf(location.getLatitude());
					street = location.g();// 地址

					AppUtils.log(latitude + "," + longitude + " " + city + " "
							+ district + " " + street);
					CityDao cityDao = new CityDao(context);
					int cityId = 0;

					if (!TextUtils.isEmpty(city)) {
						Cursor cityCursor = cityDao.queryCity(city);
						if (cityCursor != null && cityCursor.moveToFirst()) {
							cityId = cityCursor.getInt(0);
							province = cityCursor.getString(2);
						}
						if (cityCursor != null) {
							cityCursor.close();
						}
					}

					if (!TextUtils.isEmpty(district)) {
						Cursor cursor = null;
						// A matched city's id narrows the district search; without one, the
						// district is looked up by name alone.
						if (cityId > 0) {
							cursor = cityDao.queryDistrict(district, "" + cityId);
						} else {
							cursor = cityDao.queryDistrictByName(district);
						}
						if (cursor != null && cursor.moveToFirst()) {
							county = cursor.getString(2);
						}
						if (cursor != null) {
							cursor.close();
						}
						// An unmatched district is cleared so that the fallback below replaces it
						// with the city.
						if (TextUtils.isEmpty(county)) {
							district = "";
						}
					}

					cityDao.close();

					// Each empty field takes its partner's value. If the city matched with
					// province P but the district did not, district becomes the city and county
					// becomes P.
					if (TextUtils.isEmpty(city))
						city = district;
					if (TextUtils.isEmpty(district))
						district = city;
					if (TextUtils.isEmpty(province))
						province = county;
					if (TextUtils.isEmpty(county))
						county = province;
				}

				try {
					if (locationClient != null) {
						locationClient.a(this);
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// A non-empty county is the only test of success.
					if (!TextUtils.isEmpty(county)) {
						handler.sendEmptyMessage(1);
					} else {
						AppUtils.log("AmapErr---Location ERR:"
								+ location.a().a());
						if (listener != null) {
							listener.onLocationFailed();
						}
					}
				}
			}else{
				AppUtils.log("AmapErr---Location ERR:"
						+ location.a().a());
				if (listener != null) {
					listener.onLocationFailed();
				}
			}
		}
	}
}
