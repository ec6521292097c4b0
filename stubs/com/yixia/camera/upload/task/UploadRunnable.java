// Stand-in for the VCamera SDK upload job: there is no video server, so every upload fails.
package com.yixia.camera.upload.task;

import android.content.Context;

import com.yixia.camera.upload.model.UploadTask;

public class UploadRunnable implements Runnable {
	private final UploadTask task;

	public UploadRunnable(UploadTask task, Context context) {
		this.task = task;
	}

	@Override
	public void run() {
		task.errorListener.onError(task);
	}
}
