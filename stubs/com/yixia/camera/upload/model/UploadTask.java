// Stand-in for the VCamera SDK upload task.
package com.yixia.camera.upload.model;

public class UploadTask {
	public interface ErrorListener {
		void onError(UploadTask task);
	}

	public interface CompleteListener {
		void onComplete(UploadTask task);
	}

	public final String key;
	public final String srcPath;
	public final long createdTime;
	public int duration;
	public String thumbPath;
	public int uploadNumber;
	public String uploadId;
	public String scid;
	public ErrorListener errorListener;
	public CompleteListener completeListener;

	public UploadTask(String key, String srcPath, long createdTime) {
		this.key = key;
		this.srcPath = srcPath;
		this.createdTime = createdTime;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public void setThumbPath(String thumbPath) {
		this.thumbPath = thumbPath;
	}

	public void setUploadNumber(int uploadNumber) {
		this.uploadNumber = uploadNumber;
	}

	public void setUploadId(String uploadId) {
		this.uploadId = uploadId;
	}

	public void setScid(String scid) {
		this.scid = scid;
	}

	public void setErrorListener(ErrorListener listener) {
		errorListener = listener;
	}

	public void setCompleteListener(CompleteListener listener) {
		completeListener = listener;
	}
}
