// Stand-in for the VCamera SDK upload queue: runs submitted uploads one at a time.
package com.yixia.camera.upload.service;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

class UploadDispatcher {
	private final ExecutorService executor = Executors.newSingleThreadExecutor();

	void submit(Runnable upload, String key) {
		executor.execute(upload);
	}

	void cancelAll() {
		executor.shutdownNow();
	}
}
