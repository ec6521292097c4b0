// Stand-in for the AMap location SDK result (obfuscated accessors as LocationHelper calls them):
// a() the status (a() == 0 for a fix), c() city, d() district, g() street address.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
	public static class Status {
		private final int code;

		Status(int code) {
			this.code = code;
		}

		public int a() {
			return code;
		}
	}

	private final Status status;
	private final String city;
	private final String district;
	private final String street;

	AMapLocation(int code, String city, String district, String street) {
		super("lbs");
		status = new Status(code);
		this.city = city;
		this.district = district;
		this.street = street;
	}

	public Status a() {
		return status;
	}

	public String c() {
		return city;
	}

	public String d() {
		return district;
	}

	public String g() {
		return street;
	}
}
