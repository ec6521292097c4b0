// Stand-in for the VCamera SDK upload error callback: the row keeps its status, so the next
// startAll() offers it again.
package com.yixia.camera.upload.service;

import com.yixia.camera.upload.model.UploadTask;

class UploadErrorListener implements UploadTask.ErrorListener {
	UploadErrorListener(UploaderService service, String srcPath, String[] paths) {
	}

	@Override
	public void onError(UploadTask task) {
	}
}
