package cn.ralvitor.ecalendar.download;

import java.util.ArrayList;

/**
 * The tasks of DownloadMarketService, kept for the life of the process; used on the main thread.
 */
class DownloadQueue {
	static final ArrayList<DownloadTask> tasks = new ArrayList<DownloadTask>();
	static final int maxThreads = 2;
	static int idleThreads = maxThreads;
	private static int lastId = 1000;

	static int nextId() {
		return ++lastId;
	}

	/** A URL already queued is not queued twice; a failed one is set waiting again. */
	static void add(DownloadTask task) {
		for (DownloadTask t : tasks) {
			if (t.url.equals(task.url)) {
				if (t.status == 404) {
					t.status = 0;
					t.progress = 0;
				}
				return;
			}
		}
		tasks.add(task);
	}

	static DownloadTask find(int id) {
		for (DownloadTask t : tasks) {
			if (t.id == id) {
				return t;
			}
		}
		return null;
	}
}
