// Stand-in for the VCamera SDK upload complete callback: the row keeps its status, so the next
// startAll() offers it again.
package com.yixia.camera.upload.service;

import com.yixia.camera.upload.model.UploadTask;

class UploadCompleteListener implements UploadTask.CompleteListener {
	UploadCompleteListener(UploaderService service, String srcPath, String[] paths) {
	}

	@Override
	public void onComplete(UploadTask task) {
	}
}
