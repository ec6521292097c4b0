// Stand-in for the VCamera SDK network watcher: a network change resubmits pending uploads.
package com.yixia.camera.upload.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class NetworkStateReceiver extends BroadcastReceiver {
	private final UploaderService service;

	NetworkStateReceiver(UploaderService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		service.startAll();
	}
}
