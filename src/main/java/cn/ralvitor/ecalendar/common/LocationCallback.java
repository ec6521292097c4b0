/*
 * Callback for a location lookup, reporting success with its fields, or failure.
 */
package cn.ralvitor.ecalendar.common;

public interface LocationCallback {
	void onLocationResolved(String city, String province, String district, String county,
			String latitude, String longitude, String address);
	void onLocationFailed();
}
