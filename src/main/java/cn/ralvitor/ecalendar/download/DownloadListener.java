package cn.ralvitor.ecalendar.download;

/**
 * Events of a DownloadThread, reported from its own thread.
 */
interface DownloadListener {
	void onStart(int id, long total);

	void onProgress(int id, long done);

	void onFinish(int id, String path);

	void onFail(int id);
}
