/*
 * Location callback for MyService. A resolved location posts message 4 to the service handler and
 * ignores every coordinate and place argument. A failure does nothing.
 */
package cn.ralvitor.ecalendar.service;

import cn.ralvitor.ecalendar.common.LocationCallback;

class MyServiceCallback implements LocationCallback {

	final MyService myService;

	MyServiceCallback(MyService aMyService) {
		this.myService = aMyService;
	}

	@Override
	public void onLocationResolved(String gpsLatitude, String gpsLongitude, String baiduLatitude, String baiduLongitude,
			String country, String province, String city) {
		myService.handler.sendEmptyMessage(4);
	}

	@Override
	public void onLocationFailed() {
	}
}
