// Stand-in for the VCamera SDK upload service binder.
package com.yixia.camera.upload.service;

import android.os.Binder;

class UploaderBinder extends Binder {
	final UploaderService service;

	UploaderBinder(UploaderService service) {
		this.service = service;
	}
}
